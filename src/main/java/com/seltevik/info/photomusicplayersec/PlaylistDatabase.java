/*
 * Stores user playlists in a local SQLite database with two tables. playlist holds ids and names,
 * and playlist_songs holds one row per song in a playlist, linked through cat_id to playlist_id.
 * The delete and update methods return whether at least one row changed. The query methods return
 * cursors that the caller must close.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaylistDatabase extends SQLiteOpenHelper {

    public PlaylistDatabase(Context context) {
		// The schema is at version 1; raising the version makes onUpgrade drop both tables, which
		// loses all saved playlists.
		super(context, "MusicPip.db", null, 1);
	}

    /**
     * Touches only the playlist table; rows in playlist_songs with this id are removed separately
     * by deleteCategorySongs.
     */
    public boolean deletePlaylist(int playlistId) {
		return getWritableDatabase().delete("playlist", "playlist_id='" + playlistId + "'", null) > 0;
	}

    /**
     * With no cat_id in the condition, this removes the path from every playlist.
     */
    public boolean deletePlaylistSong(String path) {
		return getWritableDatabase().delete("playlist_songs", "pls_path=?", new String[]{path}) > 0;
	}

    /**
     * Removes the song from the one playlist whose id is playlistId.
     */
    public boolean deletePlaylistSong(String path, int playlistId) {
		return getWritableDatabase().delete("playlist_songs", "pls_path=? and cat_id=?", new String[]{path, String.valueOf(playlistId)}) > 0;
	}

    /**
     * Points every playlist row of the song at oldPath at its new name and path.
     */
    public boolean renamePlaylistSong(String oldPath, String newName, String newPath) {
		ContentValues contentValues = new ContentValues();
        contentValues.put("pls_name", newName);
        contentValues.put("pls_path", newPath);
		return getWritableDatabase().update("playlist_songs", contentValues, "pls_path=?", new String[]{oldPath}) > 0;
	}

    public boolean deleteCategorySongs(int playlistId) {
		return getWritableDatabase().delete("playlist_songs", "cat_id='" + playlistId + "'", null) > 0;
	}

    public Cursor getPlaylists() {
		return getReadableDatabase().rawQuery("select * from playlist", null);
	}

	/**
	 * Columns come back in the order 0 pls_id, 1 pls_name, 2 pls_music_id, 3 pls_path. This order
	 * differs from the table's, so index-based readers must follow this list.
	 */
	public Cursor getPlaylistSongs(int playlistId) {
        return getReadableDatabase()
                .rawQuery("select pls_id,pls_name,pls_music_id,pls_path from playlist_songs where cat_id=" + playlistId, null);
    }

	/**
	 * Returns true even when the insert fails, because SQLiteDatabase.insert reports failure as -1
	 * rather than throwing.
	 */
	public boolean addPlaylist(String name) {
		SQLiteDatabase writableDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_name", name);
		writableDatabase.insert("playlist", null, contentValues);
		return true;
	}

    public boolean addPlaylistSong(String name, String path, int playlistId, String musicId) {
		SQLiteDatabase writableDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
        contentValues.put("pls_name", name);
        contentValues.put("pls_path", path);
        contentValues.put("pls_music_id", musicId);
        contentValues.put("cat_id", playlistId);
		writableDatabase.insert("playlist_songs", null, contentValues);
		return true;
	}

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE playlist(playlist_id INTEGER PRIMARY KEY, playlist_name TEXT)");
        // pls_id and playlist_id are INTEGER PRIMARY KEY, so SQLite assigns them on insert, which
        // is why the add methods never set them.
        sqLiteDatabase.execSQL("CREATE TABLE playlist_songs(pls_id INTEGER PRIMARY KEY, pls_name TEXT, pls_path TEXT, pls_music_id TEXT, cat_id INTEGER, FOREIGN KEY(cat_id) REFERENCES playlist(playlist_id))");
	}

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS playlist");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS playlist_songs");
		onCreate(sqLiteDatabase);
	}
}
