// Stand-in for the device's media store (authority "media"), used by the start class and the tests and
// not declared in the manifest: audio and image rows kept in SQLite; there is no album art.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    // Table i serves <volume>/<kind>/media as code 2i and <volume>/<kind>/media/<id> as code 2i+1.
    private static final String[] TABLES = {"external_audio", "internal_audio", "external_images", "internal_images"};
    private static final String AUDIO_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
            + " _display_name TEXT, artist TEXT, album TEXT, album_id INTEGER, _data TEXT, duration INTEGER,"
            + " _size INTEGER, mime_type TEXT, date_added INTEGER, is_music INTEGER DEFAULT 1,"
            + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)";
    private static final String IMAGE_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
            + " _display_name TEXT, _data TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER)";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        for (int i = 0; i < TABLES.length; i++) {
            String path = TABLES[i].replace('_', '/') + "/media";
            // Only audio and images on the external and internal volumes are matched here; other
            // media URIs, such as video or files, make match throw IllegalArgumentException, while
            // Android's media provider serves those collections.
            matcher.addURI(AUTHORITY, path, 2 * i);
            matcher.addURI(AUTHORITY, path + "/#", 2 * i + 1);
        }
        helper = new SQLiteOpenHelper(getContext(), "host_media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + (table.endsWith("audio") ? AUDIO_COLUMNS : IMAGE_COLUMNS));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private int match(Uri uri) {
        int code = matcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String where(int code, String selection) {
        return code % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(int code, Uri uri, String[] selectionArgs) {
        return code % 2 == 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().endsWith("/thumbnails")) {
            return new MatrixCursor(projection); // no thumbnails are made here: readers fall back to the file
        }
        int code = match(uri);
        Cursor cursor = helper.getReadableDatabase().query(TABLES[code / 2], projection, where(code, selection),
                args(code, uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code % 2 == 1) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // Only the values passed in are stored; Android's media provider fills columns such as
        // date_added itself, while here they stay null unless the caller supplies them.
        long id = helper.getWritableDatabase().insert(TABLES[code / 2], null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().delete(TABLES[code / 2], where(code, selection),
                args(code, uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().update(TABLES[code / 2], values, where(code, selection),
                args(code, uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        if (matcher.match(uri) % 2 != 1) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // A row's own file is opened from its _data; album art (<volume>/audio/media/<id>/albumart) is not kept here.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) % 2 != 1) {
            throw new FileNotFoundException("No file for " + uri);
        }
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No row for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
