// Stand-in for XUI (com.xuexiang.xui) written for this project: resource lookups.
package com.xuexiang.xui.utils;

import android.content.Context;

public final class ResUtils {

    private ResUtils() {
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
