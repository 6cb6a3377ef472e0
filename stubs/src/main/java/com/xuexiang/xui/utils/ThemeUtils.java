// Stand-in for XUI (com.xuexiang.xui) written for this project: reads values from the current theme.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The drawable the theme sets for attr, or null. */
    public static Drawable resolveDrawable(Context context, int attr) {
        if (context == null) {
            return null;
        }
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getDrawable(0);
        } finally {
            ta.recycle();
        }
    }

    /** The colour the theme sets for attr, or defaultColor. */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        if (context == null) {
            return defaultColor;
        }
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, defaultColor);
        } finally {
            ta.recycle();
        }
    }
}
