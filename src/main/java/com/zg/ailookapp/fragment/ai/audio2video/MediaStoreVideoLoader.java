/*
 * Loads all video or audio entries from MediaStore on a background thread and posts the finished
 * list back to the main thread through a Handler. Each row's content URI is built from its _ID
 * appended to the table URI. Videos reuse LocalVideoScanner's listener type, and audio uses its
 * own. For videos whose stored duration is 0, FFmpegUtil.getDurationByUri supplies the duration.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreVideoLoader {

    public interface OnAudioScanListener {
        void onAudioScan(List<AudioBean> list);
    }

    /** 用 MediaStore 拉全部本地视频，回调主线程 */
    public static void load(Context ctx, LocalVideoScanner.OnScanListener l) {
        // AsyncTask.execute(Runnable) runs on AsyncTask's default serial executor, so this work
        // queues behind other tasks started the same way.
        AsyncTask.execute(() -> {
            List<VideoBean> out = new ArrayList<>();
            Uri table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] proj = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATA
            };
            // No selection and no sort order, so every row comes back in the provider's default
            // order. The cursor is closed by try-with-resources. An exception thrown here leaves
            // the lambda before the post, and the listener is not called.
            try (Cursor c = ctx.getContentResolver().query(table, proj, null, null, null)) {
                if (c != null) {
                    while (c.moveToNext()) {
                        // Fixed indexes 0, 1 and 2 follow the projection order: _ID, DISPLAY_NAME,
                        // SIZE.
                        long id = c.getLong(0);
                        Uri uri = ContentUris.withAppendedId(table, id);
                        String name = c.getString(1);
                        long size = c.getLong(2);
                        long duration = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // A stored duration of 0 triggers a second lookup through FFmpegUtil on
                        // the content URI.
                        if (duration==0){
                            duration =  FFmpegUtil.getDurationByUri(ctx,uri);
                            Log.e("zxd", "load:durationByUri1= "+duration);
                        }
                        out.add(new VideoBean(uri, name, size, duration));
                    }
                }
            }
            // Posted even when the cursor is null, so the listener then receives an empty list on
            // the main thread.
            new Handler(Looper.getMainLooper()).post(() -> l.onScan(out));
        });
    }

    /** 音频同理 */
    public static void loadAudios(Context ctx, OnAudioScanListener l) {
        AsyncTask.execute(() -> {
            List<AudioBean> out = new ArrayList<>();
            Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] proj = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA
            };
            try (Cursor c = ctx.getContentResolver().query(table, proj, null, null, null)) {
                if (c != null) {
                    while (c.moveToNext()) {
                        long id = c.getLong(0);
                        Uri uri = ContentUris.withAppendedId(table, id);
                        String name = c.getString(1);
                        long size = c.getLong(2);
                        // Audio uses the stored duration as-is, with no fallback, so it may be 0.
                        long duration = c.getLong(3);
                        out.add(new AudioBean(uri, name, size, duration));
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> l.onAudioScan(out));
        });
    }

}
