/*
 * Small static helpers: open a URL in the in-app web page, give a short vibration, and read a file
 * into memory.
 */
package com.zg.ailookapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zg.ailookapp.activity.AgentWebActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 工具方法：应用内打开网页、读取文件
 */
public final class ToolsUtils {

    private ToolsUtils() {
    }

    /**
     * 在 AgentWebActivity 中打开网页，地址放在 key_url 中
     */
    public static void goWeb(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra("key_url", url);
        // Needed because context may not be an Activity, for example the application context, and
        // starting an activity from outside one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 短振动提示（绿灯等）
     */
    public static void vibrateTip(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // One 300 ms pulse at the device's default strength; devices without a vibrator do
            // nothing.
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * 读取整个文件，读取失败时返回 null
     */
    public static byte[] fileToBytes(String path) {
        try {
            // Reads the whole file into one array, so very large files use the same amount of
            // memory.
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must handle null, which covers both a missing file and a read failure.
            return null;
        }
    }
}
