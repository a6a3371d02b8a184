/*
 * Plays vibration patterns through one Vibrator, fetched lazily from the first Context given and
 * then shared by all calls.
 */
package aj.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorShow {

	public static Vibrator vibe = null;

	private static final long[] checkClick = { 200, 100 };
	private static final long[] listClick = { 50, 150 };

	public static void vibratorOpenCheckClick(Context context) {
		if (vibe == null) {
			vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Waits 200 ms, buzzes 100 ms, and plays once because the repeat index is -1.
		vibe.vibrate(checkClick, -1);
	}

	public static void vibratorOpenWarning(Context context) {
		if (vibe == null) {
			vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Repeat index 0 loops 50 ms off and 150 ms on until vibratorCancel is called.
		vibe.vibrate(listClick, 0);
	}

	public static void vibratorCancel() {
		if (vibe != null) {
			vibe.cancel();
		}
	}
}
