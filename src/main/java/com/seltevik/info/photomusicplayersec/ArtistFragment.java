/*
 * Shows one row per distinct artist in the external media store together with that artist's song
 * count, in a list or a grid chosen by grid_list. onCreateView collects the artist of every music
 * track, removes repeats, then counts matches for each artist, giving ArtistAdapter two lists
 * aligned by index. The static views and preferences it stores let showArtistDetail swap the list
 * for an ArtistListFragment inside frameLayout. showArtistList hides that frame again. Both need
 * onCreateView to have run first.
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

import app.adapter.ArtistAdapter;

import java.util.ArrayList;

public class ArtistFragment extends Fragment {


    /**
     * Per-artist song counts as decimal strings, aligned by index with the distinct artist list
     * built in onCreateView.
     */
    ArrayList<String> artistCounts;
    /**
     * One entry per music track, with repeats kept, serving as the pool the counts are taken from.
     */
    ArrayList<String> artistNames;
    SharedPreferences.Editor prefsEditor;
    private String fragmentTitle;
    /**
     * Set in onCreateView and read by the static show methods, which therefore need a view to have
     * been created.
     */
    public static ListView listView;


    public static FrameLayout frameLayout;
    public static SharedPreferences prefs;
    public static GridView gridView;

    public static ArtistFragment newInstance(String str) {
        ArtistFragment artistFragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        artistFragment.setArguments(bundle);
        return artistFragment;
    }

    /**
     * ArtistListFragment filters by PlaybackState.selectedArtist, so that value must be set before
     * this runs. frame_fragement1 is also the id of frameLayout.
     */
    public static void showArtistDetail() {
        frameLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        ArtistListFragment artistListFragment = new ArtistListFragment();
        FragmentTransaction transaction = MSHomeActivity.instance.getSupportFragmentManager().beginTransaction();
        transaction.remove(artistListFragment);
        transaction.replace(R.id.frame_fragement1, artistListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reverses showArtistDetail: it hides the detail frame and shows the list or grid again by the
     * same grid_list rule as onCreateView.
     */
    public static void showArtistList() {
        frameLayout.setVisibility(View.GONE);
        if (!prefs.getBoolean("grid_list", false)) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.fragmentTitle = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_artist, viewGroup, false);
        frameLayout = inflate.findViewById(R.id.frame_fragement1);
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        ImageView iv_dark = inflate.findViewById(R.id.iv_dark);
        if (!prefs.getBoolean("dark_home", false)) {
            iv_dark.setVisibility(View.GONE);
        } else {
            iv_dark.setVisibility(View.VISIBLE);
        }
        this.artistNames = new ArrayList<>();
        this.artistCounts = new ArrayList<>();
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"artist"}, "is_music != 0", null, null);
        // artists becomes the distinct artists, while artistNames keeps one entry per song for
        // counting.
        ArrayList<String> artists = new ArrayList<>();
        while (managedQuery.moveToNext()) {
            artists.add(managedQuery.getString(0));
            this.artistNames.add(managedQuery.getString(0));
        }
        // drop duplicate artists, keeping the first occurrence
        for (Object artist : artists.toArray()) {
            // Iterating a toArray snapshot avoids a ConcurrentModificationException while the live
            // list shrinks. Each copy in the snapshot removes at most one later occurrence, so an
            // artist at positions 0, 4 and 7 loses 7, then 4, and keeps 0.
            if (artists.indexOf(artist) != artists.lastIndexOf(artist)) {
                artists.remove(artists.lastIndexOf(artist));
            }
        }
        // count the songs of each artist
        for (int i = 0; i < artists.size(); i++) {
            // Every distinct artist is compared against every track. For example, artists [A, B]
            // over tracks [A, B, A] give counts 2 and 1.
            int count = 0;
            for (int j = 0; j < this.artistNames.size(); j++) {
                if (this.artistNames.get(j).equals(artists.get(i))) {
                    count++;
                }
            }
            // Counts are appended in the same order as the deduplicated artist list, which keeps
            // the two lists aligned for the adapter.
            this.artistCounts.add(Integer.toString(count));
        }

        ArtistAdapter artistAdapter = new ArtistAdapter(getActivity(), artists, this.artistCounts);
        listView = (ListView) inflate.findViewById(R.id.recyclerview);
        listView.setAdapter(artistAdapter);
        gridView = inflate.findViewById(R.id.grid_all);
        gridView.setAdapter(artistAdapter);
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
