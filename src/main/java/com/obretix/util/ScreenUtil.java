package com.obretix.util;

import android.content.Context;

/**
 * Phone or tablet, by the rule MovileUtil already holds: a screen that is not a phone is a tablet.
 */
public class ScreenUtil {

	public static boolean isTablet(Context context) {
		return !MovileUtil.getInstance(context).isMovile();
	}
}
