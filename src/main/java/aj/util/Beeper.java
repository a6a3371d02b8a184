package aj.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource. Callers set looping on the player themselves.
 */
public class Beeper {

	public MediaPlayer player;

	public Beeper(Context context, int soundResource) {
		// MediaPlayer.create gives null when the sound cannot be made; play, pause and stop then
		// throw NullPointerException.
		player = MediaPlayer.create(context, soundResource);
	}

	public void play() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}
}
