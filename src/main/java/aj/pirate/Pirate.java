/*
 * Runs the tooth-pressing game screen. A start graphic scales in and then back out, after which
 * each of the nineteen tooth images starts taking touches and a moving sprite is added to the
 * layout. One tooth, picked at random when the screen is created, ends the game. Pressing any
 * tooth plays sound and vibration, swaps the tooth for its pressed image and replays a burst
 * animation centred on it. The lifecycle methods and the game-ending path share the looping
 * background sound and the flag monster_main_check, so the sound is paused, resumed or stopped
 * only when its state matches.
 */
package aj.pirate;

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

public class Pirate extends Activity implements View.OnTouchListener {
	/**
	 * Preferences file named "aj.main.Intro"; the editor is used only by onBackPressed to save the
	 * skin choice.
	 */
	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

	// 애니메이션
	private ImageView ivTouchEvent, ivTouch;
	/**
	 * Frame animation taken from ivTouchEvent's background; touchEvent restarts it on every press.
	 */
	private AnimationDrawable aniTouch;
	private Animation aniTouchStart, aniTouchEnd;

	// 사운드
	private Beeper monster_main, monster_touch;
	/**
	 * True while the looping main sound is playing; onPause, onResume and clearView check it so
	 * pause, play and stop each run only from the matching state.
	 */
	private boolean monster_main_check = true;

	// 랜덤
	private int randomBoom;

	// 레이아웃
	private RelativeLayout rlLayout;

