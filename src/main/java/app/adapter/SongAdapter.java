/*
 * Shows songs in a list or grid, each row with a title cut at 25 characters and album art that
 * Glide loads from the media store by the song's media id. titles, paths and mediaIds are parallel
 * lists read by one position. A tap on a row plays from that position, and the row's more icon
 * opens a popup that plays, renames, shares or deletes the song or switches the home activity's
 * page. Delete and rename change the file on storage, update all three lists at the same position,
 * notify the adapter and pass the change to the media scanner and PlayScreenFragment.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.resource.ids.MessageToast;

import com.bumptech.glide.Glide;
import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.PlaylistDatabase;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<String> titles;
    public ArrayList<String> paths;
    public String name;
    public ArrayList<String> mediaIds;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SongViewHolder holder;

    static class SongViewHolder{
        View root;
        TextView titleText;
        RoundedImageView icon;
        ImageView more;
    }

    public SongAdapter(Context context, ArrayList<String> titles, ArrayList<String> paths, ArrayList<String> mediaIds, String name) {
        super();
        this.context = context;
        this.titles=titles;
        this.paths = paths;
        this.name = name;
        this.mediaIds = mediaIds;

        // The same "mypref" file as the other adapters supplies the layout choice and the text
        // color.
        prefs =  context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }
    /**
     * Asks for confirmation, then deletes the song at position from storage and from the three
     * lists; No only closes the dialog.
     */
    public void showDeleteDialog(final int position){
        final Dialog dialog=new Dialog(MSHomeActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete);
        dialog.setTitle("Pick Background Image");
        final Button deleteYes = dialog.findViewById(R.id.yes);
        final Button deleteNo = dialog.findViewById(R.id.no);
        deleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a plain path such as "/sdcard/Music/a.mp3", Uri.parse finds no scheme and
                // getPath returns the whole path, which the File then points at.
                Uri uri2 = Uri.parse(paths.get(position));
                File fileDelete = new File(uri2.getPath());
                // If the file is missing or delete returns false, no list changes and the dialog
                // stays open.
                if (fileDelete.exists() && fileDelete.delete()) {
                    System.out.println("file Deleted :" + uri2.getPath());
                    MessageToast.success(MSHomeActivity.instance, "Successfull Delete", Toast.LENGTH_SHORT).show();
                    // The path is kept before the removal, because after paths.remove the same
                    // position holds the next song's path.
                    final String delete_path = paths.get(position);
                    // All three lists lose the same index so they stay aligned;
                    // notifyDataSetChanged then redraws with one row fewer.
                    titles.remove(position);
                    paths.remove(position);
                    mediaIds.remove(position);

                    notifyDataSetChanged();
                    dialog.dismiss();
                    // Both a scan of the removed path and the scan broadcast are sent so the media
                    // store is told the file is gone.
                    MediaScannerConnection.scanFile(MSHomeActivity.instance, new String[] {
                                    fileDelete.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDelete)));
                    // The saved path is used here because paths no longer contains it.
                    PlayScreenFragment.removeTrack(delete_path);
                }
            }
        });
        deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Opens a drop-down of song actions anchored to view, the row's more icon; play, rename, share
     * and delete act on the captured position.
     */
    public void showMoreMenu(final View view, final int position) {
        final PopupWindow popup = new PopupWindow(MSHomeActivity.instance);
        // With a background set and outside touch enabled below, a touch outside the popup closes
        // it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        final View layout = MSHomeActivity.instance.getLayoutInflater().inflate(R.layout.dialog_more_setting, null);
        popup.setContentView(layout);
        LinearLayout play = layout.findViewById(R.id.ll_play);
        LinearLayout rename = layout.findViewById(R.id.ll_rename);
        LinearLayout share = layout.findViewById(R.id.ll_share);
        LinearLayout delete = layout.findViewById(R.id.ll_delete);
        LinearLayout playlist = layout.findViewById(R.id.ll_playlist);
        LinearLayout artist = layout.findViewById(R.id.ll_artist);
        LinearLayout album = layout.findViewById(R.id.ll_album);
        LinearLayout folder = layout.findViewById(R.id.ll_folder);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadPlaylist gets the whole lists plus the position rather than only the single
                // song.
                PlaybackState.playState = 1;
                PlayScreenFragment.loadPlaylist(titles,paths, mediaIds, position);
                popup.dismiss();
            }
        });
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(position);
                popup.dismiss();
            }
        });
        // The popup closes as the delete dialog shows: after a delete its position is stale.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
                popup.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the file to be present; FileProvider turns it into a content URI
                // under the given authority, which must match a provider declared in the manifest.
                // If the file is missing, nothing is sent and the popup stays open.
                Uri contentUri = Uri.parse(paths.get(position));
                File file = new File(contentUri.getPath());
                if(file.exists()){
                    Uri myURI = FileProvider.getUriForFile(MSHomeActivity.instance, "com.seltevik.info.photomusicplayersec.fileprovider", file);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("audio/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, myURI);
                    context.startActivity(Intent.createChooser(sendIntent, "Share with"));
                    popup.dismiss();
                }

            }
        });

        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry and the next three only switch the home activity to the fixed pages
                // 4, 1, 2 and 3, then close the popup.
                MSHomeActivity.setCurrentPage(4);
                popup.dismiss();
            }
        });
        artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSHomeActivity.setCurrentPage(1);
                popup.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSHomeActivity.setCurrentPage(2);
                popup.dismiss();
            }
        });
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSHomeActivity.setCurrentPage(3);
                popup.dismiss();
            }
        });
        // Focusable lets the popup take key and back events, and outside touches dismiss it.
        popup.setFocusable(true);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Shown just below the anchor, shifted 20 pixels down.
        popup.showAsDropDown(view, 0, 20);
    }

    /**
     * Renames the song's file inside its folder, keeping the old extension, then updates the media
     * store, the playlists, the three lists and the player.
     */
    public void showRenameDialog(final int position){
        final Dialog dialog=new Dialog(MSHomeActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename_file);
        dialog.setTitle("Pick Background Image");
        final EditText name = dialog.findViewById(R.id.edt_playlist_name);
        final Button rename = dialog.findViewById(R.id.yes);
        final Button cancel = dialog.findViewById(R.id.no);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String new_name = name.getText().toString();
                if(new_name.isEmpty()){
                    // An empty name only shows a toast and leaves the dialog open for another try.
                    Toast.makeText(MSHomeActivity.instance, "Please enter playlist name", Toast.LENGTH_SHORT).show();
                }else {
                    // folder of the song: its path without the file name
                    Uri directory = Uri.parse(paths.get(position).replace(titles.get(position), ""));
                    // This works only when the title is the file name inside the path; otherwise
                    // the full path stays and the rename below is refused.
                    File folderToScan = new File(directory.getPath());
                    MessageToast.success(MSHomeActivity.instance, directory.getPath(), Toast.LENGTH_SHORT).show();
                    // For "/sdcard/Music/a.mp3" with title "a.mp3" the folder is "/sdcard/Music/";
                    // if it does not exist nothing happens and the dialog stays open.
                    if(folderToScan.exists()) {
                        String old_name = titles.get(position);
                        // keep the old extension, e.g. ".mp3" or ".flac"; a name without a dot has none
                        String exten = old_name.contains(".") ? old_name.substring(old_name.lastIndexOf('.')) : "";
                        // Typing "Intro" for "live.set.mp3" gives "Intro.mp3", since only the part
                        // from the last dot is carried over.
                        String newName = new_name + exten;
                        // from and to share one folder, so the rename changes only the name.
                        File from = new File(folderToScan, old_name);
                        File to = new File(folderToScan, newName);
                        // An existing file of that name is kept; a refused or failed rename changes
                        // nothing and the dialog stays open.
                        if (to.exists() || !from.renameTo(to)) {
                            MessageToast.error(MSHomeActivity.instance, "Song name is not changed", Toast.LENGTH_SHORT, true).show();
                            return;
                        }
                        // Both paths are scanned so the media store drops the old name and adds the new one.
                        MediaScannerConnection.scanFile(MSHomeActivity.instance, new String[] {
                                        from.getAbsolutePath(), to.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        // The broadcast names only the old file; the new path was included in the
                        // scan above.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        // Playlists holding the song follow it to the new name and path.
                        PlaylistDatabase playlists = new PlaylistDatabase(context);
                        // This runs before paths.set, so paths.get(position) is still the old
                        // path; the new name and new path are passed with it.
                        playlists.renamePlaylistSong(paths.get(position), newName, to.getPath());
                        playlists.close();
                        // The stored path stays a plain path like the others, so the title is found
                        // in it again on the next rename.
                        paths.set(position, to.getPath());
                        titles.set(position, newName);
                        notifyDataSetChanged();
                        MessageToast.success(MSHomeActivity.instance, "Song name is changed", Toast.LENGTH_SHORT).show();
                        // PlayScreenFragment receives the updated lists after the adapter has
                        // redrawn.
                        PlayScreenFragment.refreshLists(titles, paths,mediaIds);

                        dialog.dismiss();
                    }
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public int getCount() {
        // The row count follows paths, while titles and mediaIds are read at the same index, so
        // they must be as long.
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view==null){
            holder=new SongViewHolder();
            // The layout is fixed when a row is first inflated, so a changed "grid_list" value
            // reaches only newly inflated rows.
            if(prefs.getBoolean("grid_list", false) == false){
                view= inflater.inflate(R.layout.item_main, null);
            }else {
                view= inflater.inflate(R.layout.grid_all_music_item, null);
            }
            // Both layouts must define these ids, because the lookups are the same for each.
            holder.titleText = view.findViewById(R.id.tv_num);
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.more = view.findViewById(R.id.iv_more);

            holder.root=view;
            view.setTag(holder);
        }
        else {
            holder=(SongViewHolder) view.getTag();
        }

        holder.titleText.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        // A 30-character title shows its first 25 characters followed by "..."; titles of 25 or
        // fewer show in full.
        if(titles.get(i).length() > 25){
            holder.titleText.setText(titles.get(i).substring(0, 25) +"...");
        }else {
            holder.titleText.setText(titles.get(i));
        }
        String id = mediaIds.get(i);
        // An empty media id gives no album-art URI to build, so the row falls back to the fixed
        // image.
        if(id.isEmpty()){
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.icon);
            // The fallback is the view's background, which shows once clear has removed the image.
            holder.icon.setBackgroundResource(R.mipmap.iv_cute_girl);
        }else {
            // The media id goes into the URI, so id "42" loads ".../audio/media/42/albumart"; a
            // failed load shows the fixed image, and the result is sized to 150 by 150 and cached
            // on disk.
            Uri albumArtUri = Uri.parse("content://media/external/audio/media/" + id + "/albumart");
            Glide.with(context)
                    .load(albumArtUri)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .error(R.mipmap.iv_cute_girl)
                    .override(150, 150)
                    .into(holder.icon);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap plays only if the file still exists; otherwise an error toast appears and
                // the playback state is left as it was.
                Uri uri = Uri.parse(paths.get(i));
                File file = new File(uri.getPath());
                if(file.exists()) {
                    PlaybackState.listLevel = 1;
                    PlaybackState.playState = 1;
                    PlayScreenFragment.loadPlaylist(titles,paths, mediaIds, i);
                }else {
                    MessageToast.error(context, "music is not exist in your phone.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked more icon becomes the anchor for the popup.
                showMoreMenu(view, i);

            }
        });
        return view;
    }

}
