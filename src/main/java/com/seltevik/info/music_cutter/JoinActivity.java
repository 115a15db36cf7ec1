/*
 * Joins the first two selected songs into one mp3 in the app's Ringtone folder, under a name the
 * user enters. The songs live in PlaybackState's three parallel lists of titles, paths and ids.
 * This screen shows those lists, removes entries with its remove button and clears them on back;
 * songs are added through JoinListActivity. The merge button opens a name dialog whose confirm
 * runs mergeSelectedSongs, which hands two paths to mergeFiles. mergeFiles concatenates the bytes,
 * registers the new file with the media scanner and returns to RingtoneActivity.
 */
package com.seltevik.info.music_cutter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by showNameDialog as the dialog's context; null until the first
     * onCreate.
     */
    public static JoinActivity instance;
    Button addButton;
    Button removeButton;
    ImageView mergeButton;
    EditText nameEditText;
    ImageView backButton;
    ListView songList;
    ImageView homeImage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private static final String ringtoneDir = Environment.getExternalStorageDirectory()+ "/"+ PlaybackState.appFolderName+"/Ringtone/";
    /**
     * Set by mergeSelectedSongs just before mergeFiles, which builds the output file name from it
     * with .mp3 appended.
     */
    public String mergedName;


    private List<String> selectedPaths = new ArrayList<String>();

    /**
     * Only the first two paths are joined, and only when at least two exist. With one path the
     * loop runs once for i 0, shows the error toast and merges nothing. With two or more it merges
     * at i 1, and later passes do nothing. With none it does nothing.
     */
    public void mergeSelectedSongs(String name) {
        mergedName = name;
        for (int i = 0; i < PlaybackState.selectedSongPaths.size(); i++) {
            if (PlaybackState.selectedSongPaths.size() == 1) {
                app.resource.ids.MessageToast.error(getApplicationContext(), "Please add one more image", Toast.LENGTH_SHORT).show();
            }
            if (i == 1){

                // The paths are made into file Uris, so a '?' or '#' in a file name stays part of
                // the path that getPath returns.
                Uri firstUri = Uri.fromFile(new File(PlaybackState.selectedSongPaths.get(0)));
                Uri secondUri = Uri.fromFile(new File(PlaybackState.selectedSongPaths.get(1)));

                mergeFiles(firstUri.getPath(), secondUri.getPath());
            }

        }
    }

    /**
     * Writes file1's bytes followed by file2's with no re-encoding. An existing file with the same
     * name is overwritten. The Ringtone folder must already exist, because FileOutputStream does
     * not create directories; the resulting exception is printed and an error toast shown.
     */
    public void mergeFiles(String filePath1, String filePath2) {
        // The output is opened, and so created or emptied, before the two inputs; all three
        // streams close automatically on every exit from the try.
        try (FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"+ PlaybackState.appFolderName+"/Ringtone/" + mergedName + ".mp3");
            FileInputStream is1 = new FileInputStream(filePath1);
            FileInputStream is2 = new FileInputStream(filePath2)) {

            // Reads is1 to its end and then is2, so the loop below sees one continuous stream.
            SequenceInputStream sis = new SequenceInputStream(is1, is2);
            byte[] buffer = new byte[2048];
            // read from is to buffer
            for (int i; (i = sis.read(buffer)) != -1;) {
                fos.write(buffer, 0, i);
            }
            sis.close();
            // Closing the output before scanning means every byte is written when the scanner
            // reads the file; the later automatic close has no further effect.
            fos.close();

            File newfile = new File(Environment.getExternalStorageDirectory()+ "/"+ PlaybackState.appFolderName+"/Ringtone/" + mergedName + ".mp3");
            // The file is registered twice, through MediaScannerConnection with an empty
            // completion callback and through the scan-file broadcast, so it shows up in media
            // queries.
            MediaScannerConnection
                    .scanFile(
                            getApplicationContext(),
                            new String[] { newfile.getAbsolutePath() },
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path,
                                                            Uri uri) {
                                }
                            });
            sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(newfile)));

            // The success toast and this navigation are reached only when the copy completes
            // without an exception.
            app.resource.ids.MessageToast.success(getApplicationContext(), "Join Music Scuucessfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), RingtoneActivity.class);
            // CLEAR_TOP returns to an existing RingtoneActivity by finishing the activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            JoinActivity.this.startActivity(intent);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            app.resource.ids.MessageToast.error(getApplicationContext(), "Couldn't join the music", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            app.resource.ids.MessageToast.error(getApplicationContext(), "Couldn't join the music", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A new adapter over the shared PlaybackState lists is built on each call, so the list shows
     * their current contents after any add or remove.
     */
    public void refreshSongList() {
        SelectableMusicAdapter customAdapter = new SelectableMusicAdapter(getApplicationContext(), PlaybackState.selectedSongTitles, PlaybackState.selectedSongPaths, PlaybackState.selectedSongIds, "dsaf");
        songList.setAdapter(customAdapter);
    }


    /**
     * Picks the home image from preferences in order: a file path stored under home_uri, then a
     * resource id under home_image_id, else the default. A stored path whose file is missing falls
     * back to the default without trying the resource id. The file is loaded by Glide into the
     * image itself, while the other cases set the view's background.
     */
    public void loadHomeImage()
    {
        if (!prefs.getString("home_uri","").isEmpty()) {
            if (new File(prefs.getString("home_uri", "")).exists()) {
                Uri myUri = Uri.fromFile(new File(prefs.getString("home_uri", "")));
                try {
                    // Any exception thrown by Glide here is swallowed, leaving the view as it was.
                    Glide.with(this).load(myUri).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(homeImage);
                } catch (Exception e) {

                }


            } else {
                homeImage.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }

        else if (prefs.getInt("home_image_id", 0) != 0) {

            int imageId = prefs.getInt("home_image_id", 0);
            homeImage.setBackgroundResource(imageId);
        }
        else
            homeImage.setBackgroundResource(R.mipmap.iv_default_bg);

    }





    public void showNameDialog() {
        // Built on the static instance, so onCreate must have run first.
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cutter);
        dialog.setTitle("Pick Background Image");

        final EditText nameInput = (EditText) dialog.findViewById(R.id.edt_playlist_name);
        Button dialogButton = (Button) dialog.findViewById(R.id.yes);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.no);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                // An empty name keeps the dialog open with a toast; only the No button dismisses
                // the dialog.
                if(name.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Enter Music Name",Toast.LENGTH_SHORT).show();
                }
                else {
                    mergeSelectedSongs(name);
                }
            }
        });
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // All three lists are cleared together so they stay parallel and no selection is left for
        // the next visit.
        PlaybackState.selectedSongPaths.clear();
        PlaybackState.selectedSongTitles.clear();
        PlaybackState.selectedSongIds.clear();
        Intent intent = new Intent(getApplicationContext(), RingtoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        JoinActivity.this.startActivity(intent);
    }







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        instance = this;

        addButton = (Button) findViewById(R.id.iv_add);
        removeButton = (Button) findViewById(R.id.iv_remove);
        mergeButton = (ImageView) findViewById(R.id.iv_merge);
        nameEditText = (EditText) findViewById(R.id.editText1);
        backButton = (ImageView) findViewById(R.id.iv_back);
        songList = (ListView) findViewById(R.id.listview1);
        homeImage = (ImageView) findViewById(R.id.iv_home);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // Needs prefs and homeImage, both assigned just above.
        loadHomeImage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A merge uses two songs, so adding is refused once two are selected.
                if (PlaybackState.selectedSongPaths.size() == 2) {
                    app.resource.ids.MessageToast.error(getApplicationContext(), "Please remove one song", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), JoinListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    JoinActivity.this.startActivity(intent);
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackState.selectedSongTitles.size() > 0) {
                    // The same index is removed from all three lists to keep them parallel.
                    // selectedSongPosition must be a valid index in each list, so after a remove
                    // it points at the first row, which exists while any song is left.
                    PlaybackState.selectedSongTitles.remove(PlaybackState.selectedSongPosition);
                    PlaybackState.selectedSongPaths.remove(PlaybackState.selectedSongPosition);
                    PlaybackState.selectedSongIds.remove(PlaybackState.selectedSongPosition);
                    PlaybackState.selectedSongPosition = 0;
                    refreshSongList();
                } else {
                    app.resource.ids.MessageToast.error(getApplicationContext(), "Please Add Song", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNameDialog();

            }
        });

        // Shows any songs already in the shared lists when the screen opens.
        refreshSongList();
    }
}
