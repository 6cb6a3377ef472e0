/*
 * Maps a Uri to a filesystem path where it can. File Uris give their path directly; content Uris
 * are matched by authority and then either queried for the media data column or rebuilt from their
 * document id. getRealPath does the dispatch and getMediaDataColumn runs every provider query; any
 * case not handled gives null.
 */
package com.zg.ailookapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * desc:  获取 URI 对应的真实文件路径
 */
public final class RealPathUtil {

    private RealPathUtil() {
    }

    /**
     * 获取 URI 资源 Path
     */
    public static String getRealPath(final Context context, final Uri uri) {
        // A null scheme, and any content authority other than the three checked below, return
        // null.
        String scheme = uri.getScheme();
        String returnPath = null;
        if (scheme == null) {
            return null;
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            returnPath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if (isMediaUri(uri)) {
                returnPath = getMediaDataColumn(context, uri);
            } else if (isDownloadsUri(uri)) {
                // From Android 10 (API 29) on, download documents are not resolved and null is
                // returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return null;
                } else {
                    String id = DocumentsContract.getDocumentId(uri);
                    // For example, a document id of raw:/storage/emulated/0/Download/a.pdf yields
                    // /storage/emulated/0/Download/a.pdf once the four-character prefix is
                    // dropped.
                    if (id.startsWith("raw:")) {
                        returnPath = id.substring(4);
                    } else {
                        Uri contentUri = Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), id);
                        returnPath = getMediaDataColumn(context, contentUri);
                    }
                }
            } else if (isExternalStorageUri(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Ids take the form volume:relative/path, so primary:DCIM/a.jpg maps to the
                // external storage directory plus /DCIM/a.jpg; other volumes leave the result
                // null.
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    returnPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        }

        return returnPath;
    }

    /**
     * MediaProvider
     */
    private static boolean isMediaUri(Uri uri) {
        return "media".equals(uri.getAuthority());
    }

    /**
     * DocumentProvider
     */
    private static boolean isDownloadsUri(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * ExternalStorageProvider
     */
    private static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static String getMediaDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = {column};
        String[] selectionArgs = null;
        String where = null;

        try {
            // Asks for the single data column with no selection, so the first row returned is
            // taken as the answer.
            cursor = context.getContentResolver().query(uri, projection, where,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            // Runs on every exit, including the return from inside the try, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no rows, or throws.
        return null;
    }
}
