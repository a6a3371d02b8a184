/*
 * Lets the player pick one of three games, showing the background for the stored skin and looping
 * menu music. Each button stops the music, starts that game's intro activity with no transition
 * animation, and finishes this menu. The playing flag keeps stop, pause and resume from acting
 * twice on the same player.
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

public class MainMenu extends Activity implements OnClickListener {
	private SharedPreferences pref = null;
	// BackgroundMusic
	private Beeper mainmenu;
	/**
	 * True while the music is playing; onClick and onPause clear it, and onResume sets it again.
	 */
	private boolean mainMenu_check = true;

	private Button btMonster;
	private Button btDracula;
	private Button btPirate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu);

		LinearLayout llLayout = (LinearLayout) findViewById(R.id_main_menu.llLayout);

		pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
		// The game screens write 1, 2 or 3 here. With nothing stored, the monster background is
		// used, and any other value keeps the layout's own background.
		int checkSkin = pref.getInt("skin", 1);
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

		btMonster = (Button) findViewById(R.id_main_menu.btMonster);
		btDracula = (Button) findViewById(R.id_main_menu.btDracula);
		btPirate = (Button) findViewById(R.id_main_menu.btPirate);

		btMonster.setOnClickListener(this);
		btDracula.setOnClickListener(this);
		btPirate.setOnClickListener(this);

		mainmenu = new Beeper(this, R.raw.mainmenu);
		mainmenu.player.setLooping(true);
		mainmenu.play();
	}

	@Override
	public void onClick(View v) {
		if (mainMenu_check) {
			mainmenu.stop();
			mainMenu_check = false;
		}

		Intent i = null;
		if (v == btMonster) {
			i = new Intent(this, MonsterIntro.class);
		} else if (v == btDracula) {
			i = new Intent(this, DraculaIntro.class);
		} else if (v == btPirate) {
			i = new Intent(this, PirateIntro.class);
		}
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mainMenu_check) {
			mainmenu.play();
			mainMenu_check = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause only while playing. The flag stays false until onResume plays again.
		if (mainMenu_check) {
			mainmenu.pause();
			mainMenu_check = false;
		}
	}

	@Override
	public void onBackPressed() {
		// The base handler finishes this activity; killing the process then ends the whole app,
		// not just this screen.
		super.onBackPressed();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
