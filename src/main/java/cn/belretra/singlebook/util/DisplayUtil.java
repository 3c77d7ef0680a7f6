/*
 * Converts display values from an Activity or Context into pixels.
 */
package cn.belretra.singlebook.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

	private static DisplayMetrics dm = null;
	
	public static int getScreenWidth(Activity act) {
		if(dm == null) {
			dm = new DisplayMetrics();
		}
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * 得到80dp对应的像素值
	 * @param context
	 */
	public static int getItemSizePx(Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: density 1.5 gives 120.5, cast to 120, and
		// density 2.0 gives 160.
		return (int) (80 * scale + 0.5f);
	}

}
