package aj.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 단위변환
 */

public class DisplayUtil {
	
	/**
	 * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this turns dp into pixels. The cast drops the
	 * fraction.
	 */
	public static int changeDip(Context context,  int data){
		Resources r = context.getResources(); 
		float dip = TypedValue.applyDimension(1, data, r.getDisplayMetrics());
		return (int) dip;
	}
	
	public static int changePx(Context context,  int data){
		Resources r = context.getResources(); 
		// Unit 0 is COMPLEX_UNIT_PX, so the value comes back unchanged.
		float px = TypedValue.applyDimension(0, data, r.getDisplayMetrics());
		return (int) px;
	}
}
