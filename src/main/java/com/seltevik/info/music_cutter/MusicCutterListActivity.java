/*
 * Lists every audio item the media store marks as music and hands the list to MusicListAdapter.
 * Titles come from the display-name column, paths from the data column and ids from the _id
 * column. PlaybackState's song paths and titles are cleared and refilled in the same cursor order,
 * so a row index here also indexes the shared lists.
 */
package com.seltevik.info.music_cutter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class MusicCutterListActivity extends AppCompatActivity {
    ArrayList<String> titles;
    ArrayList<String> paths;
    ArrayList<String> ids;
    ImageView backButton;
    private ListView listView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_cutter_list);
        titles = new ArrayList<>();
        paths = new ArrayList<>();
        ids = new ArrayList<>();
        // Cleared first so the shared lists hold only this query's songs and are not appended to
        // on each visit.
        PlaybackState.songPaths.clear();
        PlaybackState.songTitles.clear();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        // No sort order is given, so rows come in the provider's default order.
        Cursor cursor = managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0",
                null,
                null
        );
         //在游标没达到末尾的位置时继续循环
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 is _ID, 2 is DATA and 3 is DISPLAY_NAME.
            titles.add(cursor.getString(3));
            paths.add(cursor.getString(2));
            ids.add(cursor.getString(0));

            PlaybackState.songPaths.add(cursor.getString(2));
            PlaybackState.songTitles.add(cursor.getString(3));
        }
        listView = findViewById(R.id.recyclerview);
        MusicListAdapter adapter = new MusicListAdapter(getApplicationContext(), titles, paths, ids, "dsaf");
        listView.setAdapter(adapter);
    }
}
