/*
 * Holder pairing a lower tooth image with its pushed image.
 */
package aj.data;

import android.widget.ImageView;

public class ToothBottomData {
	public ImageView bottom;
	public ImageView bottom_Push;
}
