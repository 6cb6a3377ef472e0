package com.zg.ailookapp.utils;

import android.content.res.Resources;

/**
 * 尺寸工具类：dp 转 px（按系统屏幕密度）
 */
public final class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
