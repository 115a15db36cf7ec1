/*
 * Supplies ViewPager pages that each show one status text, in a color drawn from a five-step
 * cycle. The inflated page root is returned as its own key for isViewFromObject and destroyItem.
 */
package com.seltevik.info.Status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class StatusPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<String> statuses;
    /**
     * Advances once per instantiateItem call, so colors follow creation order, not position;
     * ViewPager also builds neighbouring pages ahead of time, and a page rebuilt after destroyItem
     * can get a different color.
     */
    int colorIndex= 0;
    public StatusPagerAdapter(Context context, ArrayList<String> statuses) {
        this.context = context;
        this.statuses = statuses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The cast needs the pager_item root to be a LinearLayout.
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached, then added to the container by hand and returned as the page key.
        View view = inflater.inflate(R.layout.pager_item, container, false);

        TextView textView = (TextView) view.findViewById(R.id.tv_pager);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.page_layout);

        // The order is orange, white, theme, selectedItemColor, pink, then back to orange; for
        // example, the sixth page created is orange again.
        if(colorIndex == 0 ) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            colorIndex++;
        }
        else if(colorIndex == 1 ) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            colorIndex++;
        }

        else if(colorIndex == 2 ) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.selected_theme));
            colorIndex++;
        }

        else if(colorIndex == 3 ) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.selectedItemColor));
            colorIndex++;
        }

        else if(colorIndex == 4 ) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.pink));
            colorIndex=0;
        }

        textView.setText(statuses.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
