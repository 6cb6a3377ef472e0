package com.zg.ailookapp.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** dp 转 px（四舍五入） */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
