/* Stand-in for wildma PictureSelector (com.wildma.pictureselector, app-modified 2.x), not served by any registry here: only what this app calls. */
package com.wildma.pictureselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The picked picture as a content Uri, as a device's album hands it back to an ACTION_PICK
 * (PictureSelectActivity sets it as the result's data): a query gives its file path in the
 * MediaStore's _data column, its name and type; the file can be opened for reading. Authority:
 * the app's package + ".pictureselector" (declared in the app manifest).
 */
public class PictureProvider extends ContentProvider {

    private static final String PATH = "path";

    public static Uri uriOf(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".pictureselector")
                .appendPath("picture").appendQueryParameter(PATH, file.getAbsolutePath()).build();
    }

    private static File fileOf(Uri uri) throws FileNotFoundException {
        String path = uri.getQueryParameter(PATH);
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return new File(path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileOf(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (MediaStore.MediaColumns.DATA.equals(columns[i])) {
                row[i] = file.getAbsolutePath();
            } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (MediaStore.MediaColumns.MIME_TYPE.equals(columns[i])) {
                row[i] = getType(uri);
            } else if (MediaStore.MediaColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getQueryParameter(PATH);
        String ext = path == null ? null : MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
