/*
 * Runs the save flow for the image pager. The save button records the action and, on Android 6 and
 * later, asks for storage permission; prepareAndDownload then creates the folders and starts
 * ImageDownloadTask for the current page. The task shows a progress dialog, fetches and decodes
 * the URL in the background, and on the main thread passes the bitmap on according to
 * pendingAction. Saving writes a timestamped PNG, asks the media scanner to index it and points
 * three background preferences at it.
 */
package com.seltevik.info.Status;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.seltevik.info.photomusicplayersec.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Pages through the image URLs in QuoteBank.imageUrls, starting at QuoteBank.position. Save
 * downloads the current image, writes it as a PNG and makes it the home, menu and play background.
 */
public class ViewImageStatusActivity extends AppCompatActivity {

    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;

    ProgressDialog progressDialog;
    Button saveButton;
    ImageView backButton;
    TextView titleView;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Reset to the external storage root on every prepareAndDownload call; it is static, so all
     * instances share it.
     */
    private static String storageDir;

    /**
     * Selects what the download does: share and save go through saveOrShareBitmap, and wallpaper
     * sets the system wallpaper. In this class only the save button assigns it, and it assigns
     * save.
     */
    String pendingAction = "";



    /**
     * Creates the app folder, the save folder and the share folder if missing, then starts the
     * download.
     */
    public void prepareAndDownload()
    {
        storageDir = Environment.getExternalStorageDirectory().toString();
        final File appFolder = new File(storageDir+"/"+PlaybackState.appFolderName);
        if(!appFolder.exists())
            appFolder.mkdirs();
        final File galleryFolder = new File(Environment.getExternalStorageDirectory() + "/"+PlaybackState.appFolderName+"/"+PlaybackState.galleryFolderName);
        if(!galleryFolder.exists())
            galleryFolder.mkdirs();
        final File shareFolder = new File(Environment.getExternalStorageDirectory() + "/"+PlaybackState.appFolderName+"/share");

        if(!shareFolder.exists())
            shareFolder.mkdirs();
        final ImageDownloadTask downloadTask = new ImageDownloadTask();
        // Reads the URL from QuoteBank.imageUrls at the visible page index, the same list the
        // pager adapter shows, so the downloaded image is the one on screen.
        downloadTask.execute(QuoteBank.imageUrls.get(viewPager.getCurrentItem()));

    }



    /**
     * Writes the bitmap into the share or save folder chosen by pendingAction. It then either
     * offers the file to a share chooser or stores its path as the home, menu and play background.
     * It shows toasts and starts activities, so it runs on the main thread, where onPostExecute
     * calls it.
     */
    public void saveOrShareBitmap(Bitmap bitmap)
    {
        String folderName="";
        if (pendingAction.equals("share"))
            folderName= Environment.getExternalStorageDirectory().toString() + "/"+PlaybackState.appFolderName+"/share";
        if (pendingAction.equals("save"))
            folderName= Environment.getExternalStorageDirectory().toString() + "/"+PlaybackState.appFolderName+"/"+PlaybackState.galleryFolderName;

        Calendar currentTime = Calendar.getInstance();
        System.out.println("Current time => " + currentTime.getTime());

        // Names the file by the current time to the second, so two saves in the same second get
        // the same name, and the second write replaces the first.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formattedDate = df.format(currentTime.getTime());
        String imgName = formattedDate + ".png";

        File file = new File(folderName, imgName); // the File to save to

        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored. compress answers false
            // when the PNG could not be written. A failure is printed and shown, and the steps
            // below do not run.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut))
                throw new IOException("PNG not written: " + file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both the scanner connection and the broadcast ask the media store to index the new file;
        // the completion listener does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        if (pendingAction.equals("share"))
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(file);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(share, "Share image using"));
        }

        if (pendingAction.equals("save"))
        {
            Uri uri = Uri.fromFile(file);

            // Each background gets the file path, and its resource id is reset to 0 so that
            // readers such as StatusActivity take the path instead.
            prefsEditor.putString("home_uri", uri.getPath());
            prefsEditor.putInt("home_image_id", 0);

            prefsEditor.putString("menu_uri", uri.getPath());
            prefsEditor.putInt("menu_image_id", 0);

            prefsEditor.putString("play_uri", uri.getPath());
            prefsEditor.putInt("play_image_id", 0);

            // commit writes to disk before returning, so the values are stored before
            // SettingActivity is opened.
            prefsEditor.commit();
            Toast.makeText(getApplicationContext(), "Change Image Successfully.", Toast.LENGTH_SHORT).show();
            PlaybackState.openActivity(getApplicationContext(),SettingActivity.class);
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_status);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        backButton = (ImageView) findViewById(R.id.iv_back);
        saveButton = (Button) findViewById(R.id.iv_save);
        titleView = (TextView) findViewById(R.id.tv_title);

        // The title, URL list and start page all come from static fields in QuoteBank; the grid
        // click sets QuoteBank.position just before this activity starts.
        titleView.setText(QuoteBank.currentTitle);

        pagerAdapter = new ImagePagerAdapter(ViewImageStatusActivity.this,QuoteBank.imageUrls);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(QuoteBank.position);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "save";

                // From Android 6 on, the write permission is requested at run time and the flow
                // continues in onRequestPermissionsResult; earlier versions grant it at install,
                // so the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(ViewImageStatusActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else
                    prepareAndDownload();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the save button's request. A denial stops here; the next Save asks again.
        switch (requestCode) {
            case 1: {
                // An interrupted request delivers an empty result array, which also ends in the
                // toast branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prepareAndDownload();
                } else {
                    Toast.makeText(getApplicationContext(), "Storage permission is needed to save the image.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches one URL off the main thread. Any failure is printed and yields a null bitmap, for
     * which onPostExecute only reports the failed download.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... imageUrls) {
            Bitmap imageBitmap = null;
            try {
                // Only the first URL is used; decodeStream yields null for data it cannot decode,
                // and onPostExecute reports that like a network error.
                URL url = new URL(imageUrls[0]);
                InputStream in = url.openStream();
                imageBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageBitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // progressDialog was created in onPreExecute, so it is dismissed on this early return
            // as well as at the end.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Image could not be downloaded.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                return;
            }

            // pendingAction holds a single value, so at most one of these three branches runs, and
            // none runs for any other value.
            if (pendingAction.equals("share")) {
                saveOrShareBitmap(result);
            }

            if (pendingAction.equals("save")) {
                saveOrShareBitmap(result);
            }

            if (pendingAction.equals("wallpaper")) {
                // WallpaperManager.setBitmap replaces the current system wallpaper, and its
                // IOException is printed.
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setBitmap(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Toast.makeText(getApplicationContext(),
                        "Wallpaper is set successfully",
                        Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here rather than in onCreate, so each download gets a fresh dialog that
            // onPostExecute dismisses.
            progressDialog = new ProgressDialog(ViewImageStatusActivity.this);
            progressDialog.setTitle("Download Image");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

    }

}
