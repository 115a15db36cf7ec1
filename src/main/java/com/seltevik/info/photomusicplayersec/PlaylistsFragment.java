/*
 * Runs the playlist tab. onCreateView reads the dark-home preference, stores the two overlay
 * frames, the add button and the list in static fields, and then reloadPlaylists fills parallel id
 * and name lists from the database and binds them to a recycler view. The static show methods
 * switch which of the list, the playlist-songs frame and the song-picker frame is visible, and two
 * of them load a new fragment into their frame. All of them rely on onCreateView having run and on
 * MSHomeActivity.instance being set. New playlists come from a name dialog that rejects empty
 * names and names already loaded before it writes to the database and reloads.
 */
package com.seltevik.info.photomusicplayersec;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter;

import java.util.ArrayList;

/**
 * Playlist tab: lists the saved playlists and hosts the playlist-songs
 * screen and the song picker in their own overlay frames.
 */
public class PlaylistsFragment extends Fragment {

    private String title ;

    /**
     * These fields are static so that other fragments can reach them through static calls; each
     * new onCreateView overwrites them.
     */
    public static RecyclerView playlistView;

    /**
     * The two lists are parallel: index i of playlistIds is the id of the playlist named at index
     * i of playlistNames, because reloadPlaylists adds both in the same loop.
     */
    static ArrayList<String> playlistIds;
    static ArrayList<String> playlistNames;
    static PlaylistDatabase dbHelper;
    public static FrameLayout subPlaylistFrame;
    public static FrameLayout songPickerFrame;
    public static Button addButton;
    View rootView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor ;


    /**
     * The title goes into the argument bundle, so onCreate reads it back from there and not from a
     * field.
     */
    public static PlaylistsFragment newInstance(String title) {

        PlaylistsFragment myFragment = new PlaylistsFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        myFragment.setArguments(args);

        return myFragment;

    }

    /**
     * Hides the add button, the picker frame and the list, and shows the songs frame. A new
     * PlaylistSongsFragment goes into that frame with a back stack entry, so pressing back undoes
     * the transaction.
     */
    public static void showSubPlaylists(){

        addButton.setVisibility(View.GONE);
        subPlaylistFrame.setVisibility(View.VISIBLE);
        songPickerFrame.setVisibility(View.GONE);
        playlistView.setVisibility(View.GONE);

        PlaylistSongsFragment subPlaylistFragment = new PlaylistSongsFragment();
        FragmentTransaction fragmentTransaction = MSHomeActivity.instance.getSupportFragmentManager().beginTransaction();

        fragmentTransaction.remove(subPlaylistFragment) ;
        fragmentTransaction.replace(R.id.frame_fragement4, subPlaylistFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit() ;

    }

    /**
     * Shows only the picker frame and loads a new SongPickerFragment into it with a back stack
     * entry. The add button's visibility is left as it was.
     */
    public static void showSongPicker(){

        subPlaylistFrame.setVisibility(View.GONE);
        songPickerFrame.setVisibility(View.VISIBLE);
        playlistView.setVisibility(View.GONE);

        SongPickerFragment songPickerFragment = new SongPickerFragment();
        FragmentTransaction fragmentTransaction = MSHomeActivity.instance.getSupportFragmentManager().beginTransaction();

        fragmentTransaction.remove(songPickerFragment) ;
        fragmentTransaction.replace(R.id.frame_fragement5, songPickerFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit() ;
    }

    /**
     * Returns to the plain list by switching visibility only. No fragment transaction is made, so
     * the fragments placed in the frames are not removed here.
     */
    public static void showPlaylistList(){

        subPlaylistFrame.setVisibility(View.GONE);
        songPickerFrame.setVisibility(View.GONE);
        playlistView.setVisibility(View.VISIBLE);

        addButton.setVisibility(View.VISIBLE);
    }

    public void showCreatePlaylistDialog(){

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename_dialog);
        dialog.setTitle("Pick Background Image");

        final EditText nameInput = (EditText) dialog.findViewById(R.id.edt_playlist_name);
        Button createButton = (Button) dialog.findViewById(R.id.yes);
        Button cancelButton = (Button) dialog.findViewById(R.id.no);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userPlaylistName = nameInput.getText().toString();
                // An empty name only shows a toast and leaves the dialog open, so the user can
                // type again.
                if(userPlaylistName.isEmpty()){
                    Toast.makeText(getActivity(), "Please enter playlist name", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The dialog closes before the duplicate check, so a duplicate name just shows
                    // a toast and nothing is saved.
                    dialog.dismiss();
                    // Skip creation when a loaded playlist already has this name.
                    boolean alreadyThere = false;
                    // Names are compared with equals, so the match is exact and case-sensitive:
                    // "Rock" and "rock" count as different playlists.
                    if(playlistNames.size() > 0){
                        for(int i=0; i<playlistNames.size(); i++){
                            if(playlistNames.get(i).equals(userPlaylistName)){
                                Toast.makeText(getActivity(), "This Playlist is alerady available", Toast.LENGTH_SHORT).show();
                                alreadyThere = true;
                                break;
                            }
                        }
                    }
                    if(!alreadyThere){
                        // The name is appended here, but reloadPlaylists clears both lists and
                        // refills them from the database right after, so the list ends up in the
                        // cursor's order.
                        playlistNames.add(userPlaylistName);
                        dbHelper.addPlaylist(userPlaylistName);
                        reloadPlaylists();
                    }
                }
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();



    }

    /**
     * Reads column 0 of each row as the id and column 1 as the name, then builds and sets a new
     * adapter on every reload.
     */
    public void reloadPlaylists(){

        playlistNames.clear();
        playlistIds.clear();
        Cursor cursor =  dbHelper.getPlaylists();
        while (cursor.moveToNext()){
            playlistIds.add(cursor.getString(0));
            playlistNames.add(cursor.getString(1));
        }
        cursor.close();

        // rootView must already be set, so this can only run after onCreateView.
        playlistView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(playlistView.getContext());
        playlistView.setLayoutManager(linearLayoutManager);

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(getActivity(), playlistNames, playlistIds);
        playlistView.setAdapter(playlistAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was not made through newInstance, and this line
        // then throws.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v =  inflater.inflate(R.layout.fragment_main_plist, container, false);

        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        ImageView imageView = (ImageView)v.findViewById(R.id.iv_dark);

        // The dark overlay image shows only when "dark_home" is true; a missing key counts as
        // false.
        if(!prefs.getBoolean("dark_home",false)){
            imageView.setVisibility(View.GONE);
        }else{

            imageView.setVisibility(View.VISIBLE);
        }


        subPlaylistFrame = (FrameLayout) v.findViewById(R.id.frame_fragement4) ;
        songPickerFrame = (FrameLayout) v.findViewById(R.id.frame_fragement5) ;

        rootView = v;

        addButton = (Button) v.findViewById(R.id.btn_add);

        // Each view creation replaces the static lists and the helper with new ones before
        // reloadPlaylists fills them.
        playlistIds = new ArrayList<>();
        playlistNames = new ArrayList<>();
        dbHelper = new PlaylistDatabase(getActivity());
        reloadPlaylists();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });


        return v;
    }
}
