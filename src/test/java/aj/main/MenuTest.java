/*
 * Checks both menu screens: their looping music, pausing and resuming that music with the screen,
 * their buttons, Back ending the process, and how the stored skin picks the background and the
 * game that Again replays. press clicks a button and returns only the class name from the intent
 * the menu started, without opening that screen.
 */
package aj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aj.dracula.DraculaIntro;
import aj.monster.MonsterIntro;
import aj.pirate.PirateIntro;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;

import ulsan.aj.AppHost;
import ulsan.aj.R;

public class MenuTest extends AppHost {

	/** Presses the button and gives the screen that the menu started. */
	private static String press(Activity menu, int button) {
		menu.findViewById(button).performClick();
		// If the menu started no screen, getNextStartedActivity gives null and this line throws,
		// which fails the test.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mainMenuLoopsItsMusicAndEachButtonOpensItsGame() {
		int[] buttons = { R.id_main_menu.btMonster, R.id_main_menu.btDracula, R.id_main_menu.btPirate };
		Class<?>[] games = { MonsterIntro.class, DraculaIntro.class, PirateIntro.class };
		for (int i = 0; i < 3; i++) {
			// A fresh menu is built on each pass because pressing a game button finishes the menu;
			// sound then finds this menu's player as the newest mainmenu one.
			MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
			MediaPlayer music = sound(R.raw.mainmenu);
			assertEquals(State.STARTED, shadowOf(music).getState());
			assertTrue(music.isLooping());

			assertEquals(games[i].getName(), press(menu, buttons[i]));
			// Starting a game must stop the menu music and finish the menu.
			assertEquals(State.STOPPED, shadowOf(music).getState());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void eachMenusMusicPausesAndResumesWithTheScreenEveryTime() {
		ActivityController<?>[] menus = { Robolectric.buildActivity(MainMenu.class).setup(),
				Robolectric.buildActivity(EndMenu.class).setup() };
		// Each menu plays its own resource, so sound returns the right player even though both
		// menus exist at once.
		MediaPlayer[] musics = { sound(R.raw.mainmenu), sound(R.raw.endmenu) };
		for (int i = 0; i < 2; i++) {
			// The second pass proves that pause and resume still work after the first resume.
			for (int time = 1; time <= 2; time++) {
				menus[i].pause();
				assertEquals(State.PAUSED, shadowOf(musics[i]).getState());
				menus[i].resume();
				assertEquals(State.STARTED, shadowOf(musics[i]).getState());
			}
		}
	}

	@Test
	public void backOnEitherMenuEndsTheProcess() {
		for (Class<? extends Activity> type : new Class[] { MainMenu.class, EndMenu.class }) {
			// The killed-process record is cleared on each pass, so wasKilled reflects only this
			// menu's Back.
			ShadowProcess.clearKilledProcesses();
			Activity menu = Robolectric.buildActivity(type).setup().get();
			menu.onBackPressed();
			assertTrue(menu.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
	}

	@Test
	public void endMenuLoopsItsMusicAndItsButtonsLeadOnOrOut() {
		EndMenu menu = Robolectric.buildActivity(EndMenu.class).setup().get();
		MediaPlayer music = sound(R.raw.endmenu);
		assertEquals(State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		assertEquals(MainMenu.class.getName(), press(menu, R.id_end_menu.btSkin));
		assertEquals(State.STOPPED, shadowOf(music).getState());

		// A new EndMenu is built because the first one was left through btSkin; its Bye button
		// must kill the process.
		menu = Robolectric.buildActivity(EndMenu.class).setup().get();
		menu.findViewById(R.id_end_menu.btBye).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void eachStoredSkinPicksTheMenusBackgroundAndTheGameThatAgainReplays() {
		int[] backgrounds = { R.drawable.bg, R.drawable.dracula_bg, R.drawable.pirate_bg };
		Class<?>[] games = { MonsterIntro.class, DraculaIntro.class, PirateIntro.class };
		for (int skin = 1; skin <= 3; skin++) {
			// The skin is stored before the screens are built, since the assertions show they read
			// it during setup.
			storeSkin(skin);
			MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
			assertEquals(backgrounds[skin - 1], shadowOf(main.findViewById(R.id_main_menu.llLayout)
					.getBackground()).getCreatedFromResId());

			EndMenu end = Robolectric.buildActivity(EndMenu.class).setup().get();
			assertEquals(backgrounds[skin - 1], shadowOf(end.findViewById(R.id_end_menu.llLayout)
					.getBackground()).getCreatedFromResId());
			// Again must replay the stored skin's game: 1 is the monster intro, 2 the dracula
			// intro, 3 the pirate intro.
			assertEquals(games[skin - 1].getName(), press(end, R.id_end_menu.btAgain));
		}
	}
}
