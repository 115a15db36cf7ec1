/*
 * Backs a searchable ListView of Song objects, showing each title with album art loaded through
 * Glide. The adapter keeps the caller's song list as the shown list and a private copy of it, made
 * at construction, as the full set; filter rebuilds the shown list from that copy by a
 * case-insensitive title match. A tap copies the shown songs into parallel lists of titles, paths
 * and album ids and hands them with the tapped position to PlayScreenFragment.loadPlaylist.
 */
package app.adapter;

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
import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.R;
import com.seltevik.info.photomusicplayersec.Song;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SongAdapter2 extends BaseAdapter {


    /**
     * The caller's list, shown as is and refilled in place by filter, so the caller sees the
     * filtered contents too.
     */
    public List<Song> songs;
    private Context context;
    ArrayList<String> names;
    SongViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Full song set copied once in the constructor; songs added to the caller's list later are
     * lost at the next filter call.
     */
    private ArrayList<Song> allSongs;


    public SongAdapter2(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
        names = new ArrayList<>();
        allSongs = new ArrayList<Song>();
        allSongs.addAll(songs);
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Expects a non-null query; both query and titles are lowercased with the default locale, so
     * "Love" matches a title "Lovely Day", and an empty query restores every song.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means the list is rebuilt in allSongs order, never appended to an earlier
        // result.
        songs.clear();
        if (charText.length() == 0) {
            songs.addAll(allSongs);
        } else {
            for (Song song : allSongs) {
                if (song.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    songs.add(song);
                }
            }
        }
        // getCount and getView read songs, so this redraw shows the new match list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {

            holder = new SongViewHolder();

            convertView = inflater.inflate(R.layout.item_main, null);

            holder.art = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.title = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }
        else {
            holder = (SongViewHolder) convertView.getTag();
        }
        holder.title.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context,R.color.white)));

        holder.moreIcon.setVisibility(View.GONE);

        final Song song = songs.get(position);
        String name = song.getTitle();
        holder.title.setText(name);
        // Art is requested by the song's media id (kept as albumId) through the media store's
        // per-track albumart URI, at 150x150, with a placeholder shown until it loads.
        Uri mediaPath = Uri.parse("content://media/external/audio/media/" + song.getAlbumId() + "/albumart");
        // Glide.with on the activity ties the load to that activity's lifecycle rather than to the
        // adapter's context.
        Glide.with(MSHomeActivity.instance)
                .load(mediaPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.iv_cute_girl)
                .override(150,150)
                .into(holder.art);

        // Snapshots the currently shown (possibly filtered) list into parallel lists, so position
        // indexes the filtered order passed to loadPlaylist.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built fresh on each tap from songs, so after a filter only the matching songs
                // are passed on.
                ArrayList<String> songNames = new ArrayList<>();
                ArrayList<String> songPaths = new ArrayList<>();
                ArrayList<String> albumIds = new ArrayList<>();


                for (int i =0;i<songs.size();i++) {
                    Song currentSong = songs.get(i);
                    songNames.add(currentSong.getTitle());
                    songPaths.add(currentSong.getPath());
                    albumIds.add(currentSong.getAlbumId());
                }

                PlayScreenFragment.loadPlaylist(songNames, songPaths, albumIds, position);
            }
        });

        return convertView;
    }

    static class SongViewHolder {

        TextView title;
       ImageView moreIcon;
        RoundedImageView art;

    }
}
