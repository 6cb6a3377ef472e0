/*
 * Saves bitmaps as WebP at quality 90, in one of two places. The first is a "bitmap" folder under
 * the app cache, returned as a FileProvider content Uri. The second is a folder chosen by the
 * caller, with a copy also added to the shared Pictures collection on Android 10 and later. load
 * reads a content Uri back into a Bitmap, and cleanExpired deletes cache files older than a day,
 * so a Uri from persist may stop working after that time.
 */
package com.zg.ailookapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Bitmap 持久化小工具：缓存到应用缓存目录，或保存到指定目录。
 */
public final class BitmapPersistUtil {

    private static final String SUB_DIR = "bitmap";
    private static final int QUALITY = 90;
    /**
     * One day in milliseconds, which is 86,400,000.
     */
    private static final long EXPIRE = TimeUnit.DAYS.toMillis(1);

    /**
     * 存 Bitmap → 返回 Uri（可直接传 IPC）
     */
    @Nullable
    public static Uri persist(@NonNull Context ctx, @NonNull Bitmap bm) {
        File dir = new File(ctx.getCacheDir(), SUB_DIR);
        // Returns null when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) return null;

        // File names come from the clock, so two calls in the same millisecond write to the same
        // file.
        File file = new File(dir, System.currentTimeMillis() + ".webp");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.WEBP, QUALITY, fos);
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", and that provider must expose this cache folder; otherwise
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(
                    ctx,
                    ctx.getPackageName() + ".fileprovider",
                    file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 Uri 读取 Bitmap，失败返回 null
     */
    @Nullable
    public static Bitmap load(@NonNull Context ctx, @NonNull Uri uri) {
        try (InputStream ins = ctx.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode, so null covers both unreadable
            // streams and bad image data.
            return BitmapFactory.decodeStream(ins);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清理缓存中 24h 以上的文件
     */
    public static void cleanExpired(@NonNull Context ctx) {
        File dir = new File(ctx.getCacheDir(), SUB_DIR);
        // listFiles() returns null when the folder does not exist yet, for example before the
        // first persist.
        File[] list = dir.listFiles();
        if (list == null) return;
        long now = System.currentTimeMillis();
        for (File f : list) {
            // For example, a file last changed 25 hours ago is over EXPIRE and is deleted, while
            // one from 23 hours ago stays.
            if (now - f.lastModified() > EXPIRE) //noinspection ResultOfMethodCallIgnored
                f.delete();
        }
    }


    /**
     * 保存Bitmap为图片文件
     *
     * @param context    上下文
     * @param bitmap     要保存的Bitmap
     * @param saveFolder 保存目录
     * @return 保存成功返回文件，失败返回null
     */
    public static File saveBitmap(
            Context context,
            @Nullable Bitmap bitmap,
            File saveFolder
    ) {
        if (bitmap == null || saveFolder == null) {
            return null;
        }
        // 确保目录存在
        if (!saveFolder.exists() && !saveFolder.mkdirs()) {
            //创建图片目录失败
            return null;
        }

        // 创建文件
        File imageFile = new File(saveFolder, System.currentTimeMillis() + ".webp");

        // 保存到文件系统
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // Only a successful encode goes on to the media store step; otherwise the method falls
            // through and returns null.
            if (bitmap.compress(Bitmap.CompressFormat.WEBP, QUALITY, fos)) {
                fos.flush();

                // 对于Android 10+，添加到媒体库
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
                    // The media store copy goes under Pictures plus only the save folder's last
                    // name, so a folder ".../x/Shots" maps to "Pictures/Shots".
                    values.put(MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + saveFolder.getName());

                    Uri uri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                    );

                    if (uri != null) {
                        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                            // The bitmap is encoded a second time into the media store entry. If
                            // insert returns a null Uri, this copy is skipped but the file is
                            // still returned.
                            bitmap.compress(Bitmap.CompressFormat.WEBP, QUALITY, out);
                        }
                    }
                }
                // The returned File is the copy in saveFolder, not the media store entry.
                return imageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
