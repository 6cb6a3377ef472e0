// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit), written for this project: the command-line split
// and the SAF bridge. The library names a content Uri as an "saf:" input that its own ffmpeg opens;
// the host's ffmpeg reads files, so the content is copied to a file under the app's cache instead.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKitConfig {
    private FFmpegKitConfig() {
    }

    /** A path ffmpeg can read for the Uri (a file Uri's own path, else a copy in the cache), or null. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "ffmpegkit-saf");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "input" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(dir, System.nanoTime() + "-" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            in.transferTo(out);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Splits a command line on spaces; single or double quotes keep spaces inside one argument. */
    public static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    cur.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) {
                    args.add(cur.toString());
                    cur.setLength(0);
                    inArg = false;
                }
            } else {
                cur.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(cur.toString());
        }
        return args.toArray(new String[0]);
    }
}
