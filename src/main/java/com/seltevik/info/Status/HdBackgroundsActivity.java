/*
 * Shows a grid of wallpaper image URLs laid over the user's saved home background. onCreate first
 * paints that background from the "mypref" preferences. It uses the file path in home_uri if that
 * file exists, otherwise the resource id in home_image_id, and otherwise the default mipmap. It
 * checks the network once to choose between showing the grid and a refresh panel. It then reloads
 * QuoteBank.imageUrls through QuoteBank.loadWallpaperUrls and binds an ImageGridAdapter to that
 * shared list.
 */
package com.seltevik.info.Status;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of wallpaper images taken from QuoteBank.imageUrls, drawn over the user's saved home
 * background.
 */
public class HdBackgroundsActivity extends AppCompatActivity {
    TextView titleText;
    ImageView backImage;
    ImageGridAdapter gridAdapter;
    GridView gridView;
    ArrayList<String> imageUrls;
    ArrayList<String> placeholders;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    LinearLayout refreshLayout;
    Button refreshButton;

    /**
     * Returns true only when there is an active network and it reports connected. A null
     * NetworkInfo counts as no network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_backgrounds);

        imageUrls = new ArrayList<>();
        placeholders = new ArrayList<>();
        QuoteBank.imageUrls.clear();

        // The preferences file is matched by name, so the screen that saves home_uri or
        // home_image_id must write to "mypref".
        preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        ImageView homeImageView = findViewById(R.id.iv_home);

        // A saved path takes priority over a saved resource id. An empty home_uri string means no
        // path was saved. If the file at the path has been deleted, the default background is
        // used, not the resource id.
        if (!preferences.getString("home_uri", "").isEmpty()) {
            File file = new File(preferences.getString("home_uri", ""));
            if (file.exists()) {
                Uri myUri = Uri.fromFile(file);
                // Setting a null URI first makes the ImageView drop its current image. Without
                // this, setImageURI would skip reloading when it is given the same URI again.
                homeImageView.setImageURI(null);
                homeImageView.setImageURI(myUri);
            } else {
                homeImageView.setBackgroundResource(R.mipmap.iv_default_bg);
            }

        } else {
            // 0 means no saved resource, because getInt also returns 0 when the key is missing.
            if (preferences.getInt("home_image_id", 0) != 0) {
                homeImageView.setBackgroundResource(preferences.getInt("home_image_id", 0));
            } else {
                homeImageView.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }

        titleText = findViewById(R.id.tv_title);
        backImage = findViewById(R.id.iv_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gridView = findViewById(R.id.grid);

        refreshLayout = findViewById(R.id.ll_refresh_layout);
        refreshButton = findViewById(R.id.btn_refresh);

        // The network is checked only here. If it comes back later, the grid stays hidden until
        // the refresh button reruns onCreate.
        if(isNetworkConnected()){
            refreshLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        else {
            refreshLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh relaunches this activity, so onCreate checks the network again and loads
                // the URLs again.
                Intent intent = new Intent(getApplicationContext(), HdBackgroundsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // This must run after the clear above and before the adapter is built, so the grid holds
        // only the URLs from this load.
        QuoteBank.loadWallpaperUrls();

        QuoteBank.currentTitle = "HD Backgrounds";

        // The adapter reads QuoteBank.imageUrls directly. The loop below only builds parallel
        // local lists, e.g. 12 URLs give 12 placeholders and 12 imageUrls entries.
        gridAdapter = new ImageGridAdapter(getApplicationContext(), QuoteBank.imageUrls);
        gridView.setAdapter(gridAdapter);
        for (int i = 0; i < QuoteBank.imageUrls.size(); i++) {
            placeholders.add("jordan");
            imageUrls.add(QuoteBank.imageUrls.get(i));
            gridAdapter.notifyDataSetChanged();
            gridView.invalidate();
        }

    }
}
