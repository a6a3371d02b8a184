/*
 * Drives each of the three games through Robolectric, from its main menu button to the end menu.
 * The test checks the intro animation and sound, the round, and the ending. The helpers run in the
 * app's own order of screens: fromMainMenu presses a button and opens the intro, leave waits until
 * an intro or ending starts its next screen, playRound touches teeth until one starts the end
 * screen, and endRound checks the ending and its exit. Each screen is opened through AppHost.next,
 * which opens whatever activity the previous screen started. AppHost.sound returns the newest
 * player of a raw resource, so a lookup made right after a screen opens finds that screen's
 * player.
 */
package aj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aj.dracula.Dracula;
import aj.dracula.DraculaEnd;
import aj.dracula.DraculaIntro;
import aj.main.EndMenu;
import aj.main.MainMenu;
import aj.monster.Monster;
import aj.monster.MonsterEnd;
import aj.monster.MonsterIntro;
import aj.pirate.Pirate;
import aj.pirate.PirateEnd;
import aj.pirate.PirateIntro;
import aj.util.VibratorShow;
import aj.view.MovingView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

import ulsan.aj.AppHost;
import ulsan.aj.R;

public class GameTest extends AppHost {

	/**
	 * These values choose how leave moves on: BACK presses Back first, while TIMER only waits for
	 * the screen to start its next screen by itself.
	 */
	private static final int TIMER = 0, BACK = 1;

	@Test
	public void monsterRoundRunsFromTheMainMenuToTheEndMenu() throws Exception {
		Activity intro = fromMainMenu(R.id_main_menu.btMonster, MonsterIntro.class);
		assertFrames(intro.findViewById(R.id_monster_intro.ivIntro), R.drawable.ani_monster_intro);
		// The monster intro is not left with Back here, so leave polls the wall clock until the
		// intro starts the game on its own.
		Activity game = leave(intro, TIMER, Monster.class);
		// The last argument is the drawable name that playRound expects to see in the moving
		// sprite's drawing.
		Activity end = playRound(game, R.id_monster.class, "earthworm1", MonsterEnd.class);
		// The monster round must leave skin 1 in the stored preferences; the dracula and pirate
		// tests expect 2 and 3.
		endRound(end, R.drawable.ani_monster_ending, TIMER, 1);
	}

	@Test
	public void draculaRoundRunsFromTheMainMenuToTheEndMenu() throws Exception {
		Activity intro = fromMainMenu(R.id_main_menu.btDracula, DraculaIntro.class);
		assertFrames(intro.findViewById(R.id_dracula_intro.llLayout), R.drawable.ani_dracula_intro);
		// Unlike the other two games, the dracula intro and ending are left with Back.
		Activity game = leave(intro, BACK, Dracula.class);
		Activity end = playRound(game, R.id_dracula.class, "bat_1", DraculaEnd.class);
		endRound(end, R.drawable.ani_dracula_ending, BACK, 2);
	}

	@Test
	public void pirateRoundRunsFromTheMainMenuToTheEndMenu() throws Exception {
		Activity intro = fromMainMenu(R.id_main_menu.btPirate, PirateIntro.class);
		assertFrames(intro.findViewById(R.id_pirate_intro.llLayout), R.drawable.ani_pirate_intro);
		Activity game = leave(intro, TIMER, Pirate.class);
		Activity end = playRound(game, R.id_pirate.class, "skull1", PirateEnd.class);
		endRound(end, R.drawable.ani_pirate_ending, TIMER, 3);
	}

	/**
	 * Each game is built directly, without its intro, and skin n indexes games[n - 1], so the
	 * array order must match the skin numbers 1 to 3.
	 */
	@Test
	public void backFromAGameStoresItsSkinAndOpensTheMainMenu() throws Exception {
		Class<?>[] games = { Monster.class, Dracula.class, Pirate.class };
		for (int skin = 1; skin <= 3; skin++) {
			Activity game = Robolectric.buildActivity(games[skin - 1].asSubclass(Activity.class)).setup().get();
			game.onBackPressed();
			assertEquals(skin, storedSkin());
			// Back from any game must both store that game's skin and start MainMenu.
			assertEquals(MainMenu.class, next(game).getClass());
		}
	}

