// Stand-in for XUtil (com.xuexiang.xutil) written for this project: starting activities.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts cls from the top activity, or from the application context as a new task. */
    public static boolean startActivity(final Class<? extends Activity> cls) {
        Activity top = XUtil.getTopActivity();
        Context context = top != null ? top : XUtil.getContext();
        Intent intent = new Intent(context, cls);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("ActivityUtils", "cannot start " + cls.getName(), e);
            return false;
        }
    }
}
