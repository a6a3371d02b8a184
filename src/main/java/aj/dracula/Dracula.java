/*
 * Runs a tooth-tapping game. A prompt image scales in and then out, and after that each of
 * nineteen tooth images becomes tappable. A tap swaps the tooth for its pushed image and replays a
 * burst animation centred on it. One tooth, picked at random in onCreate, ends the game: it stops
 * the looping main track and opens DraculaEnd. The flag monster_main_check records whether that
 * track is playing, so onPause, onResume and clearView pause, resume or stop it in step. Back
 * instead stores a skin value and returns to MainMenu.
 */
package aj.dracula;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ulsan.aj.R;

/**
 * Registered as the touch listener of every normal tooth, so onTouch handles taps for all
 * nineteen.
 */
public class Dracula extends Activity implements View.OnTouchListener {
	private RelativeLayout rlLayout;
	private ImageView ivTouch, ivTouchEvent;
	private AnimationDrawable aniTouch;
	private Animation aniTouchStart, aniTouchEnd;
	/**
	 * Index of the ending tooth, 0 to 18. Values 0 to 9 name topList entries, and 10 to 18 name
	 * bottomList entries offset by ten.
	 */
	private int randomBoom;
	private Beeper monster_main, monster_touch;

	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * Ten upper teeth in order. A tooth's list index must equal its number minus one, since
	 * onTouch compares that index with randomBoom.
	 */
	private ArrayList<ToothTopData> topList = new ArrayList<ToothTopData>();
	/**
	 * Nine lower teeth, checked against randomBoom as index plus ten.
	 */
	private ArrayList<ToothBottomData> bottomList = new ArrayList<ToothBottomData>();
	/**
	 * True while the main track is playing. onPause, onResume and clearView read it, so each one
	 * pauses, plays or stops the track only from the matching state.
	 */
	private boolean monster_main_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dracula);

		// The same preferences file is opened by DraculaEnd; Back writes the skin value into it.
		pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
		editor = pref.edit();

		rlLayout = (RelativeLayout) findViewById(R.id_dracula.rlLayout);
		ivTouchEvent = (ImageView) findViewById(R.id_dracula.ivTouchEvent);
		ivTouch = (ImageView) findViewById(R.id_dracula.ivTouch);

		// The cast below holds only if ani_touch is an animation-list drawable; touchEvent
		// restarts it on each tap.
		ivTouchEvent.setBackgroundResource(R.drawable.ani_touch);
		aniTouch = (AnimationDrawable) ivTouchEvent.getBackground();

		aniTouchStart = AnimationUtils.loadAnimation(this, R.anim.scale);
		// The prompt scales in first. Its end listener chains the reverse scale, and only the end
		// of that second animation enables the teeth.
		ivTouch.setAnimation(aniTouchStart);

		aniTouchStart.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				aniTouchEnd = AnimationUtils.loadAnimation(Dracula.this,
						R.anim.scale_reverse);
				ivTouch.setAnimation(aniTouchEnd);

				aniTouchEnd.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Teeth take taps only from here on, so nothing can be pushed while the
						// prompt animates.
						setListener();
						ivTouch.setVisibility(View.GONE);
						// Added last, so it is drawn above the layout's other children.
						rlLayout.addView(new MovingView(Dracula.this,
								R.drawable.bat_1, R.drawable.bat_2,
								R.drawable.bat_touch, R.raw.touch_sound));
					}
				});
			}
		});

		// Both calls finish before the prompt animation can end, so the lists and randomBoom exist
		// before setListener or onTouch use them.
		defaultSetting();
		setRandom();
	}

	/**
	 * Starts the looping main track and prepares the tap sound. It then fills topList with ten
	 * view pairs and bottomList with nine, each holding a normal tooth and its pushed image for
	 * onTouch to swap.
	 */
	private void defaultSetting() {
		monster_main = new Beeper(Dracula.this, R.raw.monster_main);
		monster_main.player.setLooping(true);
		monster_main.play();
		monster_touch = new Beeper(Dracula.this, R.raw.push);

		ToothTopData topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_1);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_1_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_2);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_2_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_3);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_3_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_4);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_4_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_5);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_5_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_6);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_6_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_7);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_7_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_8);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_8_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_9);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_9_Push);
		topList.add(topItem);

		topItem = new ToothTopData();
		topItem.top = (ImageView) findViewById(R.id_dracula.ivTop_10);
		topItem.top_Push = (ImageView) findViewById(R.id_dracula.ivTop_10_Push);
		topList.add(topItem);

		ToothBottomData bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_1);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_1_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_2);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_2_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_3);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_3_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_4);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_4_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_5);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_5_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_6);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_6_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_7);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_7_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_8);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_8_Push);
		bottomList.add(bottomItem);

		bottomItem = new ToothBottomData();
		bottomItem.bottom = (ImageView) findViewById(R.id_dracula.ivBottom_9);
		bottomItem.bottom_Push = (ImageView) findViewById(R.id_dracula.ivBottom_9_Push);
		bottomList.add(bottomItem);
	}

	/**
	 * Attaches this activity only to the normal tooth views; the pushed images never get a
	 * listener.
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
		// Math.random() is in [0,1), so times 19 and truncated it gives 0 to 18, one value per
		// tooth. For example, 0.7 gives 13, which is bottom index 3 (ivBottom_4).
		randomBoom = (int) (Math.random() * 19);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press acts; move and up events are still consumed by the return below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			VibratorShow.vibratorOpenCheckClick(this);
			monster_touch.play();

			// Views are compared by identity, so only the touched tooth matches.
			for (int i = 0; i < topList.size(); i++) {
				if (v == topList.get(i).top) {
					if (i == randomBoom) {
						// clearView starts DraculaEnd and finishes this activity, but this call
						// goes on, so the tapped tooth is still swapped and the burst still plays.
						clearView();
					}
					touchEvent(topList.get(i).top_Push);
					topList.get(i).top.setVisibility(View.INVISIBLE);
					topList.get(i).top_Push.setVisibility(View.VISIBLE);
				}
			}

			for (int i = 0; i < bottomList.size(); i++) {
				if (v == bottomList.get(i).bottom) {
					// For example, bottom index 3 matches randomBoom 13.
					if (i + 10 == randomBoom) {
						clearView();
					}
					touchEvent(bottomList.get(i).bottom_Push);
					bottomList.get(i).bottom.setVisibility(View.INVISIBLE);
					bottomList.get(i).bottom_Push.setVisibility(View.VISIBLE);
				}
			}
		}

		// Returning true consumes the whole gesture for the tooth.
		return true;
	}

	/**
	 * Moves ivTouchEvent so its centre lies on the centre of v, using margins from the layout's
	 * top left. This needs both views already laid out, which holds once the teeth accept taps.
	 */
	private void touchEvent(ImageView v) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For example, left 100 and width 40 give a centre of 120; with a 60-wide ivTouchEvent the
		// left margin is 120 - 30 = 90.
		int baseWidth = v.getLeft() + v.getWidth() / 2;
		int baseHeight = v.getTop() + v.getHeight() / 2;
		param.setMargins(baseWidth - ivTouchEvent.getWidth() / 2, baseHeight
				- ivTouchEvent.getHeight() / 2, 0, 0);
		ivTouchEvent.setLayoutParams(param);

		// Stopping first makes start replay from the first frame even while a previous burst is
		// still running.
		aniTouch.stop();
		aniTouch.start();
	}

	private void clearView() {
		// Stops the track only if it is still playing; a cleared flag means it is already paused
		// or stopped.
		if (monster_main_check) {
			monster_main.stop();
			monster_main_check = false;
		}

		final Intent i = new Intent(Dracula.this, DraculaEnd.class);
		startActivity(i);
		// Zero for both animations swaps the screens with no transition.
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The track is resumed only when the flag is already false, i.e. after onPause or
		// clearView has cleared it; the flag is then set again, so the next onPause pauses it.
		if (!monster_main_check) {
			monster_main.play();
			monster_main_check = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing clears the flag until onResume plays the track again.
		if (monster_main_check) {
			monster_main.pause();
			monster_main_check = false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stores skin 2 before leaving; commit writes synchronously.
		editor.putInt("skin", 2);
		editor.commit();
		Intent i = new Intent(Dracula.this, MainMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