	/**
	 * All three games are checked against the same R.raw.monster_main player. Pausing twice with a
	 * resume between proves the music pauses again after a resume, not only the first time.
	 */
	@Test
	public void eachGamePausesItsMusicAtEveryPauseAndStillStopsItWhenTheRoundEnds() throws Exception {
		Class<?>[] games = { Monster.class, Dracula.class, Pirate.class };
		Class<?>[] ids = { R.id_monster.class, R.id_dracula.class, R.id_pirate.class };
		String[] creatures = { "earthworm1", "bat_1", "skull1" };
		Class<?>[] ends = { MonsterEnd.class, DraculaEnd.class, PirateEnd.class };
		for (int i = 0; i < 3; i++) {
			ActivityController<? extends Activity> game = Robolectric.buildActivity(
					games[i].asSubclass(Activity.class)).setup();
			// sound returns the newest monster_main player, which belongs to this iteration's game
			// because the earlier games' players are older.
			MediaPlayer music = sound(R.raw.monster_main);
			game.pause().resume().pause();
			assertEquals(State.PAUSED, shadowOf(music).getState());
			// The game must be resumed here, because playRound first asserts that the music is
			// STARTED and looping.
			game.resume();
			playRound(game.get(), ids[i], creatures[i], ends[i]);
		}
	}

