/*
 * Loads every music track from the external media store into three parallel static lists of
 * display names, file paths and ids. One SongAdapter shows them and is bound to both a list and a
 * grid. newInstance stores a title in the arguments bundle, and onCreate reads it back without a
 * null check, so the fragment has to be created through newInstance.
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
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.SongAdapter;

import java.util.ArrayList;

public class AllSongsFragment extends Fragment {

    /**
     * Static, so each onCreateView replaces these lists for every reader of
     * AllSongsFragment.songIds and its siblings. Index i in all three refers to the same track.
     */
    public static ArrayList<String> songIds;
    public static ArrayList<String> songNames;
    public static ArrayList<String> songPaths;
    SharedPreferences.Editor prefsEditor;
    GridView gridView;
    private String fragmentTitle;
    SharedPreferences prefs;
    private ListView listView;

    /**
     * The title goes into the arguments bundle, which the framework restores when it re-creates
     * the fragment, unlike a constructor parameter.
     */
    public static AllSongsFragment newInstance(String str) {
        AllSongsFragment allSongsFragment = new AllSongsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        allSongsFragment.setArguments(bundle);
        return allSongsFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.fragmentTitle = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        ImageView iv_dark = inflate.findViewById(R.id.iv_dark);
        // dark_home defaults to false, so the iv_dark image stays hidden until the preference is
        // set to true.
        if (!prefs.getBoolean("dark_home", false)) {
            iv_dark.setVisibility(View.GONE);
        } else {
            iv_dark.setVisibility(View.VISIBLE);
        }
        this.songNames = new ArrayList<>();
        this.songPaths = new ArrayList<>();
        this.songIds = new ArrayList<>();
        this.songNames.clear();
        this.songPaths.clear();
        this.songIds.clear();
        // Projection positions are 0 for the id, 1 for the title, 2 for the file path and 3 for
        // the display name. The names shown come from column 3, not the title column.
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name"}, "is_music != 0", null, null);
        while (managedQuery.moveToNext()) {
            this.songNames.add(managedQuery.getString(3));
            this.songPaths.add(managedQuery.getString(2));
            this.songIds.add(managedQuery.getString(0));
        }
        gridView = inflate.findViewById(R.id.grid_all);
        this.listView = (ListView) inflate.findViewById(R.id.recyclerview);
        SongAdapter songAdapter = new SongAdapter(getActivity(), this.songNames, this.songPaths, this.songIds, "all");
        listView.setAdapter(songAdapter);
        gridView.setAdapter(songAdapter);
        // grid_list false, the default, shows the list and hides the grid; true does the reverse.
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
