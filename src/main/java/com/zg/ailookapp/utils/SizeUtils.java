package com.zg.ailookapp.utils;

import android.content.res.Resources;

/**
 * 尺寸换算工具
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to px with the system density, rounded. For example 10dp at density 2.0 gives 20px.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
