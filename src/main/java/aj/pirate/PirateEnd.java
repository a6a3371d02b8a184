package aj.pirate;

import aj.main.EndMenu;
import aj.util.Beeper;
import aj.util.VibratorShow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import ulsan.aj.R;

public class PirateEnd extends Activity {
	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

	private AnimationDrawable ani;

	// 시간 타이머
	private Timer timer;

	// 일정 시간 후에 시작하는 타이머 태스크
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 종료 메뉴 화면 전환
			startMenu();
		}
	};

	private Beeper monster_dead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pref = getSharedPreferences(
				"aj.main.Intro", MODE_PRIVATE);
		editor = pref.edit();

		ImageView ivLayout = new ImageView(this);

		ivLayout.setBackgroundResource(R.drawable.ani_pirate_ending);
		ani = (AnimationDrawable) ivLayout.getBackground();

		setContentView(ivLayout);

		monster_dead = new Beeper(this, R.raw.monster_dead);
		monster_dead.play();
		VibratorShow.vibratorOpenWarning(this);

		// 타이머 시작
		timer = new Timer();
		timer.schedule(timerTask, 2000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation is started here rather than in onCreate, since the window is
		// attached to its view only once focus arrives.
		ani.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes on only if it stopped the task before it ran; else the task goes on.
		if (timerTask.cancel()) {
			startMenu();
		}
	}

	// 종료 메뉴 화면 전환
	private void startMenu() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so the
		// end menu opens once.
		timer.cancel();
		// 진동 해제
		VibratorShow.vibratorCancel();

		// Records skin 3 so the end menu sees the last skin played.
		editor.putInt("skin", 3); // 스킨 선택
		editor.commit();
		Intent i = new Intent(PirateEnd.this, EndMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
