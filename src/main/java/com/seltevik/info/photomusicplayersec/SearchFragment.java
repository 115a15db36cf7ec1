/*
 * Runs a song search screen. onCreateView queries the device's music entries from MediaStore,
 * wraps each row in a Song and hands the list to SongAdapter2, whose filter method is called on
 * every change of the search text. The header color depends on the activity's current page. The
 * home image comes from a saved file path, a saved resource id or a default background, in that
 * order of preference. The back control returns to the main content through MSHomeActivity.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.adapter.SongAdapter2;

import java.io.File;
import java.util.ArrayList;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {

    private SearchView searchView;
    ListView listView;
    SongAdapter2 searchAdapter;
    ArrayList<Song> songs;
    public static RelativeLayout topLayout ;
    ImageView homeImage;
    LinearLayout backButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Indexed by MSHomeActivity.currentPage, which must be between 0 and 4 for this five-entry
     * array, one entry for each pager tab.
     */
    public static int backgroundColors[];
    RelativeLayout headerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        headerLayout = (RelativeLayout)view.findViewById(R.id.top_layout);


        backgroundColors = new int[]{android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_green_light};
        headerLayout.setBackgroundResource(backgroundColors[MSHomeActivity.currentPage]);

        songs = new ArrayList<Song>();

        // This is the same top_layout view as headerLayout, also kept in a static field so other
        // classes can reach it.
        topLayout = (RelativeLayout)view.findViewById(R.id.top_layout);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        listView = (ListView) view.findViewById(R.id.listview1);

        backButton = (LinearLayout) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MSHomeActivity.showMainContent();
            }
        });

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME
        };

        Uri mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only rows with a nonzero IS_MUSIC column are returned. No sort order is given, so songs
        // come in the provider's default order.
        Cursor musicCursor = getActivity().managedQuery(mediaContentUri, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                null);

        // Build a song entry for each audio row.

        while(musicCursor.moveToNext()){
            // Cursor indexes follow the projection: 0 is the id, 2 the path and 3 the display
            // name.
            Song song =new Song();
            song.setDisplayName(musicCursor.getString(3));
            song.setPath(musicCursor.getString(2));
            song.setId(musicCursor.getString(0));
            songs.add(song);
        }

        searchAdapter=new SongAdapter2(getActivity(),songs);

        listView.setAdapter(searchAdapter);
        listView.setTextFilterEnabled(true);

        setupSearchView();

        homeImage = (ImageView)view.findViewById(R.id.iv_home);

        // A non-empty saved file path takes priority. If that file no longer exists, the default
        // background is used and the saved resource id is not tried.
        if (!prefs.getString("home_uri","").isEmpty()){
            if (new File(prefs.getString("home_uri","")).exists()) {
                Uri myUri = Uri.fromFile(new File(prefs.getString("home_uri", "")));
                try {
                    // Glide sets the image content of homeImage, while the other branches set its
                    // background resource instead.
                    Glide.with(getActivity())
                            .load(myUri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(homeImage);
                }catch (Exception e){
                    // Leave the header image as it is if loading fails.
                }
            } else {
                homeImage.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }
        else if (prefs.getInt("home_image_id",0)!=0){

            // The id is only used when it is nonzero, because 0 is the default returned for a
            // missing key and is treated as unset.
            final int imageId = prefs.getInt("home_image_id",0);

            homeImage.setBackgroundResource(imageId);
        }else {
            homeImage.setBackgroundResource(R.mipmap.iv_default_bg);

        }





        return view;
    }

    private void setupSearchView()
    {
        // Keeping the field expanded and registering this fragment as the listener sends each
        // keystroke to onQueryTextChange.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        // Html.fromHtml turns the hint into styled text so that it shows in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search Here</font>"));

        // The internal search text view is found by its framework id name so its text can be set
        // to white.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(searchTextId);
        searchText.setTextColor(Color.WHITE);
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Every text change refilters the adapter, including clearing the field to an empty
        // string.
        searchAdapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default action.
        return false;
    }
}
