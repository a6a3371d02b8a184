package aj.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 단위변환
 */

public class DisplayUtil {
	
	/**
	 * This turns dp into pixels. The cast drops the fraction.
	 */
	public static int changeDip(Context context,  int data){
		Resources r = context.getResources(); 
		float dip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data, r.getDisplayMetrics());
		return (int) dip;
	}
	
	public static int changePx(Context context,  int data){
		Resources r = context.getResources(); 
		// A pixel value comes back unchanged.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, data, r.getDisplayMetrics());
		return (int) px;
	}
}
