/*
 * Pages through the status texts in QuoteBank.messages, under the title in QuoteBank.currentTitle.
 * It opens at QuoteBank.index, which the tapped list row set. Share, copy, previous and next all
 * act on the pager's current item, so they always refer to the visible page.
 */
package com.seltevik.info.Status;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.seltevik.info.photomusicplayersec.R;

public class ViewStatusActivity extends AppCompatActivity {

    ViewPager viewPager;
    StatusPagerAdapter pagerAdapter;

    ImageView backButton, moreButton, shareButton, copyButton, prevButton, nextButton;
    TextView titleView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the activity when nothing else handles back; finish here closes
        // it in either case.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);

        // The adapter is given the QuoteBank.messages list itself, so share and copy read the same
        // strings the pages show.
        pagerAdapter = new StatusPagerAdapter(ViewStatusActivity.this,QuoteBank.messages);

        backButton = (ImageView) findViewById(R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText(QuoteBank.currentTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(QuoteBank.index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shareButton = (ImageView) findViewById(R.id.iv_share);
        copyButton = (ImageView) findViewById(R.id.iv_copy);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Reads the current page at click time, so swiping changes what is shared; the
                // chooser is started from this activity, so no NEW_TASK flag is needed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, QuoteBank.messages.get(viewPager.getCurrentItem()));
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share Via"));
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("status", QuoteBank.messages.get(viewPager.getCurrentItem()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "text copied into clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPos = viewPager.getCurrentItem();

                // On the first page the button does nothing.
                if(currentPos > 0)
                    viewPager.setCurrentItem(currentPos - 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPos = viewPager.getCurrentItem();

                // On the last page, currentPos + 1 equals the size, and ViewPager clamps it back
                // to the last page, so the page stays the same; with 10 messages, pressing next on
                // page 9 calls setCurrentItem(10) and stays on 9.
                if(currentPos < QuoteBank.messages.size())
                    viewPager.setCurrentItem(currentPos+1);
            }
        });
    }
}
