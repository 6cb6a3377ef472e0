// Stand-in for XUtil (com.xuexiang.xutil) written for this project: holds the application context and
// tracks the top activity through activity lifecycle callbacks. At this start of the X libraries the photo
// picker's image engine (the XUI stand-in's GlideEngine) is set, as XUI's fork of PictureSelector had it.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class XUtil {

    private static Application sContext;
    private static boolean sDebug;
    private static WeakReference<Activity> sTop = new WeakReference<>(null);

    private XUtil() {
    }

    public static void init(Application application) {
        if (sContext == application) {
            return;
        }
        sContext = application;
        com.xuexiang.xui.utils.GlideEngine.keep();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTop = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTop = new WeakReference<>(activity);
                com.xuexiang.xui.utils.GlideEngine.keep();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sTop.get() == activity) {
                    sTop = new WeakReference<>(null);
                }
            }
        });
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUtil.init(Application) has not been called");
        }
        return sContext;
    }

    /** The most recently created or resumed activity that is not destroyed or finishing, or null. */
    public static Activity getTopActivity() {
        Activity a = sTop.get();
        return a == null || a.isFinishing() ? null : a;
    }
}
