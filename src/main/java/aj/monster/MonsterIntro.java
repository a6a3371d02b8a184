package aj.monster;

import aj.util.Beeper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import ulsan.aj.R;

/**
 * Intro screen: it plays the intro sound and animation, then opens Monster after 2.2 seconds or on
 * back.
 */
public class MonsterIntro extends Activity {
	private ImageView ivIntro;
	private AnimationDrawable ani;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.monster_intro);
		ivIntro = (ImageView) findViewById(R.id_monster_intro.ivIntro);
		// The layout's background for ivIntro must be an animation-list, or this cast fails.
		ani = (AnimationDrawable) ivIntro.getBackground();

		Beeper startani = new Beeper(this, R.raw.monster_intro);
		startani.play();
		timer = new Timer();
		// The task runs on the Timer thread, not the UI thread.
		timer.schedule(timerTask, 2200);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation starts once focus is gained, since it will not run from onCreate.
		ani.start();
	}

	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			startMonster();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes on only if it stopped the task before it ran; else the task goes on.
		if (timerTask.cancel()) {
			startMonster();
		}
	}

	private void startMonster() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so the
		// game opens once.
		timer.cancel();
		Intent i = new Intent(this, Monster.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
