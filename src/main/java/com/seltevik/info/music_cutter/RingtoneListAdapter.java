/*
 * Lists saved audio files by path, and each row can play or stop a preview, share the file, or set
 * it as the device ringtone. Playback state lives in static fields of RingtoneActivity:
 * mediaPlayer, playingPosition, playbackReset and instance. This adapter reads and writes those
 * fields, so RingtoneActivity.instance must be set before any play, share or dialog action. A play
 * tap updates playingPosition and calls notifyDataSetChanged, and getView then draws the pause
 * icon on the playing row and the play icon on the others. The more button opens a confirm dialog,
 * and its yes button calls setRingtone.
 */
package com.seltevik.info.music_cutter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resource.ids.MessageToast;

import java.io.File;
import java.util.ArrayList;

public class RingtoneListAdapter extends BaseAdapter {
    /**
     * Each entry is parsed as a Uri and only its path part is used as a file path. So both a plain
     * path such as /sdcard/a.mp3 and a file: URI lead to the same file.
     */
    public ArrayList<String> paths;
    /**
     * Overwritten by every getView call, so it refers to the row bound last, not to the row whose
     * button was tapped.
     */
    RingtoneViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Context context;

    public RingtoneListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Registers the file in MediaStore as a ringtone and makes it the device default ringtone.
     * Writing the default needs permission to modify system settings. A failure, including a
     * media store that adds no row, propagates to the caller.
     */
    public void setRingtone(Uri audioFile) {


        File file = new File(audioFile.getPath());

        ContentValues values = new ContentValues();

        // The DATA column holds the absolute path, and the delete below matches earlier rows on
        // this value.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Photo Music Player");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Log.i("TAG", "the absolute path of the file is :" + file.getAbsolutePath());

            // Picks the audio table, internal or external, that matches the volume the path is on.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Any row already stored for this path is removed first, so setting the same file
            // twice leaves a single entry.
            context.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA
                    + "=?", new String[]{file.getAbsolutePath()});
            Uri uri = context.getContentResolver().insert(newUri, values);
            if (uri == null)
                throw new IllegalStateException("The media store did not add " + file.getAbsolutePath());