	// 리스트
	private ArrayList<ToothTopData> topList = new ArrayList<ToothTopData>();
	/**
	 * Index i of topList is top tooth number i (0–9), and index i of bottomList counts as i+10
	 * (10–18), the same numbering that randomBoom is drawn from.
	 */
	private ArrayList<ToothBottomData> bottomList = new ArrayList<ToothBottomData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pirate);

		pref = getSharedPreferences(
				"aj.main.Intro", MODE_PRIVATE);
		editor = pref.edit();

		// 레이아웃 정의
		rlLayout = (RelativeLayout) findViewById(R.id_pirate.rlLayout);

		// 이미지뷰 정의
		ivTouchEvent = (ImageView) findViewById(R.id_pirate.ivTouchEvent);
		ivTouch = (ImageView) findViewById(R.id_pirate.ivTouch);

		// 터치이벤트 애니 설정
		ivTouchEvent.setBackgroundResource(R.drawable.ani_touch);
		// getBackground returns the drawable set just above, which the cast expects to be a frame
		// animation.
		aniTouch = (AnimationDrawable) ivTouchEvent.getBackground();

		// 데드로고 시작 애니
		aniTouchStart = AnimationUtils.loadAnimation(this, R.anim.scale);
		ivTouch.setAnimation(aniTouchStart);
		// The two animations run in sequence: when the scale-in ends, the reverse one is loaded
		// and attached, and only when that ends do the teeth get their touch listener, so presses
		// during the intro do nothing.
		aniTouchStart.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 데드로고 사라지는 애니
				aniTouchEnd = AnimationUtils.loadAnimation(Pirate.this,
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
						// Listeners are attached here rather than in onCreate, so no tooth can be
						// pressed, and the bomb cannot be found, before the start graphic has
						// gone.
						setListener();
						ivTouch.setVisibility(View.GONE);
						rlLayout.addView(new MovingView(Pirate.this,
								R.drawable.skull1, R.drawable.skull2,
								R.drawable.skull_touch, R.raw.touch_sound));
					}
				});
			}
		});
		// Fills the tooth lists and starts the looping sound; the callback above runs later, so
		// the lists are full by the time setListener walks them.
		defaultSetting();
		setRandom();
	}

	private void defaultSetting() {
		// 사운드 재생
		monster_main = new Beeper(this, R.raw.monster_main);
		// Looping is set on the Beeper's player before play, so the background track repeats until
		// it is paused or stopped.
		monster_main.player.setLooping(true);
		monster_main.play();

		monster_touch = new Beeper(this, R.raw.push);

		// 리스트에 이빨 데이터 삽입
		ToothTopData topToothData = new ToothTopData();
		// Each pair holds the normal tooth, which receives touches, and its pressed image, which
		// is shown in its place once touched.
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_1);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_1_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_2);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_2_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_3);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_3_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_4);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_4_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_5);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_5_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_6);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_6_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_7);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_7_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_8);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_8_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_9);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_9_Push);
		topList.add(topToothData);

		topToothData = new ToothTopData();
		topToothData.top = (ImageView) findViewById(R.id_pirate.ivTop_10);
		topToothData.top_Push = (ImageView) findViewById(R.id_pirate.ivTop_10_Push);
		topList.add(topToothData);

		// The bottom row holds nine teeth, one fewer than the top, which keeps the combined
		// numbering at 0–18.
		ToothBottomData bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_1);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_1_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_2);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_2_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_3);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_3_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_4);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_4_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_5);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_5_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_6);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_6_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_7);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_7_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_8);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_8_Push);
		bottomList.add(bottomToothData);

		bottomToothData = new ToothBottomData();
		bottomToothData.bottom = (ImageView) findViewById(R.id_pirate.ivBottom_9);
		bottomToothData.bottom_Push = (ImageView) findViewById(R.id_pirate.ivBottom_9_Push);
		bottomList.add(bottomToothData);

	}

	// 리스너 설정

	private void setListener() {
		// Only the normal tooth images get the listener; the pressed images never do.
		for (int i = 0; i < topList.size(); i++) {
			topList.get(i).top.setOnTouchListener(this);
		}
		for (int i = 0; i < bottomList.size(); i++) {
			bottomList.get(i).bottom.setOnTouchListener(this);
		}

	}

	// 폭탄위치 랜덤 설정
	private void setRandom() {
		// Math.random is in [0,1), so the product stays below 19 and the cast truncates it to
		// 0–18, one value per tooth; e.g. 0.55 gives 10.45, i.e. 10, the first bottom tooth.
		randomBoom = (int) ((Math.random() * 19));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press is acted on; other actions fall through to return true, so the whole
		// gesture is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 진동
			VibratorShow.vibratorOpenCheckClick(this);

			// 사운드 재생
			monster_touch.play();

			// 위쪽 투쓰 이벤트
			for (int i = 0; i < topList.size(); i++) {
				// Matching is by identity against the stored views, so the touched view is found
				// in whichever list holds it.
				if (v == topList.get(i).top) {
					// A top tooth at index i is the bomb when randomBoom equals i; e.g. randomBoom
					// 3 is the fourth top tooth.
					if (i == randomBoom) {
						// 게임 종료
						clearView();
					}
					// The burst is placed on the pressed image, which is then made visible in the
					// spot of the hidden tooth.
					touchEvent(topList.get(i).top_Push);
					topList.get(i).top.setVisibility(View.INVISIBLE);
					topList.get(i).top_Push.setVisibility(View.VISIBLE);
				}
			}
			// 아래쪽 투쓰 이벤트
			for (int i = 0; i < bottomList.size(); i++) {
				if (v == bottomList.get(i).bottom) {
					// Bottom indices are offset by ten: randomBoom 12 matches i = 2, the third
					// bottom tooth.
					if (i + 10 == randomBoom) {
						// 게임 종료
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

	// 터치한 토쓰 기준으로 폭발 이벤트 실행
	private void touchEvent(ImageView v) {
		// Positions ivTouchEvent through its margins so that its centre sits on the centre of v.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Example: v with left 100 and width 40 gives a centre of 120; with ivTouchEvent 60 wide,
		// the left margin is 120 − 30 = 90. The top margin is worked out the same way from top and
		// height.
		int baseWidth = v.getLeft() + ((int) v.getWidth() / 2);
		int baseHeight = v.getTop() + ((int) v.getHeight() / 2);
		param.setMargins(baseWidth - (int) (ivTouchEvent.getWidth() / 2),
				baseHeight - (int) (ivTouchEvent.getHeight() / 2), 0, 0);

		ivTouchEvent.setLayoutParams(param);
		// Stopping first makes start replay from the first frame, even if the burst from a
		// previous press is still running.
		aniTouch.stop();
		aniTouch.start();
	}

	// 게임 끝
	private void clearView() {
		// 메인 사운드 멈춤
		if (monster_main_check) {
			// Stop runs only while the sound is playing; the flag then goes false, so onPause,
			// which Android calls as this activity finishes, does not pause it again.
			monster_main.stop();
			monster_main_check = false;
		}
		// 게임 클리어 화면 전환
		Intent i = new Intent(Pirate.this, PirateEnd.class);
		startActivity(i);
		// Zero resources for both the enter and exit animations turn off the window transition to
		// the end screen.
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 메인 사운드 재시작
		if (!monster_main_check) {
			// On the first resume after onCreate the flag is still true, so the track that
			// defaultSetting already started is not played twice; only a resume after a pause
			// restarts it.
			monster_main.play();
			monster_main_check = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 메인 사운드 일시정지
		if (monster_main_check) {
			// Pause, not stop, keeps the player so that onResume can continue the track.
			monster_main.pause();
			monster_main_check = false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stores 3 under "skin" in the shared preferences before going back to the main menu;
		// commit writes synchronously.
		editor.putInt("skin", 3); // 스킨 선택
		editor.commit();
		Intent i = new Intent(Pirate.this, MainMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
