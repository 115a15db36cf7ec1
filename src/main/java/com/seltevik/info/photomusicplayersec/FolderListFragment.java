/*
 * Selects the music tracks whose file path contains PlaybackState.selectedFolder and shows their
 * display names, paths and ids through one SongAdapter bound to both a list and a grid.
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
 * Lists the songs whose path contains PlaybackState.selectedFolder. It is opened from
 * FolderFragment.showFolderDetail.
 */
public class FolderListFragment extends Fragment {
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> folderIds;
    ArrayList<String> folderNames;
    ArrayList<String> folderPaths;
    /**
     * Static, so these hold the views of the most recently created instance.
     */
    public static ListView listView;
    public static GridView gridView;
    public static SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_list_folder, viewGroup, false);
        this.folderNames = new ArrayList<>();
        this.folderPaths = new ArrayList<>();
        this.folderIds = new ArrayList<>();
        // Projection positions are 0 for the id, 1 for the display name and 2 for the file path.
        // The getString indexes below rely on this order.
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name", "_data"}, "is_music != 0", null, null);
        while (managedQuery.moveToNext()) {

            // A substring test, not a prefix or equality check, so the folder "/sdcard/Music/"
            // also selects "/sdcard/Music/Rock/b.mp3".
            if (managedQuery.getString(2).contains(PlaybackState.selectedFolder)) {
                // Appended together, so the three lists stay aligned by index.
                this.folderNames.add(managedQuery.getString(1));
                this.folderPaths.add(managedQuery.getString(2));
                this.folderIds.add(managedQuery.getString(0));
            }
        }
        listView = (ListView) inflate.findViewById(R.id.recyclerview);
        SongAdapter songAdapter = new SongAdapter(getActivity(), this.folderNames, this.folderPaths, this.folderIds, "folder");
        listView.setAdapter(songAdapter);
        gridView = (GridView) inflate.findViewById(R.id.grid_all);
        gridView.setAdapter(songAdapter);
        // Must be assigned before the grid_list check below, since that check reads the static
        // prefs field.
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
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
