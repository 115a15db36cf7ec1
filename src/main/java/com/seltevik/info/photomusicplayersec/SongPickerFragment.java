package com.seltevik.info.photomusicplayersec;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AddSongAdapter;

import java.util.ArrayList;

/**
 * "Add songs to playlist" screen: lists every song on the device, marks
 * the ones already in the current playlist, and on the button tap writes
 * the selection back to the database.
 */
public class SongPickerFragment extends Fragment {

    public static RecyclerView songList;
    Button addButton;

    // Display names of the songs already saved in the current playlist.
    static ArrayList<String> existingTitles;
    // Media ids of all device songs, parallel to songTitles.
    static ArrayList<String> songIds;
    static PlaylistDatabase dbHelper;

    static ArrayList<String> songTitles;
    static ArrayList<String> songPaths;
    // "1" for a selected row, "0" otherwise.
    static ArrayList<String> selectedFlags;
    public static AddSongAdapter songAdapter;

    /**
     * Toggle a row's selected flag and refresh the list.
     */
    public static void toggleSong(int position) {
        if (selectedFlags.get(position).equals("1")) {
            selectedFlags.set(position, "0");
        } else {
            selectedFlags.set(position, "1");
        }
        songAdapter.notifyDataSetChanged();
        songList.invalidate();
    }

    /**
     * Apply the picker's selection to the DB: removes unselected songs that
     * were already saved and adds selected songs that were not, matching
     * by display name.
     */
    public static void syncPlaylistSongs() {

        for (int i = 0; i < selectedFlags.size(); i++) {

            if (!selectedFlags.get(i).equals("1")) {
                // Unselected: remove from this playlist if it was already saved.
                for (int j = 0; j < existingTitles.size(); j++) {
                    if (existingTitles.get(j).equals(songTitles.get(i))) {
                        dbHelper.deletePlaylistSong(songPaths.get(i), PlaybackState.currentPlaylist);
                        break;
                    }
                }
            } else {
                // Selected: insert if not already saved.
                boolean alreadyExists = false;
                // No break here, so the whole list is scanned even after a match. The result is
                // the same.
                for (int j = 0; j < existingTitles.size(); j++) {
                    if (existingTitles.get(j).equals(songTitles.get(i))) {
                        alreadyExists = true;
                    }
                }
                if (!alreadyExists) {
                    // The song is saved under the playlist selected in PlaybackState at tap time.
                    dbHelper.addPlaylistSong(songTitles.get(i), songPaths.get(i), PlaybackState.currentPlaylist, songIds.get(i));
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_plist_add_song, container, false);

        addButton = (Button) v.findViewById(R.id.btn_add_song);

        songIds = new ArrayList<>();
        dbHelper = new PlaylistDatabase(getActivity());

        // Seed selection state from the current playlist's contents.
        existingTitles = new ArrayList<>();
        Cursor existing = dbHelper.getPlaylistSongs(PlaybackState.currentPlaylist);
        while (existing.moveToNext()) {
            // Column 1 of the playlist-songs cursor is compared with the media DISPLAY_NAME at
            // index 2 below.
            existingTitles.add(existing.getString(1));
        }
        existing.close();

        selectedFlags = new ArrayList<>();
        songPaths = new ArrayList<>();
        songTitles = new ArrayList<>();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncPlaylistSongs();
                // Screen code 1 marks that the playlist-songs screen is shown again after saving.
                PlaybackState.listLevel = 1;
                PlaylistsFragment.showSubPlaylists();
            }
        });

        // Full device library on entry.
        String projection[] = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION
        };

        Cursor audioQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

        // One flag per song: "1" when its display name is already in the
        // playlist, "0" otherwise.
        while (audioQuery.moveToNext()) {
            // The three lists are appended together, so each index refers to one MediaStore row.
            songTitles.add(audioQuery.getString(2));
            songPaths.add(audioQuery.getString(3));
            songIds.add(audioQuery.getString(0));

            boolean found = false;
            for (int i = 0; i < existingTitles.size(); i++) {
                if (existingTitles.get(i).equals(audioQuery.getString(2))) {
                    selectedFlags.add("1");
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedFlags.add("0");
            }
        }

        songAdapter = new AddSongAdapter(getActivity(), songTitles, selectedFlags, songIds);
        songList = (RecyclerView) v.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(songList.getContext());
        songList.setLayoutManager(linearLayoutManager);
        songList.setAdapter(songAdapter);

        return v;
    }
}
