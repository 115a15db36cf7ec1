/*
 * Runs as a started service that shows media controls in a foreground notification and turns taps
 * on them into playback commands. Each start intent carries an action string, and onStartCommand
 * passes it to the playback fragment's static methods. It then rebuilds the notification so that
 * the play icon, art and title match the shared PlaybackState. The notification's buttons are
 * PendingIntents that start this same service with those actions. The stop action and onDestroy
 * stop the player and remove the foreground notification.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;

public class NotificationService extends Service {

    /**
     * Last notification built by buildAndShowNotification, replaced on every rebuild.
     */
    Notification notification;
    private final String tag = "NotificationService";

    public NotificationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start; re-creating a channel with an existing id does not add a second
        // channel.
        createNotificationChannel();
        // The system restarts a sticky service with a null intent; like an unknown action, it does
        // not rebuild the notification.
        if (intent == null) {
            return START_STICKY;
        }
        // The startforeground action changes no playback state and falls through to build the
        // first notification.
        if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
            new Handler();
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {
            // Media actions change playback first, so the notification rebuilt below shows the new
            // state.
            PlayScreenFragment.playPrevious();
            Log.i(tag, "Clicked Previous");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {
            PlayScreenFragment.togglePlayPause();
            Log.i(tag, "Clicked Play");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {
            PlayScreenFragment.playNext();
            Log.i(tag, "Clicked Next");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
            // Stops the player only if one exists, then removes the notification and stops the
            // service; returning here skips the rebuild.
            if (PlaybackState.mediaPlayer != null) {
                PlayScreenFragment.stopPlayer();
            }
            Log.i(tag, "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        } else {
            // Unknown actions do not rebuild the notification
            return START_STICKY;
        }
        // Reached only after the startforeground, prev, play or next actions.
        buildAndShowNotification();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        MediaPlayer player = PlaybackState.mediaPlayer;
        // Also resets the shared state to paused (playState 0, playing false) before stopping the
        // player, because the icon logic reads playState 0 as paused.
        if (player != null) {
            player.pause();
            PlaybackState.playState = 0;
            PlayScreenFragment.playing = false;
            PlayScreenFragment.stopPlayer();
        }
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions skip this, and the
        // builder's channel id has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Creating the notification channel
            NotificationChannel notificationChannel = new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    private void buildAndShowNotification() {
        // Builds a collapsed and an expanded custom layout and wires the same controls into both,
        // so each button works at either size.
        RemoteViews simpleContentView = new RemoteViews(getPackageName(), R.layout.status_bar);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);
        simpleContentView.setViewVisibility(R.id.iv_icon, View.VISIBLE);
        simpleContentView.setViewVisibility(R.id.iv_icon, View.VISIBLE);

        // Sets a bitmap first; when a player exists, the album art URI set below replaces it.
        expandedView.setImageViewBitmap(R.id.iv_icon, NotificationHelper.getIconBitmap(this));

        Intent notificationIntent = new Intent(this, MSHomeActivity.class);
        notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification body opens the home activity in a new task and clears any
        // existing task.
        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, notificationIntent, 0);

        Intent prevIntent = new Intent(this, NotificationService.class);
        prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
        // All four service PendingIntents use request code 0 but stay distinct, because their
        // intents differ in action and PendingIntent matching compares the action.
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, prevIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        simpleContentView.setOnClickPendingIntent(R.id.iv_play, pplayIntent);
        expandedView.setOnClickPendingIntent(R.id.iv_play, pplayIntent);

        simpleContentView.setOnClickPendingIntent(R.id.iv_next, pnextIntent);
        expandedView.setOnClickPendingIntent(R.id.iv_next, pnextIntent);

        simpleContentView.setOnClickPendingIntent(R.id.iv_prev, ppreviousIntent);
        expandedView.setOnClickPendingIntent(R.id.iv_prev, ppreviousIntent);

        simpleContentView.setOnClickPendingIntent(R.id.iv_close, pcloseIntent);
        expandedView.setOnClickPendingIntent(R.id.iv_close, pcloseIntent);

        int playIcon;
        // Without a player, the layouts keep their default icon and text, and only the buttons are
        // wired.
        if (PlaybackState.mediaPlayer != null) {
            // playState 0 shows the play icon and any other value shows the pause icon; for
            // example, a nonzero state while playing makes the button offer pause.
            if (PlaybackState.playState == 0) {
                playIcon = R.mipmap.play;
            } else {
                playIcon = R.mipmap.pause;
            }

            simpleContentView.setImageViewResource(R.id.iv_play, playIcon);
            expandedView.setImageViewResource(R.id.iv_play, playIcon);

            // Album art URI is built from the current song's media id; playingIndex must be within
            // songIds and songTitles.
            Uri sArtworkUri = Uri.parse("content://media/external/audio/media/" + PlaybackState.songIds.get(PlaybackState.playingIndex) + "/albumart");

            simpleContentView.setImageViewUri(R.id.iv_icon, sArtworkUri);
            expandedView.setImageViewUri(R.id.iv_icon, sArtworkUri);

            // The title uses the same index as the artwork, so songTitles must line up with
            // songIds.
            simpleContentView.setTextViewText(R.id.tv_title, PlaybackState.songTitles.get(PlaybackState.playingIndex));
            expandedView.setTextViewText(R.id.tv_title, PlaybackState.songTitles.get(PlaybackState.playingIndex));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, "ForegroundServiceChannel");
        // The custom views and flags are set on the built Notification directly; assigning flags
        // replaces whatever flags build() produced.
        notification = builder.build();
        notification.contentView = simpleContentView;
        notification.bigContentView = expandedView;
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notification.icon = R.mipmap.ic_launcher;
        notification.contentIntent = contentIntent;
        // The fixed id 101 makes each rebuild replace the single notification in place instead of
        // adding another.
        startForeground(101, notification);

    }


}
