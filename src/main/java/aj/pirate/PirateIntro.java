package aj.pirate;

import aj.util.Beeper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import ulsan.aj.R;

public class PirateIntro extends Activity {
	private AnimationDrawable ani;

	// 시간 타이머
	private Timer timer;

	// 일정 시간 후에 시작하는 타이머 태스크
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 게임 시작 함수
			startPirate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pirate_intro);

		LinearLayout llLayout = (LinearLayout) findViewById(R.id_pirate_intro.llLayout);

		ani = (AnimationDrawable) llLayout.getBackground();

		// 인트로 사운드 재생
		Beeper startani = new Beeper(PirateIntro.this, R.raw.monster_intro);
		startani.play();

		// 타이머 시작
		timer = new Timer();
		timer.schedule(timerTask, 2200);

	}

	@Override // focus를 갖게되면 호출됨
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The background frame animation starts only once the window has focus, when it can
		// actually run.
		ani.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes on only if it stopped the task before it ran; else the task goes on.
		if (timerTask.cancel()) {
			startPirate();
		}
	}

	// 게임 시작
	private void startPirate() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so the
		// game starts once.
		timer.cancel();
		// 게임 화면 전환
		Intent i = new Intent(PirateIntro.this, Pirate.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
