/*
 * Lists the audio files that the MediaStore flags as music, so the user can pick songs to join. It
 * reads the id, path and display name of each row into three parallel lists of equal length. It
 * hands the lists to a JoinSelectAdapter shown in the list view. The back button and the back key
 * both end the screen.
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

public class JoinListActivity extends AppCompatActivity {
    ArrayList<String> titles;
    ArrayList<String> paths;
    ArrayList<String> ids;
    private ListView songListView;

    ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_list);
        this.titles = new ArrayList<>();
        this.paths = new ArrayList<>();
        this.ids = new ArrayList<>();

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The shared join lists start empty every time this screen is created.
        PlaybackState.joinListTitles.clear();
        PlaybackState.joinListPaths.clear();

        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // The is_music != 0 filter keeps only rows flagged as music; managedQuery ties the cursor
        // to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null);
        while (cursor.moveToNext()) {
            // Indexes follow the projection: 0 is the id, 2 the file path and 3 the display name,
            // so each row is labelled with its display name.
            this.titles.add(cursor.getString(3));
            this.paths.add(cursor.getString(2));
            this.ids.add(cursor.getString(0));
        }

        this.songListView = (ListView) findViewById(R.id.recyclerview);

        // The three lists are passed in the same order, so one index refers to the same song in
        // each.
        JoinSelectAdapter customAdapter = new JoinSelectAdapter(getApplicationContext(), titles, paths, ids, "dsaf");
        songListView.setAdapter(customAdapter);
    }

}
