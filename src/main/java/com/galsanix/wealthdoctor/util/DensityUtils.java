/*
 * Converts dp to px, rounding to nearest: density 1.5 turns 3 dp into 5 px.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;

public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
