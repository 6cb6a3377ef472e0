/*
 * Turns a picker result Intent into a readable File. A resolved filesystem path is used as it is
 * when it names an existing file; otherwise the content URI is streamed into a new cache file.
 * Null is returned for a missing URI, a null input stream or any copy exception.
 */
package com.zg.ailookapp.fragment.ai.word;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zg.ailookapp.utils.RealPathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选择结果转为本地文件：能解析出路径时直接使用，否则复制到缓存目录；失败返回 null
 */
public final class GalleryPicker {

    private GalleryPicker() {
    }

    public static File obtainResultFile(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String path = RealPathUtil.getRealPath(context, uri);
        if (path != null && new File(path).isFile()) {
            return new File(path);
        }
        // The timestamp gives each copy its own file name, and the .jpg suffix is fixed whatever
        // the content is.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
