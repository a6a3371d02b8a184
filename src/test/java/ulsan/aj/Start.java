package ulsan.aj;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does, lets it run by itself and prints each screen that it
 * reaches. Run it with the README's start command.
 */
public class Start extends AppHost {

	@Test
	public void start() throws ClassNotFoundException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ulsan.aj");
		assertNotNull("no launcher activity in the manifest", launch);
		Activity screen = open(launch);
		// Each screen gets 10 s of looper time; the loop stops at the first screen that starts
		// nothing by itself.
		while (true) {
			System.out.println("screen: " + screen.getClass().getName());
			run(10000);
			Activity following = next(screen);
			if (following == null) {
				break;
			}
			screen = following;
		}
		System.out.println("waiting for the user on " + screen.getClass().getName());
	}
}
