package com.zg.ailookapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.qualara.commoncore.ScreenUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：读文件、按尺寸缩放、转 Base64（上传给 AI 接口）
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes an image file; with sample true a large image is subsampled to about the screen size.
     * Returns null when the file is not an image.
     */
    public static Bitmap getBitmap(String path, boolean sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sample) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int size = 1;
            while (options.outWidth / (size * 2) >= ScreenUtils.getScreenWidth()
                    && options.outHeight / (size * 2) >= ScreenUtils.getScreenHeight()) {
                size *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = size;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales the bitmap down to fit maxWidth × maxHeight, keeping its aspect; a smaller one is returned as is. */
    public static Bitmap calculateSize(Bitmap src, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        if (scale >= 1f) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    public static Bitmap getBitmap(String path) {
        return getBitmap(path, false);
    }

    /** Same as calculateSize: the bitmap scaled down to fit maxWidth × maxHeight. */
    public static Bitmap calculateInSampleSize(Bitmap src, int maxWidth, int maxHeight) {
        return calculateSize(src, maxWidth, maxHeight);
    }

    /** Decodes encoded image bytes (JPEG, PNG); null for none. */
    public static Bitmap byteToBitmap(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The camera's picture bytes as a bitmap. */
    public static Bitmap Bytes2Bimap(byte[] data) {
        return byteToBitmap(data);
    }

    /** A preview frame (NV21, width × height) as a bitmap. */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = nv21[y * width + x] & 0xff;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /**
     * Turns a camera picture upright for portrait: the back camera (0) by 90°, the front camera
     * (1) by 270° and mirrored.
     */
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // back: 90° clockwise, (x, y) to (h - 1 - y, x); front: 270° and mirrored, to (h - 1 - y, w - 1 - x)
                int ny = cameraId == 1 ? w - 1 - x : x;
                dst[ny * h + (h - 1 - y)] = src[y * w + x];
            }
        }
        Bitmap out = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        out.setPixels(dst, 0, h, 0, 0, h, w);
        return out;
    }

    /** The bitmap as a JPEG, Base64-encoded without line breaks; "" for null. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
