/*
 * Feeds a horizontal RecyclerView strip of songs, showing each song's truncated title and album
 * art and highlighting the one at PlaybackState.selectedPosition. Names, paths and album ids are
 * parallel lists read by position, with names setting the item count. Tapping a card stores its
 * position as the selected one, starts that song through PlayScreenFragment and redraws the whole
 * strip so the highlight moves.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.HorizontalViewHolder> {
    public ArrayList<String> paths, names, albumIds;
    int initialCount;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * List handed in by the caller; the constructor empties it, so the caller's own list is
     * cleared too.
     */
    ArrayList<Integer> selectedIndices;
    boolean initial = true;

    public HorizontalAdapter(Context context, ArrayList<String> names, ArrayList<String> paths,
                             ArrayList<String> albumIds, ArrayList<Integer> selectedIndices) {
        this.context = context;
        this.names = names;
        this.paths = paths;
        this.albumIds = albumIds;
        initialCount = names.size();
        this.selectedIndices = selectedIndices;
        selectedIndices.clear();

        prefs = this.context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalViewHolder(LayoutInflater.from(context).inflate(R.layout.horizontal_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, final int position) {

        // Titles over 20 characters show their first 20 plus "...", so a 24-character name becomes
        // 23 characters on screen.
        if (names.get(position).length() > 20) {
            String shortText = names.get(position).substring(0, 20);
            holder.title.setText(shortText + "...");

        } else holder.title.setText(names.get(position));
        String albumId = albumIds.get(position);

        // An empty album id skips the media store lookup and shows the default image; a failed
        // load falls back to the same image.
        if (albumId.isEmpty()) {
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.art);
            holder.art.setBackgroundResource(R.mipmap.iv_cute_girl);
        } else {

            Uri mediaPath = Uri.parse("content://media/external/audio/media/" + albumId + "/albumart");
            Glide.with(context)
                    .load(mediaPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.iv_cute_girl)
                    .override(150,150)
                    .into(holder.art);
        }

        // the selected item and its text area share the highlight color
        int colorRes;
         // The row whose position equals PlaybackState.selectedPosition gets the accent color and
         // every other row the normal item color, so a rebound row never keeps a stale highlight.
         if (PlaybackState.selectedPosition == position)
             colorRes = R.color.colorAccent;

        else colorRes = R.color.selectedItemColor;

        holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, colorRes));
          holder.textLayout.setBackgroundColor(ContextCompat.getColor(context, colorRes));

        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new position is stored before playSelectedSong is called, so PlaybackState
                // already names the tapped card during that call.
                PlaybackState.selectedPosition = position;
                PlayScreenFragment.playSelectedSong();
                // Rebinding every row is needed because two rows change color, the old selection
                // losing its accent and the new one gaining it; it also refreshes the positions
                // captured by each click listener.
                notifyDataSetChanged();
            }
        });

        }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class HorizontalViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;
        RoundedImageView art;
        LinearLayout backgroundLayout, textLayout;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_num);
            art = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text_layout);
            root = itemView;
        }
    }
}
