package com.qualara.commoncore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elvishew.xlog.XLog;

public class ToastUtils {
    /**
     * A global switch that silences showShort, showLong and show only. toast() ignores it.
     */
    public static boolean isShow = true;
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 保护构造方法
     */
    private ToastUtils() {
        XLog.d("");
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void toast(Context context, String msg) {
        // Posting to the main looper lets toast() be called from any thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(Context context, int msgResid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msgResid, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容
     */
    public static void showShort(Context context, CharSequence message) {
        // Unlike toast(), this shows on the calling thread, so call it from a thread with a
        // Looper.
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast
     *
     * @param context   上下文
     * @param messageId 资源Id
     */
    public static void showShort(Context context, int messageId) {
        if (isShow)
            Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context   上下文
     * @param messageId 资源Id
     */
    public static void showLong(Context context, int messageId) {
        if (isShow)
            Toast.makeText(context, context.getString(messageId), Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context  上下文
     * @param message  显示的内容
     * @param duration 显示时长
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context  上下文
     * @param message  资源Id
     * @param duration 显示时长
     */
    public static void show(Context context, int message, int duration) {
        // The int is passed to Toast.makeText as a string resource id.
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

}
