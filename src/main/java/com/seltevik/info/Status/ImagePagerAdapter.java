/*
 * Supplies ViewPager pages for a list of image URLs. Each page is a zoomable TouchImageView,
 * loaded by Glide, beneath a rotating circle. Each page's root view is what instantiateItem adds
 * to the container, and it is also the key object that ViewPager passes back to isViewFromObject
 * and destroyItem.
 */
package com.seltevik.info.Status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<String> imageUrls;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key is the page view itself, so an identity comparison matches it; the cast needs
        // the image_pager_item root to be a LinearLayout.
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, so the page is added exactly
        // once and can be returned as its own key.
        View view = inflater.inflate(R.layout.image_pager_item, container, false);

        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.iv_image);
        ImageView circleImage = (ImageView) view.findViewById(R.id.iv_circle);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        circleImage.startAnimation(animation);

        Glide.with(context).load(imageUrls.get(position)).placeholder(R.mipmap.transparent).into(imageView);


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
