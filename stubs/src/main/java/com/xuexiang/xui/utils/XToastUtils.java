// Stand-in for XUI (com.xuexiang.xui) written for this project: short toasts on the application context.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class XToastUtils {

    private XToastUtils() {
    }

    public static void toast(CharSequence message) {
        show(message);
    }

    public static void info(CharSequence message) {
        show(message);
    }

    public static void success(CharSequence message) {
        show(message);
    }

    public static void error(CharSequence message) {
        show(message);
    }

    private static void show(CharSequence message) {
        Context context = appContext();
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    /** The app never initialises XUI, so the running Application is looked up from the framework. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
