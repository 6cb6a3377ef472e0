/*
 * Reads the screen width and height in pixels from the display metrics of the Application's
 * resources, fetched again on each call.
 */
package com.qualara.commoncore;

import android.util.DisplayMetrics;

import com.qualara.commoncore.base.Utils;

/**
 * 屏幕尺寸（像素）
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }
}
