// Stand-in for XUI (com.xuexiang.xui) written for this project: view helpers.
package com.xuexiang.xui.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** XUI applies its configured default typeface here; none is configured in this app, so views keep theirs. */
    public static void setViewsFont(View view) {
    }
}
