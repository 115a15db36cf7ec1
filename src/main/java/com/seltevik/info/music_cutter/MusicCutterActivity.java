/*
 * Plays one song from PlaybackState's song list, lets the user mark a range on it, and saves that
 * range as a new audio file. On newer platforms RECORD_AUDIO is requested first, and then
 * initViews binds the views and calls loadTrack. loadTrack prepares the song at
 * PlaybackState.currentSongIndex, sets the range seekbar's maximum to the song's length in
 * milliseconds, starts playback and attaches the bar visualizer. Seekbar changes seek the player
 * and record startMs and endMs, and the next and previous buttons move the shared index and
 * reload. The save dialog passes the range, file path and duration to AudioTrimmer and then opens
 * RingtoneActivity.
 */
package com.seltevik.info.music_cutter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chibde.visualizer.BarVisualizer;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.BubbleThumbRangeSeekbar;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicCutterActivity extends AppCompatActivity {

    /**
     * Set by initViews; showSaveDialog builds its dialog on this instance.
     */
    static MusicCutterActivity instance;
    public EditText nameEditText;
    public ImageView pickButton;
    public TextView startTimeView;
    public TextView endTimeView;
    /**
     * Range bounds in milliseconds, written by the seekbar listener and read when saving.
     */
    public int startMs;
    public int endMs;
    public int durationMs;
    ImageView homeImage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView prevButton;
    ImageView nextButton;
    ImageView playButton;
    ImageView backButton;
    TextView titleView;
    BubbleThumbRangeSeekbar rangeSeekbar;
    BarVisualizer visualizer;
    public String filePath;
    // Ringtone folder on external storage
    private static final String ringtoneDirectory = Environment.getExternalStorageDirectory() + "/" + PlaybackState.appFolderName + "/Ringtone/";
    public int position = 0;
    private List<String> titles = new ArrayList<>();
    /**
     * Created with the activity; once stopPlayer has run it stays null for the rest of this
     * activity's life.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Created on the thread that builds the activity and drives the one-second loop in
     * scheduleProgressUpdate.
     */
    private final Handler handler = new Handler();

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3725000 ms
     * gives 3725 s, 62 min and 1 h, and the remainders leave 5 s and 2 min, so the result is
     * "01:02:05". Hours are not wrapped, so 100 hours prints as "100:00:00".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        String secondsD;
        String minutesD;
        String hoursD;
        if (hours < 10) hoursD = "0" + hours;
        else
            hoursD = "" + hours;
        if (minutes < 10) minutesD = "0" + minutes;
        else
            minutesD = "" + minutes;
        if (seconds < 10) secondsD = "0" + seconds;
        else
            secondsD = "" + seconds;
        return hoursD + ':' + minutesD + ":" + secondsD;
    }

    /**
     * A player that is currently playing is stopped; a playing or paused player is then released
     * and set to null. Exceptions are swallowed.
     */
    public void stopPlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;


            }
        } catch (Exception e) {
        }

    }

    //初始化音频播放器
    public void loadTrack() {
        try {

            // Reset returns the player to its idle state so a new data source can be set, whether
            // it was playing the previous song or was just created.
            player.reset();
            // The song comes from the shared index, so next and previous only need to change
            // PlaybackState.currentSongIndex before calling here.
            Uri myUri = Uri.fromFile(new File(PlaybackState.songPaths.get(PlaybackState.currentSongIndex)));
            titleView.setText(PlaybackState.songTitles.get(PlaybackState.currentSongIndex));
            filePath = myUri.getPath();
            // The stream is opened only to hand its file descriptor to setDataSource, and is
            // closed once setDataSource has taken it.
            FileInputStream fis = new FileInputStream(filePath);
            FileDescriptor fd = fis.getFD();

            player.reset();

            player.setDataSource(fd);
            fis.close();
            player.prepare();
            // The seekbar's scale is milliseconds, the same unit the range listener passes to
            // seekTo and formatTime.
            rangeSeekbar.setMaxValue(player.getDuration());
            player.start();
            scheduleProgressUpdate();
            visualizer.setColor(ContextCompat.getColor(this, R.color.top_color));
            visualizer.setDensity(70);
            // The visualizer follows this player's audio session, so it is rebound after each
            // prepare.
            visualizer.setPlayer(player.getAudioSessionId());

            visualizer.invalidate();
        } catch (Exception ex) {
            // The title set above stays on screen even when opening or preparing the file fails
            // here.
            Log.v(getString(R.string.app_name), String.valueOf(ex));
        }

    }



