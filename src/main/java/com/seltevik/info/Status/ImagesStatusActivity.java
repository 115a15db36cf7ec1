/*
 * Shows the images for the current status category. onCreate clears QuoteBank.imageUrls and binds
 * a grid to a still-empty local list. It then maps QuoteBank.currentText to a JSON file under
 * QuoteBank.imageServer, shows the display title and starts ImageListTask. The task downloads and
 * parses the JSON array on a background thread. When it finishes, on the main thread, the URLs are
 * appended and the grid is refreshed, so the grid appears empty until the download completes. The
 * buttons switch to the text views of the same category, and back returns to StatusActivity.
 */
package com.seltevik.info.Status;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevik.info.photomusicplayersec.R;

import org.json.JSONArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class ImagesStatusActivity extends AppCompatActivity {
    TextView titleText;
    ImageView backImage;
    GridView gridView;
    ImageGridAdapter gridAdapter;
    /**
     * This is the grid adapter's backing list. It is changed only in onPostExecute, which runs on
     * the main thread.
     */
    ArrayList<String> imageUrls;
    ArrayList<String> itemNames;
    Button hindiButton, englishButton, imagesButton;
    /**
     * Holds the address of the category's JSON file. It is set by the branch chain in onCreate and
     * passed to the task as its only parameter.
     */
    String imageListUrl;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        // StatusActivity is started after the default back handling. With CLEAR_TOP, an existing
        // instance is brought forward and the screens above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_status);

        imageUrls = new ArrayList<>();
        itemNames = new ArrayList<>();
        // The shared URL list is emptied before the category's URLs are fetched at the end of
        // onCreate, so repeated visits do not accumulate entries.
        QuoteBank.imageUrls.clear();

        titleText = findViewById(R.id.tv_title);

        hindiButton = findViewById(R.id.btn_hindi);
        englishButton = findViewById(R.id.btn_english);
        imagesButton = findViewById(R.id.btn_images);

        backImage = findViewById(R.id.iv_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gridView = findViewById(R.id.grid);

        // The grid is bound to the local imageUrls list; the fetch adds each URL to it and to
        // QuoteBank.imageUrls at the same index, which the viewer opens.
        gridAdapter = new ImageGridAdapter(getApplicationContext(), imageUrls);
        gridView.setAdapter(gridAdapter);

        // Each category key selects one JSON address. An unmatched or changed key leaves imageListUrl
        // null and keeps the previous currentTitle. A null currentText throws here.
        if (QuoteBank.currentText.equals("Birthday/जन्मदिन")) {
            // For the Birthday key, the address is QuoteBank.imageServer followed by
            // "/status/birthday.json". Every other key follows the same pattern with its own file
            // name.
            imageListUrl = QuoteBank.imageServer + "/status/birthday.json";
            QuoteBank.currentTitle = "Birthday / जन्मदिन";
        } else if (QuoteBank.currentText.equals("Attitude/एटीट्यूड")) {
            QuoteBank.currentTitle = "Attitude / एटीट्यूड";
            imageListUrl = QuoteBank.imageServer + "/status/attitude.json";
        } else if (QuoteBank.currentText.equals("Funny/मजेदार")) {
            QuoteBank.currentTitle = "Funny / मजेदार";
            imageListUrl = QuoteBank.imageServer + "/status/funny.json";
        } else if (QuoteBank.currentText.equals("Good Morning/शुभ प्रभात")) {
            QuoteBank.currentTitle = "Good Morning / शुभ प्रभात";
            imageListUrl = QuoteBank.imageServer + "/status/morning.json";
        } else if (QuoteBank.currentText.equals("Good Afternoon/शुभ दोपहर")) {
            QuoteBank.currentTitle = "Good Afternoon / शुभ दोपहर";
            imageListUrl = QuoteBank.imageServer + "/status/afternoon.json";
        } else if (QuoteBank.currentText.equals("Good Night/शुभ रात्रि")) {
            QuoteBank.currentTitle = "Good Night / शुभ रात्रि";
            imageListUrl = QuoteBank.imageServer + "/status/night.json";
        } else if (QuoteBank.currentText.equals("Love/मोहब्बत")) {
            QuoteBank.currentTitle = "Love / मोहब्बत";
            imageListUrl = QuoteBank.imageServer + "/status/love.json";
        } else if (QuoteBank.currentText.equals("Sad/दुखी")) {
            QuoteBank.currentTitle = "Sad / दुखी";
            imageListUrl = QuoteBank.imageServer + "/status/sad.json";
        } else if (QuoteBank.currentText.equals("Girlfriend/प्रेमिका")) {
            QuoteBank.currentTitle = "Girlfriend / प्रेमिका";
            imageListUrl = QuoteBank.imageServer + "/status/girlfriend.json";
        } else if (QuoteBank.currentText.equals("Friendship/मित्रता")) {
            QuoteBank.currentTitle = "Friendship / मित्रता";
            imageListUrl = QuoteBank.imageServer + "/status/friendship.json";
        } else if (QuoteBank.currentText.equals("Awesome/बेहतरीन")) {
            QuoteBank.currentTitle = "Awesome / बेहतरीन";
            imageListUrl = QuoteBank.imageServer + "/status/awesome.json";
        } else if (QuoteBank.currentText.equals("Self Motivation/स्व प्रेरणा")) {
            QuoteBank.currentTitle = "Self Motivation / स्व प्रेरणा";
            imageListUrl = QuoteBank.imageServer + "/status/motivation.json";
        }

        // The title is set after the chain, so an unmatched key shows the title left by an earlier
        // screen.
        titleText.setText(QuoteBank.currentTitle);

        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons pass no extras. The text screens read the same
                // QuoteBank.currentText, so only the view changes, not the category.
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

        // execute runs doInBackground off the main thread. If imageListUrl is null, the URL
        // constructor throws inside the task and the exception is caught, so the grid simply stays
        // empty.
        new ImageListTask().execute(imageListUrl);
    }

    /**
     * Fetches the category's JSON array of image URLs off the main thread. Any failure is printed
     * and adds no URL.
     */
    class ImageListTask extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... listUrls) {
            ArrayList<String> urls = new ArrayList<>();
            try {
                URL url = new URL(listUrls[0]);
                JSONArray array = new JSONArray(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < array.length(); i++)
                    urls.add(array.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urls;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            imageUrls.addAll(result);
            QuoteBank.imageUrls.addAll(result);
            gridAdapter.notifyDataSetChanged();
        }
    }
}