	@Test
	public void teethTakeNoTouchWhileTheHintStillPlays() {
		// Only create() runs, so the activity never resumes. A touch at this point must hide
		// neither the tooth nor the ivTouch view, which playRound later expects to be GONE.
		Monster game = Robolectric.buildActivity(Monster.class).create().get();
		View tooth = game.findViewById(R.id_monster.ivTop_1);
		tooth.dispatchTouchEvent(down(tooth));
		assertEquals(View.VISIBLE, tooth.getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id_monster.ivTouch).getVisibility());
	}

	/**
	 * The same monster_intro sound is expected to be STARTED whichever game's button is pressed.
	 */
	private Activity fromMainMenu(int button, Class<?> introType) throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(button).performClick();
		Activity intro = next(menu);
		assertEquals(introType, intro.getClass());
		assertEquals(State.STARTED, shadowOf(sound(R.raw.monster_intro)).getState());
		return intro;
	}

	/**
	 * The background must be an AnimationDrawable built from the given resource and already
	 * running; any other background type fails the cast.
	 */
	private static void assertFrames(View view, int animation) {
		AnimationDrawable frames = (AnimationDrawable) view.getBackground();
		assertEquals(animation, shadowOf(frames).getCreatedFromResId());
		assertTrue(frames.isRunning());
	}

	/** Leaves an intro or ending by Back, or waits on the wall clock for its own Timer. */
	private static Activity leave(Activity screen, int how, Class<?> nextType) throws Exception {
		// No screen may already have been started, so a screen that moves on before Back or its
		// own timer fails here.
		assertNull(shadowOf(screen).peekNextStartedActivity());
		if (how == BACK) {
			screen.onBackPressed();
		}
		// The screen's timer fires on real time, so the loop sleeps instead of advancing the
		// looper. It gives up after 10000 ms, and the assertNotNull below then reports the
		// failure.
		long giveUp = System.currentTimeMillis() + 10000;
		while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < giveUp) {
			Thread.sleep(20);
		}
		Activity following = next(screen);
		assertNotNull("nothing opened", following);
		assertEquals(nextType, following.getClass());
		return following;
	}

	/**
	 * Builds one ACTION_DOWN at the view's centre in its own coordinates; for example, a 100x60
	 * view is touched at (50, 30).
	 */
	private static MotionEvent down(View view) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2, 0);
	}

	/** Touches the teeth one by one, upper row first, until the chosen one ends the round. */
	private Activity playRound(Activity game, Class<?> ids, String creature, Class<?> endType) throws Exception {
		// The ids are looked up by reflection on the game's R inner class, so every game layout
		// needs the same field names: ivTouch, rlLayout, ivTouchEvent, ivTop_1 to 10, ivBottom_1
		// to 9, and each tooth's _Push twin.
		MediaPlayer music = sound(R.raw.monster_main);
		assertEquals(State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		assertEquals(View.GONE, game.findViewById(ids.getField("ivTouch").getInt(null)).getVisibility());
		ViewGroup mouth = game.findViewById(ids.getField("rlLayout").getInt(null));
		// The sprite must be the last child of rlLayout. Robolectric's canvas description names
		// the drawn drawable, which identifies the creature.
		View moving = mouth.getChildAt(mouth.getChildCount() - 1);
		assertTrue(moving instanceof MovingView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		moving.draw(canvas);
		assertTrue(shadowOf(canvas).getDescription().contains("drawable/" + creature));

		View burst = game.findViewById(ids.getField("ivTouchEvent").getInt(null));
		AnimationDrawable bursting = (AnimationDrawable) burst.getBackground();
		assertEquals(R.drawable.ani_touch, shadowOf(bursting).getCreatedFromResId());
		// The count of touched teeth is used only in the failure message.
		int touched = 0;
		for (String row : new String[] { "ivTop_", "ivBottom_" }) {
			// The upper row has 10 teeth and the lower row 9, which makes 19 touches at most.
			for (int n = 1; n <= (row.equals("ivTop_") ? 10 : 9); n++) {
				View tooth = game.findViewById(ids.getField(row + n).getInt(null));
				View pushed = game.findViewById(ids.getField(row + n + "_Push").getInt(null));
				// Before a touch only the tooth shows; after it, the tooth is hidden and its
				// pushed twin is shown.
				assertEquals(View.INVISIBLE, pushed.getVisibility());
				tooth.dispatchTouchEvent(down(tooth));
				touched++;
				assertEquals(View.INVISIBLE, tooth.getVisibility());
				assertEquals(View.VISIBLE, pushed.getVisibility());
				// Each push must vibrate with the pattern wait 200 ms, vibrate 100 ms, and a
				// repeat of -1, which means the pattern plays once.
				ShadowVibrator vibrator = shadowOf(VibratorShow.vibe);
				assertArrayEquals(new long[] { 200, 100 }, vibrator.getPattern());
				assertEquals(-1, vibrator.getRepeat());
				assertEquals(State.STARTED, shadowOf(sound(R.raw.push)).getState());
				// 100 ms of looper time lets the burst move onto the pushed tooth. Their centres
				// must match exactly: a pushed view at left 40 with width 60 has its centre at 70,
				// so a burst 100 wide must sit at left 20.
				run(100);
				assertEquals(pushed.getLeft() + pushed.getWidth() / 2, burst.getLeft() + burst.getWidth() / 2);
				assertEquals(pushed.getTop() + pushed.getHeight() / 2, burst.getTop() + burst.getHeight() / 2);
				assertTrue(bursting.isRunning());

				// next stays null until the chosen tooth starts the end screen. At that point the
				// game must be finishing and its music stopped.
				Activity end = next(game);
				if (end != null) {
					assertEquals(endType, end.getClass());
					assertTrue(game.isFinishing());
					assertEquals(State.STOPPED, shadowOf(music).getState());
					return end;
				}
			}
		}
		// This is reached only when all 19 touches passed without any screen being started.
		throw new AssertionError("none of the " + touched + " teeth ended the round");
	}

	/**
	 * The ending's animation is on the first child of its content view. The vibration pattern is
	 * wait 50 ms, vibrate 150 ms, with a repeat of 0, which loops from the start until it is
	 * cancelled; leaving the ending must cancel it.
	 */
	private void endRound(Activity end, int animation, int how, int skin) throws Exception {
		assertFrames(((ViewGroup) end.findViewById(android.R.id.content)).getChildAt(0), animation);
		assertEquals(State.STARTED, shadowOf(sound(R.raw.monster_dead)).getState());
		ShadowVibrator vibrator = shadowOf(VibratorShow.vibe);
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(new long[] { 50, 150 }, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());

		leave(end, how, EndMenu.class);
		assertTrue(vibrator.isCancelled());
		assertEquals(skin, storedSkin());
	}
}
