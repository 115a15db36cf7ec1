/*
 * Shows each category string as a button in a list; tapping a button stores that category in
 * QuoteBank.currentText and opens HindiStatusActivity. Context and categories are static fields,
 * so each new instance replaces them for every instance. A recycled row view is reused when one is
 * passed in, but the holder and click listener are rebuilt on every call.
 */
package com.seltevik.info.Status;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class StatusCategoryAdapter extends BaseAdapter {

    /**
     * Static, so the context and category list set by the most recent constructor are the ones
     * every instance uses.
     */
    private static Context context;
    private static ArrayList<String> categories;
    ViewHolder holder;

    public StatusCategoryAdapter(Context context, ArrayList<String> categories) {
        StatusCategoryAdapter.context = context;
        StatusCategoryAdapter.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_status_item, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }
        // A new holder is made on each call and never stored on the view, so every call does its
        // own findViewById.
        holder = new ViewHolder();
        holder.button = view.findViewById(R.id.btn_status);
        holder.button.setText(categories.get(i));
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read from the shared list at click time using the position
                // captured when the row was bound.
                QuoteBank.currentText = categories.get(i);
                Intent intent = new Intent(context, HindiStatusActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        Button button;
    }
}
