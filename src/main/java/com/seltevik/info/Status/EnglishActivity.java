/*
 * Shows the text statuses for one category. onCreate reads the shared key QuoteBank.currentText
 * and compares it with twelve fixed "English/Hindi" labels. On a match it stores the spaced form
 * of the label in QuoteBank.currentTitle and calls the matching QuoteBank loader. It then binds a
 * RecyclerView to QuoteBank.messages through a StatusAdapter. The only link to the other status
 * screens is QuoteBank's static fields, so whichever screen opens this one must set currentText
 * first. Three buttons switch between the Hindi text, English text and image views of that
 * category, and back returns to StatusActivity.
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

public class EnglishActivity extends AppCompatActivity {
    TextView titleText;
    ImageView moreImage, backImage, circleImage;
    Button hindiButton, englishButton, imagesButton;
    /**
     * Because this field is public and static, it holds the view of the most recently created
     * instance and can be read without a reference to this activity.
     */
    public static RecyclerView recyclerView;
    /**
     * This local list is only ever given to the first, temporary adapter, and nothing in this
     * class adds to it.
     */
    ArrayList<String> items;
    StatusAdapter adapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english);

        moreImage = findViewById(R.id.iv_more);
        backImage = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        circleImage = findViewById(R.id.iv_circle);
        // The rotate animation is loaded from R.anim.rotate and started on the circle image as
        // soon as that view is found.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        circleImage.startAnimation(animation);
        hindiButton = findViewById(R.id.btn_hindi);
        englishButton = findViewById(R.id.btn_english);
        imagesButton = findViewById(R.id.btn_images);

        // This is a provisional title. It is overwritten once the branch below has picked
        // the display form with spaces around the slash.
        titleText.setText(QuoteBank.currentText);
        items = new ArrayList<>();
        // The shared list is emptied before a loader runs, so texts from the previously viewed
        // category never mix in. If currentText matches no branch, the list stays empty and
        // currentTitle keeps its old value.
        QuoteBank.messages.clear();

        // This first binding shows the local, always empty items list. It is replaced further
        // down by an adapter over QuoteBank.messages.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        //set the linear layout to the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        //initialize the adapter, and pass the required parameter
        adapter = new StatusAdapter( getApplicationContext(), items);
        //set adapter to recycler view
        recyclerView.setAdapter(adapter);

        // The keys are the bare "English/Hindi" labels with no spaces around the slash, and equals
        // needs an exact match, so a spaced title such as "Birthday / जन्मदिन" matches no branch.
        // A null currentText throws a NullPointerException at this first test.
        if (QuoteBank.currentText.equals("Birthday/जन्मदिन")) {
            QuoteBank.currentTitle = "Birthday / जन्मदिन";
            QuoteBank.loadBirthdayWishes();
        }
        else if (QuoteBank.currentText.equals("Attitude/एटीट्यूड")) {
            QuoteBank.currentTitle = "Attitude / एटीट्यूड";
            QuoteBank.loadAttitudeQuotes();
        }
        else if (QuoteBank.currentText.equals("Funny/मजेदार")) {
            QuoteBank.currentTitle = "Funny / मजेदार";
            QuoteBank.loadHumorQuotes();
        }
        else if (QuoteBank.currentText.equals("Good Morning/शुभ प्रभात")) {
            QuoteBank.currentTitle = "Good Morning / शुभ प्रभात";
            QuoteBank.loadMorningMessages();
        }
        else if (QuoteBank.currentText.equals("Good Afternoon/शुभ दोपहर")) {
            QuoteBank.currentTitle = "Good Afternoon / शुभ दोपहर";
            QuoteBank.loadAfternoonWishes();
        }
        else if (QuoteBank.currentText.equals("Good Night/शुभ रात्रि")) {
            QuoteBank.currentTitle = "Good Night / शुभ रात्रि";
            QuoteBank.loadNightMessages();
        }
        else if (QuoteBank.currentText.equals("Love/मोहब्बत")) {
            QuoteBank.currentTitle = "Love / मोहब्बत";
            QuoteBank.loadLoveMessages();
        }
        else if (QuoteBank.currentText.equals("Sad/दुखी")) {
            QuoteBank.currentTitle = "Sad / दुखी";
            QuoteBank.loadSadMessages();
        }
        else if (QuoteBank.currentText.equals("Girlfriend/प्रेमिका")) {
            QuoteBank.currentTitle = "Girlfriend / प्रेमिका";
            QuoteBank.loadGirlfriendQuotes();
        }
        else if (QuoteBank.currentText.equals("Friendship/मित्रता")) {
            QuoteBank.currentTitle = "Friendship / मित्रता";
            QuoteBank.loadFriendshipQuotes();
        }
        else if (QuoteBank.currentText.equals("Awesome/बेहतरीन")) {
            QuoteBank.currentTitle = "Awesome / बेहतरीन";
            // The loader names do not all match their labels: Awesome is served by loadLifeQuotes
            // and Funny by loadHumorQuotes, so keep each label paired with its loader when
            // editing.
            QuoteBank.loadLifeQuotes();
        }
        else if (QuoteBank.currentText.equals("Self Motivation/स्व प्रेरणा")) {
            QuoteBank.currentTitle = "Self Motivation / स्व प्रेरणा";
            QuoteBank.loadMotivationQuotes();
        }


        // None of the tab buttons passes any extras. Each target screen reads the same
        // QuoteBank.currentText, so the category stays the same and only the view changes.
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


        // This runs only after the branch chain, so an unmatched key shows whatever title an
        // earlier screen stored.
        titleText.setText(QuoteBank.currentTitle);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        //set the linear layout to the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        //initialize the adapter, and pass the required parameter
        adapter = new StatusAdapter(getApplicationContext(), QuoteBank.messages);
        //set adapter to recycler view
        recyclerView.setAdapter(adapter);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon goes through onBackPressed, so it also ends on
                // StatusActivity.
                onBackPressed();
            }
        });

    }
}
