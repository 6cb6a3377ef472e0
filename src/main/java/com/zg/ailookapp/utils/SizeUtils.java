/*
 * The result follows the system display density.
 */
package com.zg.ailookapp.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        // With a density of 3.0, 16 dp becomes 48 px; fractions are rounded.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
