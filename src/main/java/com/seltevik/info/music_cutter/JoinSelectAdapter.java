/*
 * Builds the rows of a song list in which tapping a row adds that song to the join selection.
 * getView fills a new or recycled row from the titles, paths and songIds lists at the same index,
 * and loads album art by media id through Glide. A tap appends the row's path, title and id to
 * PlaybackState's three selected lists and opens JoinActivity. Each tap adds one song, so tapping
 * the same row twice adds it twice.
 */
package com.seltevik.info.music_cutter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class JoinSelectAdapter extends BaseAdapter {
    public ArrayList<String> paths;

    public ArrayList<String> titles;
    public ArrayList<String> songIds;
    public String label;
    /**
     * Reassigned on every getView call to the holder of the row being bound; the click listener
     * below captures position, not this field.
     */
    ViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Context context;

    /**
     * The three lists are read by the same index. Since getCount uses paths, titles and songIds
     * must be at least as long.
     */
    public JoinSelectAdapter(Context context, ArrayList<String> titles,
                             ArrayList<String> paths, ArrayList<String> songIds, String label) {
        this.context = context;
        this.titles = titles;
        this.paths = paths;
        this.songIds = songIds;
        this.label = label;
        prefs = context.getSharedPreferences(
                "mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        return paths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder kept as the view's tag; recycled rows then skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_main, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iconView = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);

            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Titles longer than 25 characters are cut to their first 25 plus an ellipsis, so a
        // 30-character title shows as 28 characters, while one of exactly 25 is shown whole.
        if (titles.get(position).length() > 25) {
            String newTitle = titles.get(position).substring(0, 25);
            holder.titleView.setText(newTitle + "...");
        } else
            holder.titleView.setText(titles.get(position));
        String songId = songIds.get(position);
        if (songId.isEmpty()) {
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setBackgroundResource(R.mipmap.iv_cute_girl);
        }
        else {
            // Album art is read from the media store's albumart path for this id; Glide caches it
            // on disk at 150 by 150 pixels and shows the same placeholder if loading fails.
            Uri sArtworkUri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
            Glide.with(context)
                    .load(sArtworkUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.iv_cute_girl)
                    .override(150, 150)
                    .into(holder.iconView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PlaybackState.selectedSongPaths.add(paths.get(position));
                PlaybackState.selectedSongTitles.add(titles.get(position));
                PlaybackState.selectedSongIds.add(songIds.get(position));
                Intent intent = new Intent(context, JoinActivity.class);
                // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP brings
                // back a JoinActivity already in the task instead of stacking a new one, finishing
                // the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        });
        // The more button is hidden and given an empty listener, so it takes no part in these
        // rows.
        holder.moreButton.setVisibility(View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;

    }

    static class ViewHolder {
        TextView titleView;
        View itemView;
        RoundedImageView iconView;
        ImageView moreButton;

    }


}
