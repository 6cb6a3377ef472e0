/*
 * Shows and hides the soft keyboard through the input method service of the Application from
 * Utils.getApp(). Every hide overload narrows its input down to a View: an Activity gives its
 * Window, and a Window gives its focused view or else its decor view. That view's window token is
 * then handed to hideSoftInputFromWindow.
 */
package com.qualara.commoncore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.qualara.commoncore.base.Utils;

/**
 * 软键盘显示与隐藏
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Shows the keyboard for whichever view takes the focus. */
    public static void showSoftInput() {
        InputMethodManager imm = imm();
        // The service can be null, so show and hide then do nothing.
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = imm();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Toggles the soft input of the activity's focused view off. */
    public static void hideSoftInputByToggle(Activity activity) {
        // This only delegates to the Activity overload, so it behaves exactly like
        // hideSoftInput(activity).
        hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            hideSoftInput(activity.getWindow());
        }
    }

    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        // The decor view still has a window token when nothing is focused.
        hideSoftInput(focus != null ? focus : window.getDecorView());
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
