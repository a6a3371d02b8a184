package ulsan.aj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a phone plays and Robolectric leaves to the test: it opens each screen that
 * the app starts, and tells Robolectric's MediaPlayer about the app's sounds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/** Every player that the app has made, oldest first. */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void host() {
		// Robolectric's MediaPlayer.create returns null for a source it has not been told about:
		// every raw sound here plays for 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Every created player is kept so sound() can find one that the app holds only in a field.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The newest player of the raw resource, or null. */
	protected MediaPlayer sound(int raw) {
		// Newest first, since each screen makes a new player for the same sound and older ones
		// belong to earlier screens.
		for (int i = players.size() - 1; i >= 0; i--) {
			if (shadowOf(players.get(i)).getSourceResId() == raw) {
				return players.get(i);
			}
		}
		return null;
	}

	/** Stores the skin as the games do, in the preferences that every screen reads. */
	protected static void storeSkin(int skin) {
		// Mode 0 is private mode; commit writes the value before the next screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("aj.main.Intro", 0).edit()
				.putInt("skin", skin).commit();
	}

	protected static int storedSkin() {
		// 0 when no skin has been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("aj.main.Intro", 0).getInt("skin", 0);
	}

	/** Lets the app run by itself for the given time of its own clock. */
	protected static void run(long millis) {
		// Advances only the main looper's clock and runs what falls due; threads on the wall clock
		// are not advanced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the screen as the phone does: created, started, resumed, shown and focused. */
	protected static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Focus is given too, as a phone does once the window is shown.
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** Opens the screen that the activity has started, or gives null if it started none. */
	protected static Activity next(Activity from) throws ClassNotFoundException {
		// The intent is removed once read, so each started screen is opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}
}
