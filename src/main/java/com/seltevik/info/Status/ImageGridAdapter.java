/*
 * Feeds a grid of image URLs. Each cell shows a rotating circle animation over an image loaded by
 * Glide. Tapping a cell records its index in QuoteBank.position and opens ViewImageStatusActivity
 * at that index. The context and URL list are static, so every instance reads whatever the most
 * recent constructor stored.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private static Context context;
    private static ArrayList<String> imageUrls;
    /**
     * Reassigned on each getView call and used only within that call; it is not stored on the
     * view, so every call looks the two image views up again.
     */
    GridViewHolder holder ;


    public ImageGridAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.imageUrls = urls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The list position doubles as the id, so an id names the same URL only while the list
        // order stays fixed.
        return i;
    }

    @Override
    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A recycled view is reused as is; only a null view is inflated from
        // row_item_image_status, with no parent.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_item_image_status, null);
            Log.e("Inside","here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside","here--------------------------- In view2");
        }

        holder = new GridViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.grid_image);
        holder.circle = (ImageView) view.findViewById(R.id.iv_circle);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is handed over through static state. ViewImageStatusActivity
                // indexes QuoteBank.imageUrls, so that list must match this adapter's imageUrls.
                QuoteBank.position = position;

                Intent intent = new Intent(context, ViewImageStatusActivity.class);
                // NEW_TASK is needed because the stored context may not be an Activity; CLEAR_TOP
                // brings a running ViewImageStatusActivity forward and closes the activities above
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        // The rotation restarts on every bind, recycled views included, while Glide shows the
        // transparent placeholder until the image arrives.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        holder.circle.startAnimation(animation);

        Glide.with(context).load(imageUrls.get(position)).placeholder(R.mipmap.transparent).into(holder.image);

        return view;
    }
    static class GridViewHolder {
        ImageView image;
        ImageView circle;
    }

}
