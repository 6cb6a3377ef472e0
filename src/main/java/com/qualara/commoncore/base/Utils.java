package com.qualara.commoncore.base;

import android.app.Application;

/**
 * 工具库初始化入口
 * 保存Application与调试开关，供其他工具类取全局Context
 */
public final class Utils {

    private static Application sApp;
    /**
     * Log switch for Logger.d and Logger.i. It is on until init sets it from the Builder.
     */
    private static boolean sDebug = true;

    private Utils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void init(Application app, Builder config) {
        sApp = app;
        sDebug = config != null && config.debug;
    }

    /**
     * Before init has run, this falls back to the process's current Application, so helpers
     * used early in startup still get a Context.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) sApp = (Application) app;
            } catch (Exception ignored) {
                // Left null: the caller then sees init was never called.
            }
            if (sApp == null) throw new IllegalStateException("Utils.init() has not been called");
        }
        return sApp;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * 初始化配置
     */
    public static class Builder {
        private boolean debug;

        public Builder() {
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
