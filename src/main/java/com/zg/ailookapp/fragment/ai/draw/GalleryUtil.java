/*
 * Saves an image into the shared Pictures collection, from either a Bitmap or an existing file.
 * Each public overload passes one source and null for the other to doSave. On Android 10 (API 29)
 * and later, doSave inserts a MediaStore row; below that it writes straight into the public
 * Pictures directory and then runs a media scan. Both routes return the new Uri, or null when the
 * write fails.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class GalleryUtil {
    /**
     * 将图片保存到系统相册
     *
     * @param context   上下文
     * @param bitmap    要保存的Bitmap
     * @param fileName  文件名（建议带扩展名，如"photo.jpg"）
     * @return          保存的Uri，失败返回null
     */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        return doSave(context, bitmap, null, fileName);
    }

    /**
     * 将文件保存到系统相册
     *
     * @param context   上下文
     * @param file      要保存的文件
     * @param fileName  文件名（建议带扩展名，如"photo.jpg"）
     * @return          保存的Uri，失败返回null
     */
    public static Uri saveImageToGallery(Context context, File file, String fileName) {
        return doSave(context, null, file, fileName);
    }

    /**
     * 将文件路径保存到系统相册
     *
     * @param context   上下文
     * @param filePath  要保存的文件路径
     * @param fileName  文件名（建议带扩展名，如"photo.jpg"）
     * @return          保存的Uri，失败返回null
     */
    public static Uri saveImageToGallery(Context context, String filePath, String fileName) {
        // A path string is wrapped in a File and handled by the file overload.
        return saveImageToGallery(context, new File(filePath), fileName);
    }

    private static Uri doSave(Context context, Bitmap bitmap, File file, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveByMediaStore(context, bitmap, file, fileName);
        } else {
            return saveByFile(context, bitmap, file, fileName);
        }
    }

    // Android Q+ 使用MediaStore
    private static Uri saveByMediaStore(Context context, Bitmap bitmap, File file, String fileName) {
        ContentValues values = new ContentValues();
        // The row is placed under Pictures with JPEG type. The display name is fileName exactly as
        // given; no extension is added.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // insert returns null when the provider refuses the row; nothing has been written at that
        // point.
        if (uri == null) return null;

        // try-with-resources closes the stream before the Uri goes back to the caller.
        try (OutputStream os = resolver.openOutputStream(uri)) {
            if (bitmap != null) {
                // A Bitmap is encoded as JPEG at quality 100. A file is copied byte for byte, so
                // it keeps its own format whatever the MIME type says.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } else {
                copyFile(file, os);
            }
            return uri;
        } catch (IOException e) {
            // On a write failure the inserted row is deleted, so no empty entry stays in the
            // gallery.
            resolver.delete(uri, null, null);
            return null;
        }
    }

    // Android Q以下使用File API
    private static Uri saveByFile(Context context, Bitmap bitmap, File file, String fileName) {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // FileOutputStream truncates, so an existing file with the same name in Pictures is
        // overwritten.
        File destFile = new File(picturesDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(destFile)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                copyFile(file, fos);
            }
        } catch (IOException e) {
            // On failure no scan is started and null is returned.
            return null;
        }

        // 通知系统更新媒体库
        MediaScannerConnection.scanFile(
                context,
                new String[]{destFile.getAbsolutePath()},
                new String[]{"image/jpeg"},
                null
        );
        // The scan runs asynchronously with no callback, so this file Uri can be returned before
        // the gallery lists the image.
        return Uri.fromFile(destFile);
    }

    /**
     * Copies in 8 KB chunks until read reports end of stream. Only the input stream is closed
     * here; the output stream stays with the caller, who closes it.
     */
    private static void copyFile(File src, OutputStream os) throws IOException {
        try (FileInputStream fis = new FileInputStream(src)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
        }
    }
}