            System.out.println("uri==" + newUri);
            Log.i("TAG", "the ringtone uri is :"+uri);
            // The Uri of the row just inserted, not the file path, becomes the default ringtone.
            // Without write-settings access this call throws, and the exception reaches the
            // dialog's catch block.
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uri);

    }
    public void showSetRingtoneDialog(final int position) {
        // A Dialog needs an Activity window, so it is built on RingtoneActivity.instance rather
        // than on the adapter's context, which may not be an Activity.
        final Dialog dialog = new Dialog(RingtoneActivity.instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the delete-confirmation layout; the title and detail texts below replace its
        // wording.
        dialog.setContentView(R.layout.dialog_confirm_delete);
        dialog.setTitle("Pick Background Image");
        Button yesButton = (Button) dialog.findViewById(R.id.yes);
        Button noButton = (Button) dialog.findViewById(R.id.no);
        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        TextView tv_details=(TextView)dialog.findViewById(R.id.tv_details);
        tv_title.setText("Set Ringtone");
        tv_details.setText("Are you sure to set this \nmusic as default ringtone?");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Any failure while setting the ringtone lands here. On Android 6.0 and later, if
                // system-settings write access is missing, the user is sent to grant it. The
                // ringtone is not retried afterwards. Any other failure shows an error toast.
                try {
                    final Uri sourceuri = Uri.parse(paths.get(position));
                    setRingtone(sourceuri);
                    MessageToast.success(context, "Ringtone set Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Permission is checked only after a failure, so a missing permission shows up
                    // only once setRingtone has thrown.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(context)) {
                            Toast.makeText(context, "Require Permission to Handle Screen Brightness", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            RingtoneActivity.instance.startActivity(intent);
                            return;
                        }
                    }
                    MessageToast.error(context, "Couldn't set the ringtone", Toast.LENGTH_SHORT).show();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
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
            holder = new RingtoneViewHolder();
            View rowView = mInflater.inflate(R.layout.item_ringtone, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.tv_num);
            holder.iconView = (RoundedImageView) rowView.findViewById(R.id.iv_icon);
            holder.moreButton = (ImageView) rowView.findViewById(R.id.iv_more);
            holder.playButton = (ImageView) rowView.findViewById(R.id.iv_play);
            holder.shareButton = (ImageView) rowView.findViewById(R.id.iv_share);
            holder.rootView = rowView;
            rowView.setTag(holder);
            convertView = rowView;

        } else {
            holder = (RingtoneViewHolder) convertView.getTag();
        }

        // The title is the last path segment, cut to 25 characters plus "..." when longer.
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        final Uri uri = Uri.parse(paths.get(position));
        File file = new File(uri.getPath());
        if (file.getName().length() > 25) {
            String name = file.getName().substring(0, 25);
            holder.titleView.setText(name + "...");
        } else {
            holder.titleView.setText(file.getName());
        }
        // Tapping the row itself does nothing; all actions come from the play, share and more
        // buttons.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // While playbackReset is true the icon is left unchanged, so a recycled row keeps
        // whichever icon it showed before.
        if (!RingtoneActivity.playbackReset) {
            if (RingtoneActivity.playingPosition == position) {
                holder.playButton.setBackgroundResource(R.mipmap.pause);
            } else {
                holder.playButton.setBackgroundResource(R.mipmap.play);
            }
        }
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the reset flag makes later binds draw icons from playingPosition.
                RingtoneActivity.playbackReset = false;
                if (RingtoneActivity.mediaPlayer != null) {
                    // A player exists but is idle, so it is released and a new one is created for
                    // this row, once the file is found on disk.
                    if (!RingtoneActivity.mediaPlayer.isPlaying()) {
                        try {
                            RingtoneActivity.stopPlayback();
                            Uri sourceuri = Uri.parse(paths.get(position));
                            try {
                                File f = new File(sourceuri.getPath());
                                if (f.exists()) {
                                    // MediaPlayer.create returns null when the file cannot be
                                    // prepared. The start call then throws, and the catch below
                                    // stops playback and shows a toast.
                                    RingtoneActivity.mediaPlayer = MediaPlayer.create(RingtoneActivity.instance, sourceuri);
                                    RingtoneActivity.mediaPlayer.start();
                                } else {
                                    Toast.makeText(context, "Couldn't play the track your requested", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                RingtoneActivity.stopPlayback();
                                Toast.makeText(context, "Couldn't play the track your requested", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            RingtoneActivity.stopPlayback();
                            Toast.makeText(context, "Couldn't play the track your requested", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A track is playing. Tapping the row that is playing stops it. Tapping
                        // any other row stops the current track and starts this one.
                        RingtoneActivity.stopPlayback();
                        RingtoneListAdapter.this.holder.playButton.setBackgroundResource(R.mipmap.play);
                        if (RingtoneActivity.playingPosition == position) {
                            // Setting -1 matches no position, so after the refresh no row shows
                            // the pause icon. The return skips the end of the handler, which would
                            // otherwise mark this row as playing again.
                            RingtoneActivity.playingPosition = -1;
                            RingtoneListAdapter.this.notifyDataSetChanged();
                            return;
                        } else {
                            RingtoneActivity.stopPlayback();
                            Uri sourceuri = Uri.parse(paths.get(position));
                            RingtoneActivity.mediaPlayer = MediaPlayer.create(RingtoneActivity.instance, sourceuri);
                            if (RingtoneActivity.mediaPlayer != null)
                                RingtoneActivity.mediaPlayer.start();
                            else
                                Toast.makeText(context, "Couldn't play the track your requested", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // No player exists yet, so this branch plays without checking that the file
                    // exists; a file that cannot be played gets no player and shows a toast.
                    RingtoneActivity.stopPlayback();
                    Uri sourceuri = Uri.parse(paths.get(position));
                    RingtoneActivity.mediaPlayer = MediaPlayer.create(RingtoneActivity.instance, sourceuri);
                    if (RingtoneActivity.mediaPlayer != null)
                        RingtoneActivity.mediaPlayer.start();
                    else
                        Toast.makeText(context, "Couldn't play the track your requested", Toast.LENGTH_SHORT).show();
                }
                // These steps run after every path except the stop-only one above, including a
                // failed create. The notifyDataSetChanged call redraws every visible row's icon
                // from playingPosition.
                RingtoneListAdapter.this.holder.playButton.setBackgroundResource(R.mipmap.pause);
                RingtoneActivity.playingPosition = position;
                RingtoneListAdapter.this.notifyDataSetChanged();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses a running preview before the share chooser opens. Nothing happens if the
                // file no longer exists.
                if (RingtoneActivity.mediaPlayer != null && RingtoneActivity.mediaPlayer.isPlaying()) {
                    RingtoneActivity.mediaPlayer.pause();
                }
                Uri sourceuri = Uri.parse(paths.get(position));
                File f = new File(sourceuri.getPath());
                if (f.exists()) {
                    // The authority string must match a FileProvider declared for the app, and the
                    // file must lie in a folder that provider exposes; otherwise getUriForFile
                    // throws.
                    Uri uri = FileProvider.getUriForFile(RingtoneActivity.instance, "com.seltevik.info.photomusicplayersec.fileprovider", f);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    RingtoneActivity.instance.startActivity(Intent.createChooser(shareIntent, "Share with"));
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a confirm in this dialog sets the ringtone; the no button just closes it.
                showSetRingtoneDialog(position);
            }
        });
        return convertView;
    }

    static class RingtoneViewHolder {
        TextView titleView;
        ImageView moreButton;
        ImageView playButton;
        ImageView shareButton;
        RoundedImageView iconView;
        View rootView;
    }
}
