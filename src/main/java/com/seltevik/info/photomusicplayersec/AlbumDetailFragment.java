/*
 * Scans every music row of the external media store and keeps those whose album column equals the
 * selected album. It collects the display name, file path and id of each match into three lists
 * aligned by index. The grid_list preference decides whether the list or the grid is visible.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.SongAdapter;

import java.util.ArrayList;

/**
 * Lists the songs of the album held in PlaybackState.selectedAlbum, through one adapter shared by a
 * list and a grid.
 */
public class AlbumDetailFragment extends Fragment {
    ArrayList<String> albumIds;
    ArrayList<String> albumNames;
    ArrayList<String> albumPaths;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so these hold the views of the most recently created instance.
     */
    public static ListView listView;
    public static GridView gridView;
    public static SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_list_album, viewGroup, false);
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        this.albumNames = new ArrayList<>();
        this.albumPaths = new ArrayList<>();

        this.albumIds = new ArrayList<>();
        // Columns are read by position in this projection: 0 is the id, 1 the display name, 2 the
        // album and 3 the file path. Reordering the array would shift every getString below.
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name", "album", "_data", "artist", "duration"}, "is_music != 0", null, null);
        while (managedQuery.moveToNext()) {
            // An exact, case-sensitive string match, so albums whose names differ only in letter
            // case are kept apart.
            if (managedQuery.getString(2).equals(PlaybackState.selectedAlbum)) {

                // Name, path and id are appended together, so the three lists stay the same length
                // and index i names one song.
                this.albumNames.add(managedQuery.getString(1));

                this.albumPaths.add(managedQuery.getString(3));

                this.albumIds.add(managedQuery.getString(0));
            }
        }
        listView = (ListView) inflate.findViewById(R.id.recyclerview);
        SongAdapter songAdapter = new SongAdapter(getActivity(), this.albumNames, this.albumPaths, this.albumIds, "albums");
        listView.setAdapter(songAdapter);
        gridView = inflate.findViewById(R.id.grid_all);
        gridView.setAdapter(songAdapter);
        // grid_list defaults to false, so with no saved preference the list shows and the grid is
        // hidden.
        if (!prefs.getBoolean("grid_list", false)) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        return inflate;
    }
}
