/*
 * Animates a bouncing two-frame sprite that shows a third image and plays a sound when tapped. A
 * Handler posts message 0 every 40 ms to invalidate, and each onDraw both steps the position and
 * draws, so the tick rate sets the speed. A tap on the sprite sends message 1, which cancels the
 * pending tick, flags the touch image for one draw and delays the next tick by 700 ms, holding
 * that image on screen.
 */
package aj.view;

import aj.util.Beeper;
import aj.util.DisplayUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class MovingView extends View {

	int cw, ch;
	int counter;

	int x, y, dx, dy, width, height;
	Bitmap[] character = new Bitmap[2];
	Bitmap characterTouch;

	private Beeper clickSound;

	public MovingView(Context context, int image1Resource, int image2Resource, int image3Resource, int soundResource) {
		super(context);

		// The bounce area is fixed at 480 by 800 pixels rather than taken from the view's real
		// size.
		width = DisplayUtil.changePx(context, 480);
		height = DisplayUtil.changePx(context, 800);

		x = 100;
		y = 100;
		dx = 4;
		dy = 6;

		character[0] = BitmapFactory.decodeResource(getResources(), image1Resource);
		character[1] = BitmapFactory.decodeResource(getResources(), image2Resource);
		characterTouch = BitmapFactory.decodeResource(getResources(), image3Resource);

		cw = character[0].getWidth() / 2; // 캐릭터 가로, 세로 크기의 반
		ch = character[0].getHeight() / 2;

		clickSound = new Beeper(context, soundResource);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The touch must fall strictly inside the box reaching cw and ch from the
					// center x, y.
					if ((x - cw < event.getX() && x + cw > event.getX()) && (y - ch < event.getY() && y + ch > event.getY())) {
						clickSound.play();
						mHandler.sendEmptyMessage(1);
						return true;
					}
				}

				return false;
			}
		});

		mHandler.sendEmptyMessageDelayed(0, 40);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Removing pending ticks first keeps only one 40 ms chain alive.
				mHandler.removeMessages(0);
				invalidate();
				mHandler.sendEmptyMessageDelayed(0, 40);
			} else if (msg.what == 1) {
				mHandler.removeMessages(0);
				clickCheck = true;
				invalidate();
				mHandler.sendEmptyMessageDelayed(0, 700);
			}
		}
	};

	boolean clickCheck = false;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once off its screen the view stops its redraw chain, so nothing keeps it alive.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void onDraw(Canvas canvas) {
		x += dx;
		y += dy;
		if (x < cw || x > width - cw)
			dx = -dx;
		if (y < ch || y > height - ch)
			dy = -dy;

		counter++;
		// counter values 0-9 give frame 0 and 10-19 give frame 1, so the frames swap every 10
		// draws, about 400 ms.
		int n = ((counter % 20) / 10); // 0, 1

		if (clickCheck) {
			canvas.drawBitmap(characterTouch, x - cw, y - ch, null);
			clickCheck = false;
		} else {
			canvas.drawBitmap(character[n], x - cw, y - ch, null);
		}
	}
}
