/*
 * Gives Robolectric tests real media handling by running the host's ffmpeg and ffprobe: ffmpeg
 * writes or converts files, durationMs reads their length, and frequency estimates the pitch from
 * decoded samples. The Retriever shadow keeps one readable file per data source and asks
 * durationMs for any duration the parent shadow lacks. Store is a content provider whose rows,
 * insert URIs and per-id files sit in static state shared by every instance. install must run
 * before Store is used, because it clears that state, makes a new file directory and registers the
 * provider under the media authority.
 */
package com.zg.ailookapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's media parts that Robolectric leaves out, played with the host's ffmpeg: media
 * durations (MediaMetadataRetriever reads real files), the shared media store (MediaStore inserts
 * land in files), and test audio made to order.
 */
public final class HostMedia {
    /**
     * Only static helpers and nested types; never instantiated.
     */
    private HostMedia() {
    }

    /** Runs ffmpeg (quiet, overwrite) and fails the test when it fails. */
    public static File ffmpeg(File out, String... args) {
        // "-v error" limits output to errors and "-y" overwrites out without a prompt. The output
        // path is appended after the caller's args, so args carry the input and format options.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out.getAbsolutePath());
        String result = run(cmd);
        // run gives null on a non-zero exit or an I/O error; the full command goes into the
        // message.
        if (result == null) {
            throw new AssertionError("ffmpeg failed: " + cmd);
        }
        return out;
    }

    /** Duration in milliseconds as ffprobe reads it, or -1 when the file is no media. */
    public static long durationMs(File file) {
        // "csv=p=0" prints only the duration in seconds, e.g. "2.5" becomes 2500 ms.
        String out = run(List.of("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getAbsolutePath()));
        try {
            // Any output that is not a number also ends in -1.
            return out == null ? -1 : Math.round(Double.parseDouble(out.trim()) * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The main frequency of the audio in Hz, from zero crossings of its first channel. */
    public static double frequency(File file) throws IOException {
        File raw = File.createTempFile("pcm", ".raw");
        // Decodes to mono signed 16-bit little-endian samples at 44100 Hz, two bytes per sample.
        ffmpeg(raw, "-i", file.getAbsolutePath(), "-ac", "1", "-ar", "44100", "-f", "s16le");
        byte[] b = Files.readAllBytes(raw.toPath());
        int crossings = 0;
        short prev = 0;
        for (int i = 0; i + 1 < b.length; i += 2) {
            // The low byte is masked so it is not sign-extended, while the shifted high byte keeps
            // the sign; bytes 0x00, 0xFF give -256.
            short s = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
            // Counts only upward crossings, one per cycle. prev starts at 0, so the first sample
            // never counts.
            if (prev < 0 && s >= 0) {
                crossings++;
            }
            prev = s;
        }
        // Crossings per second: 440 crossings in 88200 bytes (1 s) give 440 Hz. Zero bytes give 0
        // / 0.0, which is NaN.
        return crossings / (b.length / 2 / 44100.0);
    }

    /**
     * Returns stdout and stderr together on exit code 0, otherwise null. Stdin comes from
     * /dev/null, so a tool that reads input gets end of input. All output is read before waitFor,
     * so the child cannot stall on a full pipe.
     */
    private static String run(List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            String out = new String(p.getInputStream().readAllBytes());
            return p.waitFor() == 0 ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** MediaMetadataRetriever over real files: durations come from ffprobe. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        /**
         * The file that extractMetadata probes; null until a source is set or when copying failed.
         */
        private File file;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            file = new File(path);
        }

        @Implementation
        @Override
        protected void setDataSource(MediaDataSource source) {
            super.setDataSource(source);
            try {
                // A MediaDataSource has no path, so its bytes are copied into a temp file that
                // ffprobe can read.
                file = File.createTempFile("retriever", ".media");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[64 * 1024];
                    long pos = 0;
                    int n;
                    // Reads 64 KiB chunks at rising offsets until readAt returns 0 or -1.
                    while ((n = source.readAt(pos, buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, n);
                        pos += n;
                    }
                }
            } catch (IOException e) {
                file = null;
            }
        }

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            String value = super.extractMetadata(keyCode);
            // A value from the parent shadow wins. ffprobe is asked only for the duration, and
            // only when there is a file.
            if (value == null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && file != null) {
                long ms = durationMs(file);
                // durationMs's -1 becomes null, the same as a missing key.
                return ms < 0 ? null : String.valueOf(ms);
            }
            return value;
        }
    }

    /**
     * The phone's media store (authority "media"): each insert gets a row and a file; a table's query lists its
     * rows (id, size and path from the file, the other columns as inserted).
     */
    public static class Store extends ContentProvider {
        /**
         * Inserted values by row id.
         */
        static final Map<Long, ContentValues> rows = new ConcurrentHashMap<>();
        /**
         * The URI each row was inserted under; query matches it exactly to pick a table's rows.
         */
        static final Map<Long, Uri> tables = new ConcurrentHashMap<>();
        /**
         * Holds one file per row, named by its id.
         */
        static File dir;

        public static void install() throws IOException {
            rows.clear();
            tables.clear();
            dir = Files.createTempDirectory("host-media").toFile();
            Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        }

        /** The file saved under this display name, or null. */
        public static File saved(String displayName) {
            // Returns the first row whose display name matches. The file exists only once
            // something opened it for writing.
            for (Map.Entry<Long, ContentValues> e : rows.entrySet()) {
                if (displayName.equals(e.getValue().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))) {
                    return new File(dir, String.valueOf(e.getKey()));
                }
            }
            return null;
        }

        public static Map<Long, ContentValues> rows() {
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids run from 1: after two inserts the next id is 3. The values are copied, so later
            // edits by the caller do not show here.
            long id = rows.size() + 1;
            rows.put(id, new ContentValues(values));
            tables.put(id, uri);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file named by the URI's trailing id; a "w" mode creates it.
            return ParcelFileDescriptor.open(new File(dir, String.valueOf(ContentUris.parseId(uri))),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection the cursor has only _ID.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{MediaStore.MediaColumns._ID});
            // Walks ids in order, so rows come out in insert order.
            for (long id = 1; id <= rows.size(); id++) {
                if (!uri.equals(tables.get(id))) {
                    continue;
                }
                File f = new File(dir, String.valueOf(id));
                MatrixCursor.RowBuilder row = c.newRow();
                for (String col : c.getColumnNames()) {
                    row.add(col, switch (col) {
                        // Id, size and path come from the id and its file, and a size is 0 while
                        // no file exists. Other columns are the inserted values, or null.
                        case MediaStore.MediaColumns._ID -> id;
                        case MediaStore.MediaColumns.SIZE -> f.length();
                        case MediaStore.MediaColumns.DATA -> f.getAbsolutePath();
                        default -> rows.get(id).get(col);
                    });
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Same MIME type for every URI.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the row only, returning 1 when one existed. Its file and tables entry
            // remain.
            return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports no rows changed.
            return 0;
        }
    }
}
