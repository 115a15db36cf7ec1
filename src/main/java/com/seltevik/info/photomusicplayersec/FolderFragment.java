/*
 * Groups the device's music tracks by directory and shows each directory's name and song count in
 * a list or a grid chosen by grid_list. onCreateView derives a directory from every track path and
 * removes repeats. It then counts the tracks whose path contains each directory and takes the last
 * path segment as the display name, giving FolderAdapter three lists aligned by index. The static
 * views and preferences set there let showFolderDetail open a FolderListFragment in frameLayout
 * and let showFolderList return to the folders. Both must run after onCreateView.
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

import app.adapter.FolderAdapter;

import java.util.ArrayList;

public class FolderFragment extends Fragment {
    SharedPreferences.Editor prefsEditor;
    private String fragmentTitle;
    static SharedPreferences prefs;
    public static ListView listView;
    /**
     * Counts, names and directories end up aligned by index; folderPaths keeps one full track path
     * per music row.
     */
    ArrayList<String> folderCounts;
    ArrayList<String> folderDirs;
    ArrayList<String> folderNames;
    ArrayList<String> folderPaths;
    public static FrameLayout frameLayout;
    public static GridView gridView;

    /**
     * The title goes into the arguments bundle, which onCreate reads without a null check, so
     * create the fragment through this method.
     */
    public static FolderFragment newInstance(String str) {
        FolderFragment folderFragment = new FolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        folderFragment.setArguments(bundle);
        return folderFragment;
    }

    /**
     * FolderListFragment filters by PlaybackState.selectedFolder, so set it before calling.
     * frame_fragement3 is also the id of frameLayout.
     */
    public static void showFolderDetail() {
        frameLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        FolderListFragment folderListFragment = new FolderListFragment();
        FragmentTransaction transaction = MSHomeActivity.instance.getSupportFragmentManager().beginTransaction();
        transaction.remove(folderListFragment);
        transaction.replace(R.id.frame_fragement3, folderListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reverses showFolderDetail: it hides the detail frame and re-applies the grid_list choice
     * between list and grid.
     */
    public static void showFolderList() {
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
        View inflate = layoutInflater.inflate(R.layout.fragment_folder, viewGroup, false);
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        ImageView iv_dark = inflate.findViewById(R.id.iv_dark);
        if (!prefs.getBoolean("dark_home", false)) {
            iv_dark.setVisibility(View.GONE);
        } else {
            iv_dark.setVisibility(View.VISIBLE);
        }
        frameLayout = inflate.findViewById(R.id.frame_fragement3);
        this.folderPaths = new ArrayList<>();
        this.folderCounts = new ArrayList<>();
        this.folderNames = new ArrayList<>();
        this.folderDirs = new ArrayList<>();
        // Only the file path column is requested, and every folder value below is derived from it.
        Cursor managedQuery = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "is_music != 0", null, null);
        while (managedQuery.moveToNext()) {
            String path = managedQuery.getString(0);
            int lastSlash = path.lastIndexOf("/");
            // Example: "/sdcard/Music/a.mp3" gives the fileName "/a.mp3", with its slash, so the
            // directory becomes "/sdcard/Music/".
            String fileName = path.substring(lastSlash);
            // strip the file name, keeping the directory with its trailing slash
            this.folderDirs.add(path.replace(fileName.replace("/", "").trim(), ""));
            // The full path is kept separately, so counts can still be taken after the directories
            // are deduplicated.
            this.folderPaths.add(managedQuery.getString(0));
        }
        // drop duplicate directories, keeping the first occurrence
        for (Object dir : this.folderDirs.toArray()) {
            // Iterating a toArray snapshot lets entries be removed from the live list. Each copy
            // of a repeated directory removes its last occurrence once, so only the first position
            // survives.
            if (this.folderDirs.indexOf(dir) != this.folderDirs.lastIndexOf(dir)) {
                this.folderDirs.remove(this.folderDirs.lastIndexOf(dir));
            }
        }
        // count the songs under each directory
        for (int i = 0; i < this.folderDirs.size(); i++) {
            int count = 0;
            for (int j = 0; j < this.folderPaths.size(); j++) {
                // The test uses contains rather than equality, so a directory also counts tracks
                // in its subdirectories. For example, "/sdcard/Music/" matches both
                // "/sdcard/Music/a.mp3" and "/sdcard/Music/Rock/b.mp3", giving 2.
                if (this.folderPaths.get(j).contains(this.folderDirs.get(i))) {
                    count++;
                }
            }
            this.folderCounts.add(Integer.toString(count));
        }
        // the folder name is the last path segment of the directory
        for (int i = 0; i < this.folderDirs.size(); i++) {
            String dir = this.folderDirs.get(i);
            // The directory ends with a slash, so the inner lastIndexOf finds the slash before the
            // last segment. "/sdcard/Music/" gives the substring "/Music/", and removing the
            // slashes leaves "Music".
            this.folderNames.add(dir.substring(dir.lastIndexOf('/', dir.lastIndexOf('/') - 1)).replace("/", "").trim());
        }
        listView = (ListView) inflate.findViewById(R.id.recyclerview);
        FolderAdapter folderAdapter = new FolderAdapter(getActivity(), this.folderNames, this.folderCounts, this.folderDirs);
        listView.setAdapter(folderAdapter);
        gridView = (GridView) inflate.findViewById(R.id.grid_all);
        gridView.setAdapter(folderAdapter);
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
