/*
 * Serves files in a temporary folder to the app through document Uris, the way a picker's storage
 * would. install creates the folder and registers the provider. document and tree then build the
 * Uris a picker returns, and the provider answers type, query, open and create calls against them.
 * Every member reads the static root, so install has to run first. Ids go through file, which maps
 * them to paths under the folder.
 */
package com.zg.ailookapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's part that Robolectric leaves out: the phone's document storage behind the pickers,
 * over a folder. It answers the document calls the app makes (type, query, open, create) as a
 * documents provider does; Robolectric's resolver calls providers in the pre-O query form that
 * DocumentsProvider refuses, so this is a plain ContentProvider. Document ids are paths relative
 * to the folder.
 */
public class HostDocuments extends ContentProvider {
    /**
     * The only method call handles itself; any other name goes to ContentProvider's default.
     */
    private static final String CREATE = "android:createDocument";
    public static final String AUTHORITY = "com.zg.ailookapp.test.documents";
    /**
     * Static so the static Uri helpers and the provider instance Robolectric creates share one
     * folder; install sets it.
     */
    private static File root;

    /** Registers the provider over a fresh folder and returns the folder. */
    public static File install() throws IOException {
        root = Files.createTempDirectory("host-documents").toFile();
        Robolectric.setupContentProvider(HostDocuments.class, AUTHORITY);
        return root;
    }

    /** The content Uri the picker hands back for a file in the folder. */
    public static Uri document(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, id(file));
    }

    /** The tree Uri the folder picker hands back for a sub-folder (created if needed). */
    public static Uri tree(String folder) {
        new File(root, folder).mkdirs();
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder);
    }

    private static String id(File file) {
        // For root/a/b.mp3 the id is "a/b.mp3"; a file outside root would give a path that starts
        // with "..".
        return root.toPath().relativize(file.toPath()).toString();
    }

    private static File file(String id) throws FileNotFoundException {
        File f = new File(root, id);
        // Normalizing removes ".." segments, so an id such as "../x" points outside root and is
        // refused. query and getType turn that refusal into null.
        if (!f.toPath().normalize().startsWith(root.toPath())) {
            throw new FileNotFoundException(id);
        }
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // With no projection, the five standard document columns are used; with a projection, the
        // row keeps only the columns asked for.
        MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS});
        try {
            // Each query yields exactly one row, for the named document itself; the contents of a
            // directory are not listed.
            row(c, file(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mime(file(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static void row(MatrixCursor c, File f) {
        c.newRow().add(Document.COLUMN_DOCUMENT_ID, id(f)).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_MIME_TYPE, mime(f)).add(Document.COLUMN_SIZE, f.length())
                .add(Document.COLUMN_FLAGS, f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
    }

    private static String mime(File f) {
        if (f.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = f.getName();
        // With no dot in the name, lastIndexOf gives -1 and the whole name counts as the
        // extension; "Song.MP3" gives "mp3".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // Used when MimeTypeMap returns no type for the extension; any extension not listed
            // becomes application/octet-stream.
            mime = switch (ext) {
                case "mp3" -> "audio/mpeg";
                case "wav" -> "audio/x-wav";
                case "jpeg", "jpg" -> "image/jpeg";
                default -> "application/octet-stream";
            };
        }
        return mime;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as "r" or "rw", becomes open flags, and an id outside the folder
        // fails with FileNotFoundException.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /** DocumentsContract.createDocument: a new file in the parent document, named and typed as asked. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!CREATE.equals(method)) {
            return super.call(method, arg, extras);
        }
        // The parent is the Uri the app passed to createDocument, either a plain document Uri or a
        // tree-based one.
        Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
        try {
            String id = createDocument(DocumentsContract.getDocumentId(parent),
                    extras.getString(Document.COLUMN_MIME_TYPE), extras.getString(Document.COLUMN_DISPLAY_NAME));
            Bundle out = new Bundle();
            // The result keeps the parent's form: under a tree Uri the new document is addressed
            // through the same tree, otherwise by a plain document Uri.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.isTreeUri(parent)
                    ? DocumentsContract.buildDocumentUriUsingTree(parent, id) : DocumentsContract.buildDocumentUri(AUTHORITY, id));
            return out;
        } catch (FileNotFoundException e) {
            // A name that is already taken, or a parent outside the folder, reaches the caller as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        // The extension comes from the MIME type, with mp3 and wav as fallbacks. "rec" typed
        // audio/mpeg becomes "rec.mp3", while "rec.mp3" is kept as it is.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (ext == null) {
            // endsWith covers both audio/wav and audio/x-wav; any other unknown type adds no
            // extension.
            ext = mimeType.equals("audio/mpeg") ? "mp3" : mimeType.endsWith("wav") ? "wav" : null;
        }
        String name = ext == null || displayName.endsWith("." + ext) ? displayName : displayName + "." + ext;
        File f = new File(file(parentDocumentId), name);
        try {
            // createNewFile returns false when the name is taken, so an existing file is never
            // overwritten; I/O errors also become FileNotFoundException.
            if (!f.createNewFile()) {
                throw new FileNotFoundException("exists: " + f);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return id(f);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting, deleting and updating rows change nothing here: they return null or 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
