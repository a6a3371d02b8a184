/*
 * Tests the launch screen Intro. On a normal screen it plays the intro sound and animation and
 * starts MainMenu once the animation ends. Back skips the intro, and the stored skin picks the
 * window background. On a 320x480 dp screen only a dialog that cannot be cancelled appears, and
 * its negative button ends the process. run advances the looper clock, so the waits are measured
 * in the app's own time.
 */
package ulsan.aj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aj.main.MainMenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

public class IntroTest extends AppHost {

	@Test
	public void launchPlaysTheIntroAndOpensTheMainMenuWhenItsAnimationEnds() throws Exception {
		// The activity is only created, started and resumed, so no screen exists yet when the
		// first checks run.
		Intro intro = Robolectric.buildActivity(Intro.class).create().start().resume().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound(R.raw.intro)).getState());
		assertNotNull(intro.findViewById(R.id.linear).getAnimation());
		assertNull(shadowOf(intro).peekNextStartedActivity());

		// 2500 ms of looper time is enough for the animation to end and for MainMenu to be
		// started.
		run(2500);
		assertTrue(next(intro) instanceof MainMenu);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void backSkipsTheIntro() throws Exception {
		// Only create() runs, yet Back alone must still start MainMenu.
		Intro intro = Robolectric.buildActivity(Intro.class).create().get();
		intro.onBackPressed();
		assertTrue(next(intro) instanceof MainMenu);
	}

	@Test
	public void eachStoredSkinPicksTheWindowBackground() {
		int[] backgrounds = { R.drawable.bg, R.drawable.dracula_bg, R.drawable.pirate_bg };
		for (int skin = 1; skin <= 3; skin++) {
			storeSkin(skin);
			// The window background is checked right after create, so it is set during creation.
			Intro intro = Robolectric.buildActivity(Intro.class).create().get();
			assertEquals(backgrounds[skin - 1], shadowOf(intro.getWindow().getDecorView().getBackground())
					.getCreatedFromResId());
		}
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void aNarrowScreenOnlyGetsADialogWhoseButtonEndsTheProcess() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		// On this path no intro player is ever created, so sound finds none.
		assertNull(sound(R.raw.intro));

		// Even after 2500 ms no screen is started and the process stays alive until the button is
		// clicked; run(100) then lets the click's work finish.
		run(2500);
		assertNull(shadowOf(intro).peekNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
