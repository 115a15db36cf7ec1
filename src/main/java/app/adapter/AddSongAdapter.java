/*
 * Shows songs as rows in a RecyclerView for picking, each row with a truncated title, album art
 * and a check mark. Three parallel lists supply each row: names, checked flags and album ids, all
 * read at the same position, with names setting the item count. Text color comes from the
 * "text_color" entry of the "mypref" preferences, white by default. A tap is passed on to
 * SongPickerFragment.toggleSong with the row's position, and the adapter itself never edits the
 * checked list.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.photomusicplayersec.R;
import com.seltevik.info.photomusicplayersec.SongPickerFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AddSongAdapter extends RecyclerView.Adapter <AddSongAdapter.AddSongViewHolder> {

    /**
     * Parallel lists indexed by position; checked and albumIds must be at least as long as names,
     * or binding a row throws IndexOutOfBoundsException.
     */
    public ArrayList<String> checked, names, albumIds;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public AddSongAdapter(Context context, ArrayList<String> names, ArrayList<String> checked, ArrayList<String> albumIds) {
        this.context = context;
        this.names = names;
        this.checked = checked;
        this.albumIds = albumIds;
        prefs = this.context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public AddSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AddSongViewHolder(LayoutInflater.from(context).inflate(R.layout.add_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AddSongViewHolder holder, final int position) {

        // Every bind hides the overflow icon and shows the check icon, because a recycled row may
        // come in with either one in another state.
        holder.moreIcon.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.title.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context,R.color.white)));
        // Titles over 25 characters keep their first 25 and gain "...", so a 30-character name
        // shows as 28 characters, while one of exactly 25 is shown whole.
        if (names.get(position).length() > 25) {
            String shortText = names.get(position).substring(0, 25);
            holder.title.setText(shortText + "...");

        } else holder.title.setText(names.get(position));


        String albumId = albumIds.get(position);

        if (albumId.isEmpty()) {
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.art);
            holder.art.setBackgroundResource(R.mipmap.ic_launcher);
        }
        else {

            Uri mediaPath = Uri.parse("content://media/external/audio/media/" + albumId + "/albumart");
            Glide.with(context)
                    .load(mediaPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_launcher)
                    .override(150,150)
                    .into(holder.art);
        }

        // Only the exact string "1" counts as checked; any other value, including an empty one,
        // shows the unchecked image.
        if (checked.get(position).equals("1"))
            holder.checkIcon.setBackgroundResource(R.drawable.iv_check);

        else holder.checkIcon.setBackgroundResource(R.drawable.iv_uncheck);

        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row changes its mark only when the lists are updated and the row is bound
                // again.
                SongPickerFragment.toggleSong(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return names.size();
    }

    class AddSongViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView title;
        RoundedImageView art;
        ImageView moreIcon, checkIcon;


        public AddSongViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_num);
            art = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }
}
