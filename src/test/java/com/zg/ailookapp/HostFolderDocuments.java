/*
 * A documents provider over one folder for tests that go through the system folder picker. install
 * points the static root at the folder and creates the provider with the settings that
 * DocumentsProvider requires. It returns the tree Uri for the id "root". Ids are "root" for the
 * folder itself and "root/" plus a relative path for what is inside it. file maps an id back to a
 * file, and createDocument builds new ids in the same form for the query and open calls to
 * resolve.
 */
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

/**
 * The host's part of the system folder picker: a documents provider over one folder, as the
 * phone's storage provider is. The tree Uri it hands out is what the picker returns.
 */
public class HostFolderDocuments extends DocumentsProvider {
    public static final String AUTHORITY = "host.documents";
    private static File root;

    /** Installs the provider over the folder and returns the tree Uri of the folder. */
    public static Uri install(File folder) {
        root = folder;
        folder.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // DocumentsProvider refuses to attach unless the provider is exported, grants Uri
        // permissions and is guarded by MANAGE_DOCUMENTS for both reading and writing.
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(HostFolderDocuments.class).create(info);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    }

    private static File file(String docId) {
        // Any id other than "root" has its "root/" prefix cut off and the rest resolved inside the
        // folder: "root/a.txt" gives folder/a.txt.
        return docId.equals("root") ? root : new File(root, docId.substring("root/".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor c = new MatrixCursor(new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE});
        // One root whose top document is the folder itself.
        c.addRow(new Object[]{"root", "root", "storage"});
        return c;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        File f = file(documentId);
        MatrixCursor c = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE});
        // Directories report the directory MIME type; files are typed from their extension through
        // MimeTypeMap, which gives null for an extension it does not know.
        c.addRow(new Object[]{documentId, f.getName(), f.isDirectory() ? Document.MIME_TYPE_DIR
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getName())), f.length()});
        return c;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        // Answers with the parent's own single row and does not read the folder's contents.
        return queryDocument(parentDocumentId, projection);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // A plain prefix test: "root/a.txt" counts as a child of "root", and since every id here
        // begins with "root", every document counts as a child of the root.
        return documentId.startsWith(parentDocumentId);
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        try {
            File f = new File(file(parentDocumentId), displayName);
            // A name that already exists fails instead of being overwritten or renamed.
            if (!f.createNewFile()) {
                throw new FileNotFoundException(f + " exists");
            }
            // The id is the parent id plus the name, which file resolves back to the new file; the
            // MIME type is ignored and no extension is added.
            return parentDocumentId + "/" + displayName;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        // Opens the file directly, with the mode string turned into open flags.
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