// 初始化view
    public void initViews() {

        // position mirrors PlaybackState.currentSongIndex and bounds the next and previous
        // buttons.
        position = PlaybackState.currentSongIndex;
        visualizer = findViewById(R.id.visualizer);
        homeImage = (ImageView) findViewById(R.id.iv_home);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //载入背景图
        loadHomeImage();
        instance = this;
        pickButton = (ImageView) findViewById(R.id.button3);
        nameEditText = (EditText) findViewById(R.id.editText1);
        startTimeView = (TextView) findViewById(R.id.textView1);
        endTimeView = (TextView) findViewById(R.id.textView2);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        playButton = (ImageView) findViewById(R.id.iv_play);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.tv_music_title);
        rangeSeekbar = findViewById(R.id.rangeSeekbar5);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

        // Both thumb values arrive as Number and are parsed through their string form to int. The
        // start is the player's position after the seek, not the thumb value, while the end is the
        // thumb value as given; thumbs at 15000 and 45000, for example, show 00:00:15 and
        // 00:00:45.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                if (player != null) {
                    int target = Integer.parseInt(String.valueOf(minValue));
                    player.seekTo(target);
                    int currentPos = player.getCurrentPosition();
                    durationMs = player.getDuration();
                    startMs = currentPos;
                    startTimeView.setText("" + formatTime(currentPos));

                    target = Integer.parseInt(String.valueOf(maxValue));

                    endMs = target;
                    endTimeView.setText("" + formatTime(target));
                }
            }

        });
        loadTrack();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and swaps the icon: the pause icon while playing, the play icon
                // while paused.
                if (player != null) {
                    if (!player.isPlaying()) {
                        player.start();
                        playButton.setBackgroundResource(R.mipmap.pause);

                    } else {
                        player.pause();
                        playButton.setBackgroundResource(R.mipmap.play);
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves only within the list: with 3 songs, position 2 is the last one and next
                // does nothing, just as previous does nothing at position 0.
                if (position < PlaybackState.songPaths.size() - 1) {

                    position++;
                    PlaybackState.currentSongIndex = position;
                    loadTrack();
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    position--;
                    PlaybackState.currentSongIndex = position;
                    loadTrack();
                }
            }
        });

    }

    public void loadHomeImage() {
        // A stored image path wins when its file exists. A stored path whose file is gone falls
        // through to the default image without trying home_image_id, which is used only when no
        // path is stored.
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

    /**
     * An empty name is rejected with a toast. Otherwise the range from the last seekbar change is
     * cut, playback stops, and RingtoneActivity opens with CLEAR_TOP. A cut that fails shows an
     * error toast and leaves the dialog open.
     */
    public void showSaveDialog() {
        // Built on the static instance set in initViews, so initViews must have run first.
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cutter);
        dialog.setTitle("Pick Background Image");
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_playlist_name);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String songname = editText.getText().toString();
                if (songname.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Music Name", Toast.LENGTH_SHORT).show();
                } else {
                    // The duration is re-read at save time and passed to the trimmer along with
                    // the range. A second save from this dialog finds the player released, and
                    // keeps the duration read before.
                    if (player != null)
                        durationMs = player.getDuration();
                    AudioTrimmer trimmer = new AudioTrimmer();
                    // Returning here also leaves the player running.
                    if (!trimmer.trimAudio(filePath, startMs, endMs, durationMs, songname)) {
                        app.resource.ids.MessageToast.error(getApplicationContext(), "Couldn't cut the music", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    app.resource.ids.MessageToast.success(getApplicationContext(), "Cut Music Successfully", Toast.LENGTH_SHORT).show();
                    if (player != null) {
                        stopPlayer();
                    }
                    Intent intent = new Intent(getApplicationContext(), RingtoneActivity.class);
                    // CLEAR_TOP finishes the activities above a RingtoneActivity already in the
                    // task, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /*
     * Reschedules itself every second while the player is playing
     */
    public void scheduleProgressUpdate() {
        // The loop ends by itself: once the player is not playing, it pauses the player and posts
        // nothing further, and only loadTrack starts it again.
        if (player != null) {
            if (player.isPlaying()) {
                final Runnable updateTask = new Runnable() {
                    @Override
                    public void run() {
                        scheduleProgressUpdate();
                    }
                };
                handler.postDelayed(updateTask, 1000);
            } else {
                player.pause();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then stopPlayer releases the player so audio does not
        // outlive the screen.
        super.onBackPressed();
        stopPlayer();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_cutter);
        // From API 23 the views are set up only after the permission answer arrives; older
        // platforms grant RECORD_AUDIO at install, so setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        else {
            initViews();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initViews runs for request code 1 whatever the grant result, so the screen opens even
        // when RECORD_AUDIO is denied.
        if (requestCode == 1) {
            initViews();
        }
    }
}
