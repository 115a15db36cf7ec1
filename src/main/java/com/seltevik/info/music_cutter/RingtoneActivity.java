/*
 * Shows the audio files saved in the app's Ringtone folder on external storage and leads to the
 * cut and join screens. onCreate stops the notification service and asks the media scanner to scan
 * the folder. It then lists the folder's files in reverse order of full path and hands them to
 * RingtoneListAdapter. The MediaPlayer is public and static, and stopPlayback runs before leaving
 * by back, cut or join.
 */
package com.seltevik.info.music_cutter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.Status.QuoteBank;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import notification.NotificationService;

public class RingtoneActivity extends AppCompatActivity {
    /**
     * The player is static and shared. Once stopPlayback releases it, it is null and is not
     * recreated here, so callers must check for null.
     */
    public static MediaPlayer mediaPlayer;
    public static int playingPosition = 0;
    public static boolean playbackReset = true;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static RingtoneActivity instance;
    ListView listView;
    Button cutButton;
    Button joinButton;
    ArrayList<String> files;
    ImageView backButton;
    ImageView homeImage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    static {
        // Created once when the class loads, not once per activity, so a later visit sees whatever
        // state the last one left.
        mediaPlayer = new MediaPlayer();
    }

    public RingtoneActivity() {
        files = new ArrayList<>();
    }

    /**
     * Only a playing player is stopped, released and set to null; a paused or idle one is left as
     * it is. Exceptions are swallowed.
     */
    public static void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }

    }

    public void loadHomeImage() {
        // An existing stored image file is tried first, then a stored resource id when no path is
        // stored, then the default image; a stored path whose file is missing gives the default.
        if (!prefs.getString("home_uri", "").isEmpty()) {
            File imgFile = new File(prefs.getString("home_uri", ""));
            if (imgFile.exists()) {
                Uri uri = Uri.fromFile(imgFile);
                try {
                    Glide.with(this).load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(homeImage);
                } catch (Exception e) {

                }

                return;

            }
        } else if (prefs.getInt("home_image_id", 0) != 0) {
            int imageId = prefs.getInt("home_image_id", 0);
            homeImage.setBackgroundResource(imageId);
            return;

        }
        homeImage.setBackgroundResource(R.mipmap.iv_default_bg);
    }

    @Override
    public void onBackPressed() {
        // super is not called; stopPlayback followed by finish takes the place of the default back
        // behaviour.
        stopPlayback();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        instance = this;

        stopService(new Intent(getApplicationContext(), NotificationService.class));
        listView = (ListView) findViewById(R.id.listview);
        cutButton = (Button) findViewById(R.id.iv_cuuter);
        joinButton = (Button) findViewById(R.id.iv_join);
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeImage = (ImageView) findViewById(R.id.iv_home);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //载入背景图
        loadHomeImage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read from the ringtone directory on external storage

        File toBeScanned = new File(Environment.getExternalStorageDirectory().toString() + "/" + PlaybackState.appFolderName + "/Ringtone");
        // Ask the media scanner to scan the ringtone directory
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toBeScanned)));
        // A Ringtone folder that is missing or cannot be read lists no files, since
        // File.listFiles returns null then.
        int last = toBeScanned.listFiles() == null ? -1 : toBeScanned.listFiles().length - 1;
        for (int i = 0; i <= last; i++) {
            files.add(toBeScanned.listFiles()[i].toString());
        }
        // Reverse natural string order on full paths, so within the one folder names sort from Z
        // to A and "b.mp3" comes before "a.mp3".
        Collections.sort(files, Collections.<String>reverseOrder());
        // This also reorders the shared QuoteBank.imageUrls list in descending order.
        Collections.sort(QuoteBank.imageUrls, Collections.reverseOrder());
        RingtoneListAdapter adapter = new RingtoneListAdapter(getApplicationContext(), files);
        listView.setAdapter(adapter);
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before leaving for the cutter list so the shared player does
                // not keep sounding behind it.
                if (mediaPlayer != null)
                    stopPlayback();
                Intent intent = new Intent(getApplicationContext(), MusicCutterListActivity.class);
                // An existing MusicCutterListActivity in the task is brought back, and the
                // activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null)
                    stopPlayback();
                // Selected paths and titles are cleared before JoinActivity opens, so those added
                // later through JoinSelectAdapter start from empty.
                PlaybackState.selectedSongPaths.clear();
                PlaybackState.selectedSongTitles.clear();
                Intent intent = new Intent(getApplicationContext(), JoinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        });
    }
}
