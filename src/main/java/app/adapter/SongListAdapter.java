/*
 * Shows songs in a RecyclerView from four parallel lists kept by reference (titles, artists,
 * paths, albumIds), where one index describes one song in all of them. Each bind sets the title,
 * album art and two click handlers: a row tap starts playback through PlayScreenFragment when the
 * file exists, and the more button opens a popup to play, rename, delete or share. Rename and
 * delete change the file on disk, the playlist database and the media store, then edit the lists
 * in place and pass the change to PlayScreenFragment. The popup and dialogs are built on
 * MSHomeActivity.instance, which must be set when they open.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.PlaylistDatabase;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resource.ids.MessageToast;

import java.io.File;
import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {

    private Context context;
    /**
     * Shared with the caller, not copied, so renames and deletions here are seen by whoever passed
     * these lists in; getItemCount reads only titles, so the other lists must be at least as long.
     */
    public ArrayList<String> titles;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    public ArrayList<String> artists;
    public ArrayList<String> paths;
    public ArrayList<String> albumIds;
    /**
     * Playlist store kept in step with the file system on rename and delete.
     */
    PlaylistDatabase songDb;

    public SongListAdapter(Context context, ArrayList<String> songList, ArrayList<String> singerList,
                           ArrayList<String> pathList, ArrayList<String> albumIdList) {
        this.context = context;
        this.titles = songList;
        this.paths = pathList;
        this.artists = singerList;
        this.albumIds = albumIdList;
        // The text color is read again on every bind, so a changed preference shows on the next
        // rebind.
        preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        songDb = new PlaylistDatabase(this.context);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main, parent, false);
        return new SongViewHolder(view);
    }

    //..............................view holder for recyclerview.........................
    class SongViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        RoundedImageView albumArt;
        ImageView moreButton;


        /**
         * Looks each child view up once per holder, so binding a recycled row needs no further
         * lookups.
         */
        public SongViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) rootView.findViewById(R.id.tv_num);
            albumArt = (RoundedImageView) rootView.findViewById(R.id.iv_icon);
            moreButton = (ImageView) rootView.findViewById(R.id.iv_more);

        }


    }


    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        // Falls back to white when no "text_color" value has been saved.
        holder.titleView.setTextColor(preferences.getInt("text_color",
                ContextCompat.getColor(context, R.color.white)));
        // Titles over 25 characters are cut: a 30-character title shows its first 25 plus "...",
        // while a title of exactly 25 is shown whole.
        if (titles.get(position).length() > 25) {
            String str = titles.get(position).substring(0, 25);
            holder.titleView.setText(str + "...");
        } else {
            holder.titleView.setText(titles.get(position));
        }

        // An empty id means the song has no album to look up, so the launcher icon is shown as the
        // background instead.
        String albumId = albumIds.get(position);
        if (albumId.isEmpty()) {
            // A recycled row drops the art that Glide set for its earlier song.
            Glide.with(context).clear(holder.albumArt);
            holder.albumArt.setBackgroundResource(R.mipmap.ic_launcher);

        } else {

            Uri artWorkUri = Uri.parse(
                    "content://media/external/audio/media/" + albumId + "/albumart");


            // Caches the image on disk, scales it to 150 by 150 pixels, and puts the launcher icon
            // in the view if loading fails.
            Glide.with(context)
                    .load(artWorkUri)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_launcher)
                    .override(150, 150)
                    .into(holder.albumArt);
        }



        // A new listener replaces the old one on every bind, and it keeps the position this row
        // had when it was bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsing as a URI and taking getPath yields a file path whether the stored value
                // is a plain path or a file: URI.
                Uri uploadFileUri = Uri.parse(paths.get(position));
                File file = new File(uploadFileUri.getPath());
                if (file.exists()) {
                    // Sets the shared playback state before handing the whole list and the tapped
                    // index to the play screen.
                    PlaybackState.playState = 1;
                    PlayScreenFragment.loadPlaylist(titles, paths, albumIds, position);
                } else {
                    // A missing file only shows an error; the lists and playback are left as they
                    // were.
                    MessageToast.error(context, "This file is not exist", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped icon is passed so the popup can be anchored beneath it.
                showMoreMenu(view, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone.
        return titles.size();
    }

/*
-------------------------For more seting dialog------------------------------------------------------
         */

    public void showMoreMenu(View v, final int position) {
        // Built on the home activity instead of the adapter's context, so that activity instance
        // must exist.
        final PopupWindow mypopupWindow = new PopupWindow(MSHomeActivity.instance);

        // Gives the popup a background, which setOutsideTouchable needs on some platform levels
        // for taps outside to close it.
        mypopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // inflating popup with our custom layout file
        final View layout = MSHomeActivity.instance.getLayoutInflater().inflate(R.layout.dialog_more_setting, null);

// assigning the layout to popup
        mypopupWindow.setContentView(layout);

// Initialize more popup window items
        LinearLayout llPlay = (LinearLayout) layout.findViewById(R.id.ll_play);
        // Each of the four menu rows first dismisses the popup, then acts on the song at the
        // captured position.
        LinearLayout llRename = (LinearLayout) layout.findViewById(R.id.ll_rename);
        LinearLayout llDelete = (LinearLayout) layout.findViewById(R.id.ll_delete);
        LinearLayout llShare = (LinearLayout) layout.findViewById(R.id.ll_share);

        // Unlike a row tap, this starts playback without checking that the file exists and without
        // setting the playback state.
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();

                PlayScreenFragment.loadPlaylist(titles, paths, albumIds, position);

                mypopupWindow.dismiss();
            }
        });

        // The popup is closed before the rename dialog opens over the activity.
        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mypopupWindow.dismiss();
                showRenameDialog(position);
                mypopupWindow.dismiss();

            }
        });

        // Deletion only happens after the confirm dialog's yes button.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mypopupWindow.dismiss();
                showDeleteDialog(position);
            }
        });

        // Sharing needs the file on disk; if it is missing the popup just closes with no message.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mypopupWindow.dismiss();
                Uri uploadFileUri = Uri.parse(paths.get(position));
                File uploadFile = new File(uploadFileUri.getPath());
                if (uploadFile.exists()) {
                    // FileProvider turns the file into a content URI that another app can read;
                    // the authority string must match the provider declared for this app.
                    Uri contentUri = FileProvider.getUriForFile(
                            MSHomeActivity.instance,
                            "com.seltevik.info.photomusicplayersec.fileprovider",
                            uploadFile);
                    // ACTION_SEND with an audio MIME type and EXTRA_STREAM, shown through a
                    // chooser so the user picks the receiving app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Share with"));
                    mypopupWindow.dismiss();

                }

            }
        });

