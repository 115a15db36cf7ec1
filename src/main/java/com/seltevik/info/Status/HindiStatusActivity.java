/*
 * Shows the Hindi text statuses for one category. It uses the same twelve category keys and spaced
 * titles as the English screen, but each branch calls a Hindi-named QuoteBank loader. onCreate
 * clears QuoteBank.messages, runs the matching loader and shows QuoteBank.currentTitle. Only then
 * does it bind the RecyclerView to QuoteBank.messages through StatusAdapter. The caller must set
 * QuoteBank.currentText before this activity starts. The buttons switch among the Hindi, English
 * and image views of that category, and back goes to StatusActivity.
 */
package com.seltevik.info.Status;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class HindiStatusActivity extends AppCompatActivity {
    TextView titleText;
    ImageView moreImage, backImage, circleImage;
    Button hindiButton, englishButton, imagesButton;
    /**
     * Because this field is public and static, it points to the list view of the last instance
     * whose onCreate reached the binding below.
     */
    public static RecyclerView recyclerView;
    ArrayList<String> items;
    StatusAdapter adapter;


    @Override
    public void onBackPressed() {
        // After the default back handling, StatusActivity is started with CLEAR_TOP, so an
        // existing instance is reused and the screens above it are removed.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindi_status);

        moreImage = findViewById(R.id.iv_more);
        backImage = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        circleImage = findViewById(R.id.iv_circle);
        hindiButton = findViewById(R.id.btn_hindi);
        englishButton = findViewById(R.id.btn_english);
        imagesButton = findViewById(R.id.btn_images);
        // The circle image is found a few lines above, so it exists by the time the rotate
        // animation starts here.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        circleImage.startAnimation(animation);

        // This is a temporary title that is replaced by the spaced display form chosen
        // below.
        titleText.setText(QuoteBank.currentText);
        items = new ArrayList<>();
        // The shared list is cleared so only this category's Hindi texts remain. An unmatched
        // currentText leaves it empty and keeps the previous currentTitle. A null currentText
        // throws in the first branch test.
        QuoteBank.messages.clear();
        // equals needs an exact match with the bare "English/Hindi" label. Any difference in
        // spacing or script, such as the spaced title form, falls through every branch.
        if (QuoteBank.currentText.equals("Birthday/जन्मदिन")) {
            QuoteBank.currentTitle = "Birthday / जन्मदिन";
            QuoteBank.loadHindiBirthdayWishes();
        }
        else if (QuoteBank.currentText.equals("Attitude/एटीट्यूड")) {
            QuoteBank.currentTitle = "Attitude / एटीट्यूड";
            QuoteBank.loadHindiAttitudeQuotes();
        }
        else if (QuoteBank.currentText.equals("Funny/मजेदार")) {
            QuoteBank.currentTitle = "Funny / मजेदार";
            QuoteBank.loadHindiHumorQuotes();
        }
        else if (QuoteBank.currentText.equals("Good Morning/शुभ प्रभात")) {
            QuoteBank.currentTitle = "Good Morning / शुभ प्रभात";
            QuoteBank.loadHindiMorningMessages();
        }
        else if (QuoteBank.currentText.equals("Good Afternoon/शुभ दोपहर")) {
            QuoteBank.currentTitle = "Good Afternoon / शुभ दोपहर";
            QuoteBank.loadHindiAfternoonWishes();
        }
        else if (QuoteBank.currentText.equals("Good Night/शुभ रात्रि")) {
            QuoteBank.currentTitle = "Good Night / शुभ रात्रि";
            QuoteBank.loadHindiNightMessages();
        }
        else if (QuoteBank.currentText.equals("Love/मोहब्बत")) {
            QuoteBank.currentTitle = "Love / मोहब्बत";
            QuoteBank.loadHindiLoveMessages();
        }
        else if (QuoteBank.currentText.equals("Sad/दुखी")) {
            QuoteBank.currentTitle = "Sad / दुखी";
            QuoteBank.loadHindiSadMessages();
        }
        else if (QuoteBank.currentText.equals("Girlfriend/प्रेमिका")) {
            QuoteBank.currentTitle = "Girlfriend / प्रेमिका";
            QuoteBank.loadHindiGirlfriendQuotes();
        }
        else if (QuoteBank.currentText.equals("Friendship/मित्रता")) {
            QuoteBank.currentTitle = "Friendship / मित्रता";
            QuoteBank.loadHindiFriendshipQuotes();
        }
        else if (QuoteBank.currentText.equals("Awesome/बेहतरीन")) {
            QuoteBank.currentTitle = "Awesome / बेहतरीन";
            // Awesome is served by loadHindiLifeQuotes and Funny by loadHindiHumorQuotes, so the
            // loader names do not simply follow the labels.
            QuoteBank.loadHindiLifeQuotes();
        }
        else if (QuoteBank.currentText.equals("Self Motivation/स्व प्रेरणा")) {
            QuoteBank.currentTitle = "Self Motivation / स्व प्रेरणा";
            QuoteBank.loadHindiMotivationQuotes();
        }


        // The Hindi button restarts this same screen, so onCreate clears and reloads the list
        // again. The other two buttons change the view but keep the category, because every target
        // reads QuoteBank.currentText.
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HindiStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EnglishActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        imagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ImagesStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        // This is set only after the chain, so an unmatched key leaves the title from an earlier
        // screen.
        titleText.setText(QuoteBank.currentTitle);

        recyclerView = findViewById(R.id.recyclerview);

        //set the linear layout to the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        //initialize the adapter, and pass the required parameter
        adapter = new StatusAdapter(getApplicationContext(), QuoteBank.messages);
        //set adapter to recycler view
        recyclerView.setAdapter(adapter);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through onBackPressed, so it returns to StatusActivity like
                // the system back key.
                onBackPressed();
            }
        });


    }
}
