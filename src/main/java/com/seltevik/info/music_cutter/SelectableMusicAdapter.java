/*
 * Builds song rows for picking a single song: a tap stores the row's position in
 * PlaybackState.selectedSongPosition and redraws the list. Each getView paints a row with the
 * selection colour when its position matches that shared value and transparent otherwise, so at
 * most one row is highlighted. Titles longer than 25 characters are cut to 25 plus an ellipsis.
 * Album art is loaded by media id, and an empty id gets a placeholder.
 */
package com.seltevik.info.music_cutter;

import android.content.Context;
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

public class SelectableMusicAdapter extends BaseAdapter {
    public ArrayList<String> paths;

    public ArrayList<String> titles;
    public ArrayList<String> songIds;
    public String label;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    ViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Context context;

    public SelectableMusicAdapter(Context context, ArrayList<String> titles,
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

    /**
     * Rows are counted from paths, and titles and songIds are read at the same index, so they must
     * be at least as long.
     */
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
        // With no row to recycle, one is inflated and its child views are cached in a holder kept
        // as the tag, so recycled rows skip findViewById.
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
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // A 40-character title shows its first 25 characters followed by "...".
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
            // Album art comes from the media store's albumart path for this id, cached on disk at
            // 150 by 150 pixels, with the placeholder shown if loading fails.
            Uri sArtworkUri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
            Glide.with(context)
                    .load(sArtworkUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.iv_cute_girl)
                    .override(150, 150)
                    .into(holder.iconView);
        }
        // Both branches set the background, so a recycled row that was highlighted for another
        // position is reset to transparent.
        if (PlaybackState.selectedSongPosition == position)

            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.selectedItemColor));
        else
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackState.selectedSongPosition = position;
                // Rebinding the visible rows clears the highlight from the previously selected
                // row.
                notifyDataSetChanged();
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
