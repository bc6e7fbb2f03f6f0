/*
 * Converts dip to pixels; adding 0.5 makes the cast round, so 3 dip at density 1.5 gives 5.
 */
package com.dorsara.platform.tools;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class JEREHDpiTools {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
