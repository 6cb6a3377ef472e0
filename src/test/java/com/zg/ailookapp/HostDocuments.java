package com.zg.ailookapp;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's part that Robolectric leaves out: the phone's document picker storage (a
 * DocumentsProvider over a folder). Files the tests offer to the app's pickers, and folders the
 * user picks to save into, live here; document ids are paths relative to the folder.
 */
public class HostDocuments extends DocumentsProvider {
    public static final String AUTHORITY = "com.zg.ailookapp.test.documents";
    private static File root;

    /** Registers the provider over a fresh folder and returns the folder. */
    public static File install() throws IOException {
        root = Files.createTempDirectory("host-documents").toFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(HostDocuments.class).create(info);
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
        return root.toPath().relativize(file.toPath()).toString();
    }

    private static File file(String id) throws FileNotFoundException {
        File f = new File(root, id);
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
    public Cursor queryRoots(String[] projection) {
        MatrixCursor c = new MatrixCursor(projection != null ? projection
                : new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        c.newRow().add(Root.COLUMN_ROOT_ID, "root").add(Root.COLUMN_DOCUMENT_ID, "")
                .add(Root.COLUMN_TITLE, "Host").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE);
        return c;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS});
        row(c, file(documentId));
        return c;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS});
        File[] children = file(parentDocumentId).listFiles();
        if (children != null) {
            for (File f : children) {
                row(c, f);
            }
        }
        return c;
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
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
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
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (ext == null) {
            ext = mimeType.equals("audio/mpeg") ? "mp3" : mimeType.endsWith("wav") ? "wav" : null;
        }
        String name = ext == null || displayName.endsWith("." + ext) ? displayName : displayName + "." + ext;
        File f = new File(file(parentDocumentId), name);
        try {
            if (!f.createNewFile()) {
                throw new FileNotFoundException("exists: " + f);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return id(f);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId);
    }
}
