/*
 * Stands in for MediaStore in tests. An insert stores a path in the list and answers a uri whose
 * id is that path's place, counted from 1. A query turns such an id back into a one-row cursor.
 * Update and delete change nothing and report 0.
 */
package dalverix.shva.photo.frame;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's MediaStore: an inserted row gets its file path (a new one under DCIM when none is
 * given), and a query of a row answers its id and path.
 */
public class MediaStoreHost extends ContentProvider {
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        // With two rows already stored, an insert without DATA records /sdcard/DCIM/IMG_3.jpg and
        // answers id 3.
        paths.add(path != null ? path : "/sdcard/DCIM/IMG_" + (paths.size() + 1) + ".jpg");
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        long id = ContentUris.parseId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            // Id 3 reads paths.get(2). Any column other than DATA and _id answers 0.
            row.add(column.equals(MediaStore.Images.Media.DATA) ? paths.get((int) id - 1) : column.equals("_id") ? id : 0);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
