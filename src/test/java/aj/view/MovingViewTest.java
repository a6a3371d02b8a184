/*
 * Tests MovingView on its own, built with earthworm frames, a touch image and a touch sound.
 * redraw calls onDraw on a 480x800 bitmap canvas and returns Robolectric's description of what was
 * drawn, so the checks look for drawable names. The touch tests aim at the public x, y, cw and ch
 * fields. The later tests check frame swapping, bouncing at the canvas edges, and that pending
 * handler messages are removed when the view is detached.
 */
package aj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import ulsan.aj.AppHost;
import ulsan.aj.R;

public class MovingViewTest extends AppHost {

	/**
	 * The arguments are, in order, the two walking frames, the touch frame and the touch sound.
	 */
	private static MovingView earthworm() {
		return new MovingView(RuntimeEnvironment.getApplication(), R.drawable.earthworm1, R.drawable.earthworm2,
				R.drawable.earthworm_touch, R.raw.touch_sound);
	}

	/** Redraws the view once and tells what it drew. */
	private static String redraw(MovingView view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.onDraw(canvas);
		return shadowOf(canvas).getDescription();
	}

	private static boolean touch(MovingView view, float x, float y) {
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void aTouchOnTheSpritePlaysItsSoundAndShowsTheTouchImageOnce() {
		MovingView view = earthworm();
		// A touch exactly at (x, y) must be taken, which dispatchTouchEvent reports as true.
		assertTrue(touch(view, view.x, view.y));
		assertEquals(State.STARTED, shadowOf(sound(R.raw.touch_sound)).getState());
		// After 10 ms of looper time, the next redraw shows the touch image and the one after it
		// shows earthworm1 again, so the touch image lasts a single draw.
		run(10);
		assertTrue(redraw(view).contains("drawable/earthworm_touch"));
		assertTrue(redraw(view).contains("drawable/earthworm1"));
	}

	@Test
	public void aTouchOnOrBeyondTheSpritesEdgeIsNotTaken() {
		MovingView view = earthworm();
		// A touch at x + cw on the edge and one far above the sprite must both be refused. The
		// sound then stays PREPARED and is never started.
		assertFalse(touch(view, view.x + view.cw, view.y));
		assertFalse(touch(view, view.x, view.y - view.ch - 50));
		assertEquals(State.PREPARED, shadowOf(sound(R.raw.touch_sound)).getState());
		run(10);
		assertFalse(redraw(view).contains("drawable/earthworm_touch"));
	}

	@Test
	public void theSpriteSwapsFramesEveryTenRedrawsAndTurnsAtTheEdges() {
		MovingView view = earthworm();
		boolean turnedX = false, turnedY = false;
		// The rule draw % 20 < 10 expects earthworm1 for draws 1 to 9, earthworm2 for draws 10 to
		// 19, and earthworm1 again from draw 20.
		for (int draw = 1; draw <= 400; draw++) {
			int dx = view.dx, dy = view.dy;
			String drawn = redraw(view);
			assertTrue(drawn, drawn.contains(draw % 20 < 10 ? "drawable/earthworm1" : "drawable/earthworm2"));
			// one step may pass a bound before the sprite turns back
			assertTrue(view.x >= view.cw - 4 && view.x <= 480 - view.cw + 4);
			// Vertically the sprite must stay between ch and 800 - ch, with 6 px of slack against
			// 4 px horizontally.
			assertTrue(view.y >= view.ch - 6 && view.y <= 800 - view.ch + 6);
			// A turn is a change of dx or dy across one redraw; at least one turn of each kind
			// must happen within 400 draws.
			turnedX |= view.dx != dx;
			turnedY |= view.dy != dy;
		}
		assertTrue(turnedX && turnedY);
	}

	@Test
	public void theRedrawsStopWhenTheViewLeavesItsScreen() {
		// A plain Activity hosts the view so that it is attached to a window; run(100) lets it run
		// before the touch.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MovingView view = earthworm();
		screen.setContentView(view);
		run(100);
		// The touch comes just before removal, so any message it posts is still pending when the
		// view is detached.
		assertTrue(touch(view, view.x, view.y));
		((ViewGroup) view.getParent()).removeView(view);
		assertFalse(view.mHandler.hasMessages(0) || view.mHandler.hasMessages(1));
	}
}
