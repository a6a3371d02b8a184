package aj.dracula;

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

public class DraculaIntro extends Activity {
	private AnimationDrawable ani;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dracula_intro);

		LinearLayout llLayout = (LinearLayout) findViewById(R.id_dracula_intro.llLayout);
		ani = (AnimationDrawable) llLayout.getBackground();

		Beeper startani = new Beeper(this, R.raw.monster_intro);
		startani.play();

		timer = new Timer();
		// After 2200 ms the intro hands over to the game unless Back does it first.
		timer.schedule(timerTask, 2200);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Started once focus arrives, since the background animation will not run before the
		// window is attached.
		ani.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes on only if it stopped the task before it ran; else the task goes on.
		if (timerTask.cancel()) {
			startDracula();
		}
	}

	TimerTask timerTask = new TimerTask() {
		// Runs on the Timer's own thread rather than the UI thread.
		@Override
		public void run() {
			startDracula();
		}
	};

	private void startDracula() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so the
		// game opens once.
		timer.cancel();
		Intent i = new Intent(DraculaIntro.this, Dracula.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
