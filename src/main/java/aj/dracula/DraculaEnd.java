/*
 * Shows the ending animation as the whole screen, plays the death sound and starts a warning
 * vibration, then opens EndMenu after two seconds. The timer task and Back both lead to startMenu,
 * which stores skin 2 in the shared preferences. The result of cancelling the task keeps the menu
 * from opening twice.
 */
package aj.dracula;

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

public class DraculaEnd extends Activity {
	private AnimationDrawable ani;
	private Beeper monster_dead;
	private Timer timer;

	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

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
		ivLayout.setBackgroundResource(R.drawable.ani_dracula_ending);
		ani = (AnimationDrawable) ivLayout.getBackground();
		setContentView(ivLayout);

		monster_dead = new Beeper(this, R.raw.monster_dead);
		monster_dead.play();
		VibratorShow.vibratorOpenWarning(this);
		timer = new Timer();
		// The task fires once, 2000 ms later, on the Timer's own thread rather than the UI thread.
		timer.schedule(timerTask, 2000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Started here rather than in onCreate because an AnimationDrawable needs its window
		// attached. This runs on every focus change, and start leaves an animation that is already
		// running going.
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

	/**
	 * Created with the instance, so it exists before onCreate schedules it; a TimerTask can be
	 * scheduled only once.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			startMenu();
		}
	};

	private void startMenu() {
		// Cancelling ends the Timer; onBackPressed goes on only if the task has not run, so the
		// menu opens once.
		timer.cancel();
		VibratorShow.vibratorCancel();
		// Dracula's Back stores the same key and value.
		editor.putInt("skin", 2);
		editor.commit();
		Intent i = new Intent(DraculaEnd.this, EndMenu.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
