/*
 * Builds the album screen: onCreateView queries the device's music tracks for their album names,
 * collapses them to one entry per album in first-seen order, counts how many tracks each album
 * has, and feeds both lists to one adapter shared by a list view and a grid view. Which of the two
 * shows depends on the boolean "grid_list" in the "mypref" preferences. The views and preferences
 * sit in static fields so the static methods can switch between the list or grid and a detail
 * fragment placed in the frame. Those methods work only after onCreateView has run.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.AlbumAdapter;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {

    private String title;
    public static FrameLayout fragmentContainer;
    static SharedPreferences prefs;
    public static GridView albumGrid;




    /**
     * Stores the title in the arguments bundle so it survives fragment recreation; onCreate reads
     * it back under the same "title" key.
     */
    public static AlbumFragment newInstance(String title) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides both album views and shows the frame holding a new detail fragment; adding the
     * transaction to the back stack lets Back undo the replace. It needs onCreateView to have set
     * the static views and MSHomeActivity.instance to be non-null, otherwise it throws.
     */
    public static void showFragmentInFrame(){
        fragmentContainer.setVisibility(View.VISIBLE);
        albumListView.setVisibility(View.GONE);
        albumGrid.setVisibility(View.GONE);

        // create new fragment and attach to frame layout
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        FragmentTransaction ft = MSHomeActivity.instance.getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.replace(R.id.frame_fragement2, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Hides the detail frame and restores whichever of list or grid the preference selects. Any
     * NullPointerException is swallowed, so a call made before onCreateView has set prefs or the
     * views ends quietly.
     */
    public static void updateListVisibility(){
        try {
            if(fragmentContainer!=null){
                fragmentContainer.setVisibility(View.GONE);
            }

            if(!prefs.getBoolean("grid_list",false)){
                albumListView.setVisibility(View.VISIBLE);
                albumGrid.setVisibility(View.GONE);
            }
            else {
                albumListView.setVisibility(View.GONE);
                albumGrid.setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException e){

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment is built through newInstance.
        title = getArguments().getString("title");
    }


    public static ListView albumListView;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> allAlbumNames;
    ArrayList<String> albumCounts;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album, container, false);
        fragmentContainer = v.findViewById(R.id.frame_fragement2);

        // init shared preferences
        prefs = MSHomeActivity.instance.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ImageView dark = v.findViewById(R.id.iv_dark);
        if (!prefs.getBoolean("dark_home", false)) {
            dark.setVisibility(View.GONE);
        } else {
            dark.setVisibility(View.VISIBLE);
        }

        allAlbumNames = new ArrayList<String>();
        albumCounts = new ArrayList<String>();

        String album = MediaStore.Audio.Media.ALBUM;
        String[] column = { album };
        String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cursor = getActivity().managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column, where,
                null, null);

        ArrayList<String> albumNames = new ArrayList<String>();
        // Each row is one music track, so an album with several tracks appears several times;
        // allAlbumNames keeps every occurrence for counting.
        while (cursor.moveToNext()) {
            albumNames.add(cursor.getString(0));
            allAlbumNames.add(cursor.getString(0));
        }

        Object[] st = albumNames.toArray();

        // drop duplicate album names
        for (Object s : st) {
            // The loop walks a snapshot because albumNames shrinks as it runs; each extra
            // occurrence removes the last remaining copy, so the first copy keeps its position.
            // Example: [A, B, A, A] becomes [A, B, A], then [A, B].
            if (albumNames.indexOf(s) != albumNames.lastIndexOf(s)) {
                albumNames.remove(albumNames.lastIndexOf(s));
            }
        }

        // Counts are index-aligned with albumNames: for allAlbumNames [A, B, A], the names [A, B]
        // get counts ["2", "1"]. The nested loop costs names × tracks comparisons.
        for (int i = 0; i<albumNames.size(); i++){
            int count = 0;
            for (int j=0; j<allAlbumNames.size(); j++){
                if(allAlbumNames.get(j).equals(albumNames.get(i))){
                    count++;
                }
            }
            albumCounts.add(Integer.toString(count));
        }

        albumListView = (ListView)v.findViewById(R.id.recyclerview);
        // One adapter backs both views, so switching visibility needs no reload.
        final AlbumAdapter adapter = new AlbumAdapter(getActivity(), albumNames, albumCounts);
        albumListView.setAdapter(adapter);

        albumGrid = v.findViewById(R.id.grid_all);
        albumGrid.setAdapter(adapter);

        // set grid view
        if(!prefs.getBoolean("grid_list",false)){
            albumListView.setVisibility(View.VISIBLE);
            albumGrid.setVisibility(View.GONE);
        }
        else {
            albumListView.setVisibility(View.GONE);
            albumGrid.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