// Set height and width for the popup
        mypopupWindow.setFocusable(true);
        // Focus lets the popup receive touches and the back key, and the popup sizes itself to its
        // content.
        mypopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup close it.
        mypopupWindow.setOutsideTouchable(true);
        // Finally, show the popup window on app
        mypopupWindow.showAsDropDown(v, 0, 20);
    }

    /*
                ---------------------show dialog for rename song------------
            */


    public void showRenameDialog(final int position) {
        // The rename dialog has no title bar, so the setTitle call below leaves nothing visible.
        final Dialog dialog = new Dialog(MSHomeActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename_username);
        dialog.setTitle("Pick Background Image");

        // The layout's text field is reused for the new song name.
        final EditText edtSongName = (EditText) dialog.findViewById(R.id.edt_playlist_name);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newSongName = edtSongName.getText().toString();
                // An empty name only shows a toast; the dialog stays open.
                if (newSongName.isEmpty()) {
                    Toast.makeText(MSHomeActivity.instance, "Please enter playlist name", Toast.LENGTH_SHORT).show();
                } else {
                    // The folder comes from removing the title from the path: "/music/Song.mp3"
                    // with title "Song.mp3" gives "/music/".
                    Uri from = Uri.parse(paths.get(position).replace(titles.get(position), ""));
                    File file = new File(from.getPath());
                    // Shows the folder path that was worked out.
                    MessageToast.success(MSHomeActivity.instance, from.getPath(), Toast.LENGTH_SHORT).show();
                    // If that folder is missing, nothing changes and the dialog stays open.
                    if (file.exists()) {
                        String oldName = titles.get(position);
                        // Keeps the extension from the last dot, such as ".mp3" or ".flac"; a name
                        // without a dot has none.
                        String type = oldName.contains(".") ? oldName.substring(oldName.lastIndexOf('.')) : "";
                        // The new file sits in the same folder with the old extension: new name
                        // "Intro" with ".mp3" becomes "/music/Intro.mp3".
                        File from1 = new File(file, oldName);
                        File to = new File(file, newSongName + type);
                        // An existing file of that name is kept; a refused or failed rename changes
                        // nothing and the dialog stays open.
                        if (to.exists() || !from1.renameTo(to)) {
                            MessageToast.error(MSHomeActivity.instance, "Song name is not changed", Toast.LENGTH_SHORT, true).show();
                            return;
                        }
                        // Both paths are scanned so the media store drops the old name and adds the new one.
                        MediaScannerConnection.scanFile(MSHomeActivity.instance,
                                new String[]{from1.getAbsolutePath(), to.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        // Also asks the system scanner to look at the old path so its stale entry
                        // is refreshed.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(from1)));

                        // Every playlist holding the song follows it to the new name and path.
                        songDb.renamePlaylistSong(paths.get(position), newSongName + type, to.getPath());
                        // A plain path like the others, so the title is found in it again on the next rename.
                        paths.set(position, to.getPath());
                        // The title keeps the extension, so it matches the file name for the next
                        // rename.
                        titles.set(position, newSongName + type);
                        // Redraws every row, since the renamed title and path both changed.
                        notifyDataSetChanged();
                        MessageToast.success(MSHomeActivity.instance, "Song name is changed", Toast.LENGTH_SHORT).show();
                        // Passes the updated lists to the play screen so its playlist uses the new
                        // path.
                        PlayScreenFragment.refreshLists(titles, paths, albumIds);
                        // The dialog closes only after a successful rename.
                        dialog.dismiss();
                    }
                }
            }
        });
        // Cancel closes the dialog without touching the file.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /*
            ---------------------show dialog for delete song----------------
        */

    public void showDeleteDialog(final int position) {
        // The confirm dialog uses the same title-less window as the rename dialog.
        final Dialog dialog = new Dialog(MSHomeActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete);
        dialog.setTitle("Pick Background Image");

        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored path is parsed the same way as on a row tap.
                Uri uploadFileUri = Uri.parse(paths.get(position));
                File file = new File(uploadFileUri.getPath());
                if (file.exists()) {
                    // A failed delete leaves the file, lists and database unchanged and the dialog
                    // open.
                    if (file.delete()) {
                        System.out.println("file Deleted :" + uploadFileUri.getPath());
                        MessageToast.success(MSHomeActivity.instance, "Successfull Delete", Toast.LENGTH_SHORT).show();
                        // The path is kept before removal because the database and play screen
                        // need it afterwards.
                        String uri = paths.get(position);
                        // All four lists lose the same index so they stay aligned.
                        titles.remove(position);
                        paths.remove(position);
                        albumIds.remove(position);
                        artists.remove(position);
                        // Removes the deleted song from every playlist that holds it.
                        songDb.deletePlaylistSong(uri);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // Scanning the deleted path lets the media store drop its entry.
                        MediaScannerConnection.scanFile(MSHomeActivity.instance, new String[]{file.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                        // Tells the play screen to remove the track by its old path.
                        PlayScreenFragment.removeTrack(uri);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Nothing is deleted until the user presses yes.
        dialog.show();
    }


}
