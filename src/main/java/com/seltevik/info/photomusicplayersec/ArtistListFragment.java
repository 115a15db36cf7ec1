/*
 * Filters the external media store down to the tracks of one artist and shows their display names,
 * paths and ids through a SongAdapter bound to both a list and a grid. The artist is read from
 * PlaybackState.selectedArtist while the view is being built.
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
 * Lists the songs whose artist equals PlaybackState.selectedArtist. It is opened from
 * ArtistFragment.showArtistDetail.
 */
public class ArtistListFragment extends Fragment {


    ArrayList<String> artistNames;
    ArrayList<String> artistPaths;
    ArrayList<String> artistIds;
    SharedPreferences.Editor prefsEditor;
    public static ListView listView;
    public static GridView gridView;
    public static SharedPreferences prefs;
    /**
     * Holds the hosting activity from onCreateView; the adapter is built with it.
     */
    Context context;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_list_artist, viewGroup, false);
        context = this.getActivity();

        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        this.artistNames = new ArrayList<>();
        this.artistPaths = new ArrayList<>();
        this.artistIds = new ArrayList<>();
        // Projection positions are 0 for the id, 1 for the display name, 2 for the artist and 3
        // for the file path. The getString calls below depend on this order.
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name", "artist", "_data"}, "is_music != 0", null, null);
        while (managedQuery.moveToNext()) {
            // An exact, case-sensitive match on the artist column; rows for any other artist are
            // skipped.
            if (managedQuery.getString(2).equals(PlaybackState.selectedArtist)) {

                // Name, path and id are appended together, so the three lists stay aligned by
                // index.
                this.artistNames.add(managedQuery.getString(1));

                this.artistPaths.add(managedQuery.getString(3));

                this.artistIds.add(managedQuery.getString(0));
            }
        }
        listView = (ListView) inflate.findViewById(R.id.recyclerview);
        SongAdapter songAdapter = new SongAdapter(context, this.artistNames, this.artistPaths, this.artistIds, "artist");
        listView.setAdapter(songAdapter);
        gridView = (GridView) inflate.findViewById(R.id.grid_all);
        gridView.setAdapter(songAdapter);
        // grid_list false shows the list, and true shows the grid.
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
