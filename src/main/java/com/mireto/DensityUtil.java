/*
 * Converts dp to whole pixels for the screen density, rounding: 10 dp at density 1.5 gives
 * (int)15.5 = 15.
 */
package com.mireto;

import android.content.Context;

public class DensityUtil {
	public static int DipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
