/*
 * Lists saved playlists in a RecyclerView, each row with a truncated name, a playlist icon and a
 * delete button. Names and paths are parallel lists, where each path entry holds the playlist's
 * numeric id as a decimal string. Tapping a row records that playlist in PlaybackState and asks
 * PlaylistsFragment to show its songs, while the delete button opens a confirmation dialog that
 * removes the playlist from PlaylistDatabase and from both lists.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.PlaylistDatabase;
import com.seltevik.info.photomusicplayersec.PlaylistsFragment;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter <PlaylistAdapter.PlaylistViewHolder> {

    public ArrayList<String> paths, names;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Database handle opened per adapter and used only by the delete confirmation.
     */
    PlaylistDatabase playlistDb;

    public PlaylistAdapter(Context context, ArrayList<String> names, ArrayList<String> paths) {
        this.context = context;
        this.names = names;
        this.paths = paths;
        playlistDb = new PlaylistDatabase(this.context);
        prefs = this.context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Builds and shows a yes/no dialog for the playlist at position; the dialog is tied to
     * MSHomeActivity.instance rather than the adapter's context, so that activity must exist when
     * this runs.
     */
    public void confirmDelete(final int position) {

        final Dialog dialog = new Dialog(MSHomeActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete);
        dialog.setTitle("Pick Background Image");

        Button yesButton = (Button) dialog.findViewById(R.id.yes);
        Button noButton = (Button) dialog.findViewById(R.id.no);
        TextView detailsTV = (TextView) dialog.findViewById(R.id.tv_details);

        detailsTV.setText("Are you sure to Delete this Playlist?");

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The id must parse as an int; a non-numeric path entry throws
                // NumberFormatException before anything is deleted.
                int id = Integer.parseInt(paths.get(position));
                // The playlist's songs are deleted before the playlist row itself, both by the
                // same id.
                playlistDb.deleteCategorySongs(id);
                playlistDb.deletePlaylist(id);
                // Both lists drop the same index so names and ids stay aligned;
                // notifyDataSetChanged then rebinds all rows, refreshing the positions captured by
                // their click listeners.
                names.remove(position);
                paths.remove(position);
                notifyDataSetChanged();
                app.resource.ids.MessageToast.success(context, "Deleted", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PlaylistViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_plist, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, final int position) {
        holder.title.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context,R.color.white)));
        // Names over 25 characters keep their first 25 plus "...", so a 30-character name shows as
        // 28.
        if (names.get(position).length() > 25) {
            String shortText = names.get(position).substring(0, 25);
            holder.title.setText(shortText + "...");

        } else holder.title.setText(names.get(position));
        // The overflow icon is hidden and every row shares the same playlist icon, since no
        // per-playlist art is loaded.
        holder.moreIcon.setVisibility(View.GONE);
        holder.art.setBackgroundResource(R.drawable.iv_playlist);

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(position);
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list level, type and playlist id are set before showSubPlaylists is called,
                // so PlaybackState already describes this playlist during that call.
                PlaybackState.listLevel = 1;
                PlaybackState.listType = "PList";
                PlaybackState.currentPlaylist = Integer.parseInt(paths.get(position));
                PlaylistsFragment.showSubPlaylists();
            }
        });

    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView title;
        RoundedImageView art;
        ImageView moreIcon, deleteIcon;


        public PlaylistViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_num);
            art = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);

        }
    }
}
