/*
 * Runs the monster tooth game. After an opening scale animation, the player taps teeth, and each
 * tap swaps in a pressed tooth image with a burst animation at its centre. One tooth picked at
 * random ends the game. onCreate loads the views and starts the animation chain, then calls
 * defaultSetting to start the music and fill the top and bottom tooth lists, and setRandom to pick
 * the losing tooth. Touch listeners are attached only when the second animation ends. Both the
 * Back key and the losing tooth leave by starting a new activity and finishing this one.
 */
package aj.monster;

import aj.data.ToothBottomData;
import aj.data.ToothTopData;
import aj.main.MainMenu;
import aj.util.Beeper;
import aj.util.VibratorShow;
import aj.view.MovingView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ulsan.aj.R;

public class Monster extends Activity implements OnTouchListener {
	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

	// Layout
	private RelativeLayout rlLayout;
	/**
	 * Holds the frame animation drawn over a tooth when it is pressed; touchEvent moves it there.
	 */
	private ImageView ivTouchEvent;
	private ImageView ivTouch;
	// Tooth List
	private ArrayList<ToothTopData> topList = new ArrayList<ToothTopData>();
	/**
	 * Nine bottom teeth, index 0 to 8, which onTouch counts as 10 to 18 when comparing with
	 * randomBoom.
	 */
	private ArrayList<ToothBottomData> bottomList = new ArrayList<ToothBottomData>();
	// RandomNumber
	private int randomBoom;
	// Animation
	private AnimationDrawable aniTouch;
	private Animation aniTouchStart;
	private Animation aniTouchEnd;
	// BackgroundMusic
	private Beeper monster_main;
	private Beeper monster_touch;
	/**
	 * True while the main music plays: not stopped, and not paused since the last resume.
	 */
	private boolean monster_main_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.monster);

		// This is the same preferences file the menus read; the editor is used only on Back, to
		// reset the skin to 1.
		pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
		editor = pref.edit();

		rlLayout = (RelativeLayout) findViewById(R.id_monster.rlLayout);
		ivTouchEvent = (ImageView) findViewById(R.id_monster.ivTouchEvent);
		ivTouch = (ImageView) findViewById(R.id_monster.ivTouch);

		//터치 시 애니메이션
		ivTouchEvent.setBackgroundResource(R.drawable.ani_touch);
		aniTouch = (AnimationDrawable) ivTouchEvent.getBackground();
		aniTouchStart = AnimationUtils.loadAnimation(this, R.anim.scale);
		// The scale animation on ivTouch is the opening step. Its end loads the reverse scale, and
		// the end of that one enables the teeth.
		ivTouch.setAnimation(aniTouchStart);
		aniTouchStart.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				aniTouchEnd = AnimationUtils.loadAnimation(Monster.this,
						R.anim.scale_reverse);
				ivTouch.setAnimation(aniTouchEnd);
				aniTouchEnd.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Teeth become touchable only here, after both animations, so taps during
						// the opening do nothing.
						setListener();
						ivTouch.setVisibility(View.GONE);
						rlLayout.addView(new MovingView(Monster.this,
								R.drawable.earthworm1, R.drawable.earthworm2,
								R.drawable.earthworm_touch, R.raw.touch_sound));
					}
				});
			}
		});
		// defaultSetting must fill the lists before setListener runs at animation end, or no tooth
		// would get a listener.
		defaultSetting();
		setRandom();
	}

	/**
	 * Builds the lists in the order the tooth ids run, so a list index equals the tooth number
	 * minus one, which onTouch relies on when matching randomBoom.
	 */
	private void defaultSetting() {
		// BGM
		monster_main = new Beeper(this, R.raw.monster_main);
		monster_main.player.setLooping(true);
		monster_main.play();

		// Short sound replayed on every tooth press.
		monster_touch = new Beeper(this, R.raw.push);

		// List에 Tooth 저장
		ToothTopData topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_monster.ivTop_1);
		topItem.top_Push = (ImageView) findViewById(R.id_monster.ivTop_1_Push);
		topList.add(topItem);
		ToothTopData topItem1 = new ToothTopData();
		topItem1.top = (ImageView) findViewById(R.id_monster.ivTop_2);
		topItem1.top_Push = (ImageView) findViewById(R.id_monster.ivTop_2_Push);
		topList.add(topItem1);
		ToothTopData topItem2 = new ToothTopData();
		topItem2.top = (ImageView) findViewById(R.id_monster.ivTop_3);
		topItem2.top_Push = (ImageView) findViewById(R.id_monster.ivTop_3_Push);
		topList.add(topItem2);
		ToothTopData topItem3 = new ToothTopData();
		topItem3.top = (ImageView) findViewById(R.id_monster.ivTop_4);
		topItem3.top_Push = (ImageView) findViewById(R.id_monster.ivTop_4_Push);
		topList.add(topItem3);
		ToothTopData topItem4 = new ToothTopData();
		topItem4.top = (ImageView) findViewById(R.id_monster.ivTop_5);
		topItem4.top_Push = (ImageView) findViewById(R.id_monster.ivTop_5_Push);
		topList.add(topItem4);
		ToothTopData topItem5 = new ToothTopData();
		topItem5.top = (ImageView) findViewById(R.id_monster.ivTop_6);
		topItem5.top_Push = (ImageView) findViewById(R.id_monster.ivTop_6_Push);
		topList.add(topItem5);
		ToothTopData topItem6 = new ToothTopData();
		topItem6.top = (ImageView) findViewById(R.id_monster.ivTop_7);
		topItem6.top_Push = (ImageView) findViewById(R.id_monster.ivTop_7_Push);
		topList.add(topItem6);
		ToothTopData topItem7 = new ToothTopData();
		topItem7.top = (ImageView) findViewById(R.id_monster.ivTop_8);
		topItem7.top_Push = (ImageView) findViewById(R.id_monster.ivTop_8_Push);
		topList.add(topItem7);
		ToothTopData topItem8 = new ToothTopData();
		topItem8.top = (ImageView) findViewById(R.id_monster.ivTop_9);
		topItem8.top_Push = (ImageView) findViewById(R.id_monster.ivTop_9_Push);
		topList.add(topItem8);
		ToothTopData topItem9 = new ToothTopData();
		topItem9.top = (ImageView) findViewById(R.id_monster.ivTop_10);
		topItem9.top_Push = (ImageView) findViewById(R.id_monster.ivTop_10_Push);
		topList.add(topItem9);

		ToothBottomData bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_monster.ivBottom_1);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_1_Push);
		bottomList.add(bottomItem);
		ToothBottomData bottomItem1 = new ToothBottomData();
		bottomItem1.bottom = (ImageView) findViewById(R.id_monster.ivBottom_2);
		bottomItem1.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_2_Push);
		bottomList.add(bottomItem1);
		ToothBottomData bottomItem2 = new ToothBottomData();
		bottomItem2.bottom = (ImageView) findViewById(R.id_monster.ivBottom_3);
		bottomItem2.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_3_Push);
		bottomList.add(bottomItem2);
		ToothBottomData bottomItem3 = new ToothBottomData();
		bottomItem3.bottom = (ImageView) findViewById(R.id_monster.ivBottom_4);
		bottomItem3.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_4_Push);
		bottomList.add(bottomItem3);
		ToothBottomData bottomItem4 = new ToothBottomData();
		bottomItem4.bottom = (ImageView) findViewById(R.id_monster.ivBottom_5);
		bottomItem4.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_5_Push);
		bottomList.add(bottomItem4);
		ToothBottomData bottomItem5 = new ToothBottomData();
		bottomItem5.bottom = (ImageView) findViewById(R.id_monster.ivBottom_6);
		bottomItem5.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_6_Push);
		bottomList.add(bottomItem5);
		ToothBottomData bottomItem6 = new ToothBottomData();
		bottomItem6.bottom = (ImageView) findViewById(R.id_monster.ivBottom_7);
		bottomItem6.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_7_Push);
		bottomList.add(bottomItem6);
		ToothBottomData bottomItem7 = new ToothBottomData();
		bottomItem7.bottom = (ImageView) findViewById(R.id_monster.ivBottom_8);
		bottomItem7.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_8_Push);
		bottomList.add(bottomItem7);
		ToothBottomData bottomItem8 = new ToothBottomData();
		bottomItem8.bottom = (ImageView) findViewById(R.id_monster.ivBottom_9);
		bottomItem8.bottom_Push = (ImageView) findViewById(R.id_monster.ivBottom_9_Push);
		bottomList.add(bottomItem8);
	}

	/**
	 * Registers this activity as the listener on each normal tooth image; the pressed images get
	 * none.
	 */
	private void setListener() {
		for (int i = 0; i < topList.size(); i++) {
			topList.get(i).top.setOnTouchListener(this);
		}
		for (int i = 0; i < bottomList.size(); i++) {
			bottomList.get(i).bottom.setOnTouchListener(this);
		}
	}

	private void setRandom() {
		// Math.random() is in [0, 1), so the value is 0 to 18, one slot for each of the 19 teeth.
		// For example, 0.55 gives 10.45, cut to 10, which is the first bottom tooth.
		randomBoom = (int) (Math.random() * 19);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press acts; all events are still consumed by returning true.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			VibratorShow.vibratorOpenCheckClick(this);
			monster_touch.play();
			for (int i = 0; i < topList.size(); i++) {
				if (v == topList.get(i).top) {
					// A top tooth at index i loses when randomBoom equals i, so randomBoom 3 is
					// the fourth top tooth.
					if (i == randomBoom) {
						// clearView starts the end screen and finishes this one, but the press
						// below is still drawn before the handler returns.
						clearView();
					}
					touchEvent(topList.get(i).top_Push);
					topList.get(i).top.setVisibility(View.INVISIBLE);
					topList.get(i).top_Push.setVisibility(View.VISIBLE);
				}
			}
			for (int i = 0; i < bottomList.size(); i++) {
				if (v == bottomList.get(i).bottom) {
					// Bottom indices are shifted by 10 to follow the ten top teeth, so bottom
					// index 2 loses when randomBoom is 12.
					if (i + 10 == randomBoom) {
						clearView();
					}
					touchEvent(bottomList.get(i).bottom_Push);
					bottomList.get(i).bottom.setVisibility(View.INVISIBLE);
					bottomList.get(i).bottom_Push.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
		return true;
	}

	private void touchEvent(ImageView v) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centre of the pressed image in its parent: left 100 and width 60 give x 130.
		int baseWidth = v.getLeft() + v.getWidth() / 2;
		int baseHeight = v.getTop() + v.getHeight() / 2;

		// Subtracting half the burst image's size centres it there. With a burst 40 wide, the left
		// margin is 130 - 20 = 110.
		param.setMargins(baseWidth - ivTouchEvent.getWidth() / 2, baseHeight
				- ivTouchEvent.getHeight() / 2, 0, 0);
		ivTouchEvent.setLayoutParams(param);
		// Stopping first makes a second press restart the burst from its first frame.
		aniTouch.stop();
		aniTouch.start();
	}

	private void clearView() {
		// Stop the looping music once; the cleared flag makes the following onPause skip pausing a
		// stopped player.
		if (monster_main_check) {
			monster_main.stop();
			monster_main_check = false;
		}

		Intent i = new Intent(this, MonsterEnd.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!monster_main_check) {
			monster_main.play();
			monster_main_check = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag drops at each pause and comes back at the resume that plays the music again.
		if (monster_main_check) {
			monster_main.pause();
			monster_main_check = false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving by Back stores skin 1, so the menu shows the monster background.
		editor.putInt("skin", 1);
		editor.commit();
		Intent i = new Intent(this, MainMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
