/*
 * Shows a screen for picking one of three play-screen styles and stores the choice as an int under
 * "play_screen" in the "mypref" shared preferences. On creation it paints the home background from
 * the same preferences, then marks the saved choice in a preview view. Each of the three
 * thumbnails writes its number, commits it at once, updates the preview and shows a success toast.
 * Leaving by the back button or by system back opens SettingActivity rather than finishing this
 * screen.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.resource.ids.MessageToast;

public class ChangePlayScreenActivity extends AppCompatActivity {

    ImageView backButton;
    ImageView playScreen1View, playScreen2View, playScreen3View;
    ImageView selectedPlayScreenView;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; when SettingActivity is
        // already in the task, FLAG_ACTIVITY_CLEAR_TOP closes this activity and any others above
        // it.
        Intent mainIntent = new Intent(getApplicationContext(), SettingActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_play_screen);


        File imgFile;
        Uri uri;

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        editor = prefs.edit();




        ImageView homeLayout = findViewById(R.id.iv_home);

        // A stored file path wins over a stored resource id, and a path whose file no longer
        // exists falls back to the default background rather than to the id.
        if (!prefs.getString("home_uri", "").isEmpty()) {
            imgFile = new File(prefs.getString("home_uri", ""));
            if (imgFile.exists()) {
                uri = Uri.fromFile(imgFile);
                // Clearing first makes the view reload even when it already holds the same URI.
                homeLayout.setImageURI(null);
                homeLayout.setImageURI(uri);

            } else {
                homeLayout.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        } else {
            // 0 marks "no resource chosen", so an unset key also gives the default background.
            if (prefs.getInt("home_image_id", 0) != 0) {
                int imageId = prefs.getInt("home_image_id", 0);
                homeLayout.setBackgroundResource(imageId);
            } else {
                homeLayout.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }


        backButton = findViewById(R.id.iv_back);

        playScreen1View = findViewById(R.id.iv_pl1);
        playScreen2View = findViewById(R.id.iv_pl2);
        playScreen3View = findViewById(R.id.iv_pl3);
        selectedPlayScreenView = findViewById(R.id.iv_selected_pl);
        // With the default 3, an unset key or any value other than 1 or 2 shows style 3; for
        // example, with no saved choice the preview shows iv_pl3.
        if (prefs.getInt("play_screen", 3) == 1) {
            selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl1);
        } else if (prefs.getInt("play_screen", 3) == 2) {
            selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl2);
        } else {
            selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl3);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        playScreen1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("play_screen", 1);
                // The one editor from onCreate is shared by all three listeners, and commit writes
                // synchronously, so the value is stored before the toast appears or another screen
                // reads it.
                editor.commit();
                selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl1);
                MessageToast.success(getApplicationContext(), "PlayScreen 1 Selected", Toast.LENGTH_SHORT).show();

            }
        });
        playScreen2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("play_screen", 2);
                editor.commit();
                selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl2);
                MessageToast.success(getApplicationContext(), "PlayScreen 2 Selected", Toast.LENGTH_SHORT).show();
            }
        });
        playScreen3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("play_screen", 3);
                editor.commit();
                selectedPlayScreenView.setBackgroundResource(R.mipmap.iv_pl3);
                MessageToast.success(getApplicationContext(), "PlayScreen 3 Selected", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
