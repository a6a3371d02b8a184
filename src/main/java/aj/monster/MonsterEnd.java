/*
 * Plays the monster's death animation and sound with a warning vibration. After two seconds, or
 * sooner on Back, it opens the end menu. Both paths go through startMenu, which stops the timer
 * and the vibration, resets the stored skin to 1 and finishes this screen.
 */
package aj.monster;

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

public class MonsterEnd extends Activity {
	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;
	// Animation
	private AnimationDrawable ani;
	// Sound
	private Beeper monster_dead;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
		editor = pref.edit();

		ImageView ivLayout = new ImageView(this);
		ivLayout.setBackgroundResource(R.drawable.ani_monster_ending);
		ani = (AnimationDrawable) ivLayout.getBackground();
		setContentView(ivLayout);

		monster_dead = new Beeper(this, R.raw.monster_dead);
		monster_dead.play();
		VibratorShow.vibratorOpenWarning(this);
		timer = new Timer();
		// The task runs on the timer's own thread after 2000 ms.
		timer.schedule(timerTask, 2000L);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation starts once the window has focus, when the image is attached and
		// shown.
		ani.start();
	}

	/**
	 * Created when the activity object is built, before onCreate runs, so it exists when it is
	 * scheduled.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			startMenu();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes on only if it stopped the task before it ran; else the task goes on.
		if (timerTask.cancel()) {
			startMenu();
		}
	}

	private void startMenu() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so
		// EndMenu opens once.
		timer.cancel();
		VibratorShow.vibratorCancel();

		// Skin 1 makes the end menu show the monster background and replay the monster intro.
		editor.putInt("skin", 1);
		editor.commit();

		Intent i = new Intent(this, EndMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
