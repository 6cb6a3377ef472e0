/*
 * Gives a TextView a font loaded from the app's assets and the text of a string resource, so icon
 * glyphs kept as strings draw from an icon font.
 */
package com.qualara.commoncore;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.qualara.commoncore.base.Utils;

public class IconFontUtil {

    /**
     * Read once when the class loads, so Utils.getApp() must already return a context by the first
     * use.
     */
    private static final Context context = Utils.getApp();

    public static void setText(TextView textView, @StringRes int stringId) {
        setText("iconfont.ttf", textView, stringId);
    }

    public static void setText(String fontPath, TextView textView, @StringRes int stringId) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        textView.setText(context.getString(stringId));
    }
}
