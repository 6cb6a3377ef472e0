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
