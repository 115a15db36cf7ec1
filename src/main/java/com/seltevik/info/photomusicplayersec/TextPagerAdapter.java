/*
 * Pages through a list of strings with one inflated layout per page, each showing its string in a
 * tinted TextView. instantiateItem adds that view to the pager container and returns it as the
 * page key. isViewFromObject matches a view to its key by identity, and destroyItem removes the
 * view again.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class
TextPagerAdapter extends PagerAdapter {
    /**
     * Incremented for each page inflated; destroyItem does not decrease it.
     */
    int inflatedCount = 0 ;
    ArrayList<String> items ;
    Context context;
    LayoutInflater inflater ;


    public TextPagerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of pager_item_vp_play_screen to be a LinearLayout, and the
        // same cast is made in destroyItem.
        return view == ((LinearLayout)object);
    }
    @Override
    public int getCount() {
        // Uses the live size of the shared list, so items added later appear once the pager is
        // notified.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.pager_item_vp_play_screen, container, false);

        final TextView titleView = (TextView) itemView.findViewById(R.id.tv_pager);
        // Each item is shown as plain text in the TextView.
        titleView.setText(items.get(position));
        titleView.setTextColor(ContextCompat.getColor(context,R.color.selectedItemColor));

        inflatedCount++;

            // The view must be added to the container before it is returned, because the pager
            // displays only views it holds.
            container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
