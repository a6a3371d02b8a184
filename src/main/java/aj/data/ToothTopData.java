/*
 * Holder pairing an upper tooth image with its pushed image.
 */
package aj.data;

import android.widget.ImageView;

public class ToothTopData {
	public ImageView top;
	public ImageView top_Push;
}
