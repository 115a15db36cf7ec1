/*
 * Shows the status category list under a header image chosen from saved preferences. The header
 * prefers a file path stored under home_uri. It falls back to a default background when that file
 * is gone, and otherwise uses a stored resource id. Twelve bilingual labels are built in code and
 * handed to StatusCategoryAdapter.
 */
package com.seltevik.info.Status;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.util.ArrayList;

public class StatusActivity extends AppCompatActivity {

    ImageView homeImage, backButton;
    ListView statusList;
    ArrayList<String> categories = new ArrayList<String>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        homeImage = (ImageView) findViewById(R.id.iv_home);

        // ViewImageStatusActivity writes home_uri and resets home_image_id to 0 on save, so a
        // saved image wins over any resource id here.
        if (!prefs.getString("home_uri", "").isEmpty())
        {
            File file = new File(prefs.getString("home_uri", ""));

            if(file.exists())
            {
                Uri uri = Uri.fromFile(file);

                try {

                    // The file goes into the view's image, while both fallbacks set the background
                    // instead; any exception thrown while starting the load is ignored.
                    Glide.with(StatusActivity.this).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeImage);
                } catch (Exception e) {
                }
            }
            else {
                homeImage.setBackgroundResource(R.mipmap.iv_default_bg);
            }

        }
        else if(prefs.getInt("home_image_id", 0) != 0)
        {
            // An id of 0 means none was stored; with neither key set, the header keeps its layout
            // default.
            homeImage.setBackgroundResource(prefs.getInt("home_image_id", 0));
        }


        // Each label joins an English and a Hindi name with a slash, and the list order is the
        // display order.
        categories.add("Birthday"+"/"+"जन्मदिन");
        categories.add("Attitude"+"/"+"एटीट्यूड");
        categories.add("Funny"+"/"+"मजेदार");
        categories.add("Good Morning"+"/"+"शुभ प्रभात");
        categories.add("Good Afternoon"+"/"+"शुभ दोपहर");
        categories.add("Good Night"+"/"+"शुभ रात्रि");
        categories.add("Love"+"/"+"मोहब्बत");
        categories.add("Sad"+"/"+"दुखी");
        categories.add("Girlfriend"+"/"+"प्रेमिका");
        categories.add("Friendship"+"/"+"मित्रता");
        categories.add("Awesome"+"/"+"बेहतरीन");
        categories.add("Self Motivation"+"/"+"स्व प्रेरणा");

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        StatusCategoryAdapter adapter = new StatusCategoryAdapter(getApplicationContext(),categories);
        statusList = (ListView) findViewById(R.id.listview);
        statusList.setAdapter(adapter);
    }
    }
