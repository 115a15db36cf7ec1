/*
 * Shows the songs of the playlist held in PlaybackState.currentPlaylist. onCreateView inflates the
 * layout, stores it in the static rootView, creates empty lists and a database helper, and then
 * calls loadSongs, which fills the lists from the database and attaches a new adapter. loadSongs
 * therefore needs rootView and the lists to be set first. The add button hands over to the
 * playlist tab's song picker and records the navigation depth in PlaybackState.listLevel.
 */
package com.seltevik.info.photomusicplayersec;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Songs of the current playlist.  Loads the saved songs whose files still
 * exist, and the add button opens the song picker.
 */
public class PlaylistSongsFragment extends Fragment {

    public static RecyclerView songList;
    Button addSongButton;
    ArrayList<String> songTitles, songIds, songPaths, songDisplayNames;
    public static View rootView;
    PlaylistDatabase dbHelper;


    /**
     * Reads each playlist row as column 0 for the id, 1 for the title, 2 for the display name and
     * 3 for the stored path, then binds a new SongListAdapter built from those parallel lists.
     */
    public void loadSongs(){

        songTitles.clear();
        songIds.clear();
        songPaths.clear();

        Cursor cursor =  dbHelper.getPlaylistSongs(PlaybackState.currentPlaylist);
        while (cursor.moveToNext()){

            // Skip entries whose file no longer exists.
            Uri myUri = Uri.parse(cursor.getString(3));
            if(new File(myUri.getPath()).exists()){

                songIds.add(cursor.getString(0));
                songTitles.add(cursor.getString(1));
                songPaths.add(cursor.getString(3));
                songDisplayNames.add(cursor.getString(2));
            }
        }
        cursor.close();

        // The recycler view is looked up again on every load through the static rootView, so this
        // only works after onCreateView has set rootView.
        songList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(songList.getContext());
        songList.setLayoutManager(linearLayoutManager);

        SongListAdapter songAdapter = new SongListAdapter(getActivity(), songTitles, songIds, songPaths, songDisplayNames);
        songList.setAdapter(songAdapter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sub_plist, container, false);

        rootView = v;

        addSongButton = (Button) v.findViewById(R.id.btn_add_song);

        songTitles = new ArrayList<>();
        songIds = new ArrayList<>();
        songPaths = new ArrayList<>();
        songDisplayNames = new ArrayList<>();
        dbHelper = new PlaylistDatabase(getActivity());

        loadSongs();

        addSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistsFragment.showSongPicker();
                // Level 2 marks that the picker is open; the picker's add button sets it back to
                // 1.
                PlaybackState.listLevel = 2;
            }
        });

        return v;
    }
}
