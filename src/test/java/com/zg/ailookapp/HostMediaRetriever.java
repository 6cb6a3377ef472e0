/*
 * Shadows MediaMetadataRetriever by remembering a path and running ffprobe on it for each duration
 * or MIME type request; other keys give null.
 */
package com.zg.ailookapp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The host's part that Robolectric leaves out of MediaMetadataRetriever: the media file is read for
 * real (by the host's ffprobe), which gives its duration and MIME type. Tests that open media pages
 * name it in @Config(shadows = ...).
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // Keeps only the URI's path, which is the file itself for a file URI.
        this.path = uri.getPath();
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        // With no source set, every key gives null.
        if (path == null) {
            return null;
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) {
            String s = ffprobe("format=duration");
            // Seconds become milliseconds: "1.25" gives "1250".
            return s.isEmpty() ? null : String.valueOf(Math.round(Double.parseDouble(s) * 1000));
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_MIMETYPE) {
            String name = ffprobe("format=format_name");
            // Names starting with mp3 map to audio/mpeg; otherwise the first of ffprobe's
            // comma-separated names is used, e.g. "ogg" gives audio/ogg.
            return name.isEmpty() ? null : name.startsWith("mp3") ? "audio/mpeg" : "audio/" + name.split(",")[0];
        }
        return null;
    }

    @Implementation
    protected void release() {
    }

    /**
     * Returns trimmed stdout, or "" on a non-zero exit or any exception. stderr is discarded so
     * only the value is read.
     */
    private String ffprobe(String entry) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (InputStream in = p.getInputStream()) {
                String out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                return p.waitFor() == 0 ? out : "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
