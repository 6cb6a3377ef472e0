// Stand-in for XUI (com.xuexiang.xui) written for this project: long snackbars over the served Material Snackbar.
package com.xuexiang.xui.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {
    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarUtils Long(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_LONG));
    }

    public void show() {
        snackbar.show();
    }
}
