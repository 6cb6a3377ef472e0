package com.qualara.commoncore;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.qualara.commoncore.base.Utils;

/**
 * 软键盘工具：显示或隐藏输入法
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows the soft keyboard for whichever view has the focus.
     */
    public static void showSoftInput() {
        imm().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the window's focused view (or its decor view).
     */
    public static void hideSoftInput(Window window) {
        if (window != null) {
            View focus = window.getCurrentFocus();
            hideSoftInput(focus != null ? focus : window.getDecorView());
        }
    }
}
