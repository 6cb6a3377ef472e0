/*
 * Walks external storage recursively on a background thread and collects every file whose
 * lower-cased name ends in one of the listed video extensions. Each match becomes a VideoBean with
 * its file URI, name, size and a duration taken from MediaMetadataRetriever reading the file path.
 * The other duration lookups (URI retriever, MediaStore by display name, ExoPlayerKit) feed only
 * the log output. Start it with execute(); AsyncTask's onPostExecute then hands the list to the
 * listener once, on the main thread.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zg.ailookapp.utils.ExoPlayerKit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocalVideoScanner extends AsyncTask<Void, Void, List<VideoBean>> {
    public interface OnScanListener {
        void onScan(List<VideoBean> list);
    }

    /**
     * Suffixes are compared against the name after lower-casing, so "Clip.MP4" matches ".mp4".
     */
    private static final String[] EXT = {".mp4", ".avi", ".mkv", ".mov", ".wmv", ".rmvb", ".flv", ".3gp", ".webm"};

    private final Context ctx;
    private final OnScanListener listener;

    public LocalVideoScanner(Context ctx, OnScanListener l) {
        this.ctx = ctx;
        this.listener = l;
    }

    @Override
    protected List<VideoBean> doInBackground(Void... voids) {
        ArrayList<VideoBean> out = new ArrayList<>();
        // The result list is filled in place by the recursive walk and returned to AsyncTask,
        // which passes it to onPostExecute.
        walk(Environment.getExternalStorageDirectory(), out);
        return out;
    }

    /**
     * Depth-first traversal, so results follow the order that listFiles returns, which is not
     * sorted.
     */
    private void walk(File dir, List<VideoBean> out) {
        File[] fs = dir.listFiles();
        // listFiles gives null for a path that cannot be listed (not a directory, no permission,
        // I/O error), so that branch simply contributes nothing.
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) {
                walk(f, out);
            } else {
                // Locale.ROOT keeps lower-casing independent of the device language, so extension
                // matching is the same on every locale.
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String e : EXT) if (name.endsWith(e)) {
                    Uri uri = Uri.fromFile(f);
                    getDuration(ctx,uri);
                    long duration = getDuration(ctx,f);
                    Log.i("zxd", "walk0: "+getDuration(ctx,uri));
                    Log.i("zxd", "walk1: "+getDuration(ctx,f));
                    Log.i("zxd", "walk2: "+queryVideoWithMediaStore(ctx,f));
                    Log.i("zxd", "walk3: "+ ExoPlayerKit.get().getDurationByFile(f.getAbsolutePath()));
                    out.add(new VideoBean(uri, f.getName(), f.length(), duration));
                    // Stops checking suffixes after the first match, so each file is added at most
                    // once.
                    break;
                }
            }
        }
    }


    /**
     * Returns the container duration in milliseconds, or 0 when the key is missing or any
     * exception occurs, including a non-numeric value. The inner finally releases the retriever
     * before the outer catch runs.
     */
    private long getDuration(Context ctx, Uri uri) {
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(ctx, uri);
                String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return Long.parseLong(d == null ? "0" : d);
            } finally {
                r.release();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens the file by absolute path with a header map that declares "video/mp4" for every file.
     * A failure is printed and leaves 0. An IOException from release() is rethrown unchecked.
     */
    private static long getDuration(Context c, File f) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long dur = 0;
        try {
            mmr.setDataSource(f.getAbsolutePath(), new HashMap<String, String>() {
                {
                    put("mime-type", "video/mp4");
                }
            });
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            dur = Long.parseLong(time == null ? "0" : time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }


        return dur;
    }


    /**
     * Finds the row by DISPLAY_NAME alone, so the first row returned is used when several folders
     * hold a file with the same name. Returns milliseconds, or 0 when no row is found or the query
     * throws.
     */
    private long queryVideoWithMediaStore(Context context, File videoFile) {
        String[] projection = {MediaStore.Video.Media.DURATION};
        String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = {videoFile.getName()};
        long durationMs = 0;
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                durationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // Log split example: 125000 ms gives 125 s, printed as 2 minutes and 5 seconds.
                long seconds = durationMs / 1000;
                Log.d("VideoDuration", "Duration from MediaStore: " + (seconds / 60) + "分" + (seconds % 60) + "秒 (" + durationMs + "毫秒)");

            } else {
                Log.e("VideoDuration", "未在 MediaStore 中找到指定文件");
            }
        } catch (Exception e) {
            Log.e("VideoDuration", "通过 MediaStore 查询视频时长失败", e);
        }
        return durationMs;
    }

    /**
     * Runs on the main thread after doInBackground, so the listener may touch views directly.
     */
    @Override
    protected void onPostExecute(List<VideoBean> list) {
        listener.onScan(list);
    }
}
