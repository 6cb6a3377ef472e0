package com.zg.ailookapp.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 等比缩小到不超过给定宽高（已足够小时原样返回）
     */
    public static Bitmap calculateSize(Bitmap src, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) src.getWidth(), maxHeight / (float) src.getHeight()));
        if (scale >= 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /**
     * 图片转 JPEG 的 Base64 文本（不换行，无前缀）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
