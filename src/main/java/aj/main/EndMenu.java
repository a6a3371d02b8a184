/*
 * Shows the end-of-game menu with a looping tune and a background picked by the stored skin
 * number. Its buttons either replay the intro of the same game, go back to the game choice menu,
 * or quit. The skin number is read once in onCreate from the preferences file that the game
 * screens write, and onClick uses it again to choose the intro. A flag tracks whether the tune is
 * playing, so stop, pause and resume each act on the player only once.
 */
package aj.main;

import aj.dracula.DraculaIntro;
import aj.monster.MonsterIntro;
import aj.pirate.PirateIntro;
import aj.util.Beeper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import ulsan.aj.R;

public class EndMenu extends Activity implements OnClickListener {
	private SharedPreferences pref = null;
	/**
	 * Skin read in onCreate and kept for onClick: 1 selects the monster intro, 2 dracula, 3
	 * pirate.
	 */
	private int checkSkin;
	// BackgroundMusic
	private Beeper endMenu;
	/**
	 * True while the tune plays; onClick and onPause clear it so the player is not stopped or
	 * paused twice.
	 */
	private boolean endMenu_check = true;

	private Button btAgain;
	private Button btSkin;
	private Button btBye;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.end_menu);

		LinearLayout llLayout = (LinearLayout) findViewById(R.id_end_menu.llLayout);

		pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
		checkSkin = pref.getInt("skin", 1);
		switch (checkSkin) {
		case 1:
			llLayout.setBackgroundResource(R.drawable.bg);
			break;
		case 2:
			llLayout.setBackgroundResource(R.drawable.dracula_bg);
			break;
		case 3:
			llLayout.setBackgroundResource(R.drawable.pirate_bg);
			break;
		}

		btAgain = (Button) findViewById(R.id_end_menu.btAgain);
		btSkin = (Button) findViewById(R.id_end_menu.btSkin);
		btBye = (Button) findViewById(R.id_end_menu.btBye);

		btAgain.setOnClickListener(this);
		btSkin.setOnClickListener(this);
		btBye.setOnClickListener(this);

		endMenu = new Beeper(this, R.raw.endmenu);
		endMenu.player.setLooping(true);
		endMenu.play();
	}

	@Override
	public void onClick(View v) {
		if (endMenu_check) {
			endMenu.stop();
			endMenu_check = false;
		}

		Intent i = null;
		if (v == btAgain) {
			switch (checkSkin) {
			case 1:
				i = new Intent(this, MonsterIntro.class);
				break;
			case 2:
				i = new Intent(this, DraculaIntro.class);
				break;
			case 3:
				i = new Intent(this, PirateIntro.class);
				break;
			}
		} else if (v == btSkin) {
			i = new Intent(this, MainMenu.class);
		} else if (v == btBye) {
			// Quit goes through onBackPressed, which finishes this screen and then kills the
			// process.
			onBackPressed();
			return;
		}
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!endMenu_check) {
			endMenu.play();
			endMenu_check = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared at each pause, and set again when onResume plays the music.
		if (endMenu_check) {
			endMenu.pause();
			endMenu_check = false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
