/*
 * Writes to logcat through android.util.Log. Debug and info lines pass only while Utils.isDebug()
 * is true, and errors always pass. String.valueOf turns a null message into the text "null".
 */
package com.qualara.commoncore.log;

import android.util.Log;

import com.qualara.commoncore.base.Utils;

/**
 * 日志工具类
 * 输出到logcat；d和i级别只在调试模式（Utils.Builder.debug）下输出
 */
public final class Logger {

    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String tag, String msg) {
        if (Utils.isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (Utils.isDebug()) Log.i(tag, String.valueOf(msg));
    }

    /**
     * Errors are always written, whatever the debug switch says.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
