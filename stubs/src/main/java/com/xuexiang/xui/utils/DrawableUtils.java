// Stand-in for XUI (com.xuexiang.xui) written for this project: drawable helpers.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** Marks the drawable to be mirrored in right-to-left layouts; null stays null. */
    public static Drawable getSupportRTLDrawable(Context context, Drawable drawable) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }
}
