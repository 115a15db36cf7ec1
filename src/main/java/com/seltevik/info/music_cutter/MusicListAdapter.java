/*
 * Shows a list of songs as rows with a shortened title and album art, and opens the cutter screen
 * for the song a user taps. Each row's child views are looked up once, kept in a ViewHolder and
 * stored as the row's tag, so a recycled row skips findViewById. A tap writes the row position to
 * PlaybackState.currentSongIndex and then starts MusicCutterActivity with an intent that carries
 * no extras. The chosen song therefore reaches that screen only through this shared static index.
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

/**
 * Adapter over three parallel lists: row N uses titles, songs and songIds at index N. The row
 * count comes from songs, so titles and songIds must be at least as long.
 */
public class MusicListAdapter extends BaseAdapter {
    public ArrayList<String> titles;
    public ArrayList<String> songs;
    public ArrayList<String> songIds;
    public String label;
    /**
     * Holds the ViewHolder of the row bound most recently; every getView call overwrites it.
     */
    ViewHolder holder;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public MusicListAdapter(Context context, ArrayList<String> titles, ArrayList<String> songs, ArrayList<String> songIds, String label) {
        this.context = context;
        this.titles = titles;
        this.songs = songs;
        this.label = label;
        this.songIds = songIds;
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public int getCount() {
        // The row count follows songs only; a shorter titles or songIds list throws in getView.
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            holder = new ViewHolder();
            View rowView = mInflater.inflate(R.layout.item_main, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.tv_num);
            holder.iconView = (RoundedImageView) rowView.findViewById(R.id.iv_icon);
            holder.moreButton=(ImageView)rowView.findViewById(R.id.iv_more);
            holder.rootView = rowView;
            rowView.setTag(holder);
            convertView = rowView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Color, title, art and listeners are set on every bind, because a recycled row still
        // shows whatever its earlier song set.
        holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        // A title longer than 25 characters keeps its first 25 and gets "..." added. For example,
        // a 30-character title shows 25 characters and the dots, while a 25-character title shows
        // in full.
        if(titles.get(position).length()>25) {
            String name = titles.get(position).substring(0, 25);
            holder.titleView.setText(name + "...");
        }
        else{
            holder.titleView.setText(titles.get(position));
        }
        String songId=songIds.get(position);
        // An empty song id shows the bundled placeholder image instead of loading artwork.
        if(songId.isEmpty()){
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setBackgroundResource(R.mipmap.iv_cute_girl);
        }
        else {
            // The song id goes into the media provider's album-art path for that entry.
            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/media/" + songId + "/albumart");
            // An entry with no album art makes the load fail, so the error drawable shows the same
            // placeholder used for an empty id. The image is decoded at 150x150.
            Glide.with(context)
                    .load(sArtworkUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.iv_cute_girl)
                    .override(150, 150)
                    .into(holder.iconView);
        }
        // The listener is attached again on each bind so that a recycled row opens the song at its
        // current position, captured by the final parameter.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlaybackState.currentSongIndex = position;
                Intent i = new Intent(context, MusicCutterActivity.class);
                // NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP brings an
                // existing MusicCutterActivity in the task to the front instead of stacking
                // another copy.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            }
        });
        // The more button is hidden on every row and given a listener that does nothing.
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
        ImageView moreButton;
        RoundedImageView iconView;
        View rootView;
    }
}
