package com.seltevik.info.photomusicplayersec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import host.media.MediaStoreProvider;
import notification.NotificationService;

/** Playlists, the play screen, its notification and call pause, and the choice of play screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Built on the first started service and reused after that, so every start command reaches one
     * instance, as under the system.
     */
    NotificationService service;

    static void tick(int millis) {
        // Advances the main looper's clock and runs what falls due. tick(0) runs only what is due
        // now.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets scrolls and slides run their frames, as the screen's redraws would. */
    static void frames(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Thirty rounds of 50 ms make 1.5 s. Each round draws the whole window, so animations that
        // step during drawing advance too.
        for (int i = 0; i < 30; i++) {
            tick(50);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    static void touch(View view, int action, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** Runs the service starts the app made and returns the notification the service shows. */
    Notification notification() {
        Intent intent;
        // Drains every queued service start and passes each to onStartCommand with flags 0 and
        // startId 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
        return shadowOf(service).getLastForegroundNotification();
    }

    static View shown(Notification note) {
        // Inflates the RemoteViews, so its texts can be read and its buttons clicked to fire their
        // intents.
        return note.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    static String title(Notification note) {
        return text(shown(note), R.id.tv_title);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // This is a child index, valid only for rows laid out, counted from the first visible one.
        return list.getChildAt(position);
    }

    static String playing() {
        return PlayScreenFragment.currentTitlePl3.getText().toString();
    }

    static Dialog createPlaylist(String name) {
        PlaylistsFragment.addButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
        dialog.findViewById(R.id.yes).performClick();
        tick(0);
        return dialog;
    }

    @Test
    public void playlistIsCreatedFilledWithThePickerSteppedOutOfAndDeleted() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        home.findViewById(R.id.rel_playlist_layout).performClick();
        frames(home);
        createPlaylist("Road Trip");
        frames(home);
        View playlist = row(PlaylistsFragment.playlistView, 0);
        assertEquals("Road Trip", text(playlist, R.id.tv_num));

        playlist.performClick();
        frames(home);
        assertEquals(View.GONE, PlaylistsFragment.playlistView.getVisibility());
        assertEquals(0, PlaylistSongsFragment.songList.getAdapter().getItemCount());
        PlaylistSongsFragment.rootView.findViewById(R.id.btn_add_song).performClick();
        frames(home);
        assertEquals(View.VISIBLE, PlaylistsFragment.songPickerFrame.getVisibility());
        row(SongPickerFragment.songList, 0).performClick();
        row(SongPickerFragment.songList, 2).performClick();
        ((View) SongPickerFragment.songList.getParent()).findViewById(R.id.btn_add_song).performClick();
        frames(home);
        assertEquals(View.GONE, PlaylistsFragment.songPickerFrame.getVisibility());
        RecyclerView songs = PlaylistSongsFragment.songList;
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("Morning Light.mp3", text(row(songs, 0), R.id.tv_num));
        assertEquals("Rain Dance.mp3", text(row(songs, 1), R.id.tv_num));
        row(songs, 1).performClick();
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        assertEquals("Rain Dance.mp3", playing());
        // a rename keeps another song's file and moves the playlist's row to the new name
        row(songs, 0).findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_rename).performClick();
        // Open Road is refused because that file exists. The dialog stays open, and Dawn is
        // accepted next.
        for (String name : new String[]{"Open Road", "Dawn"}) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_playlist_name)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        }
        File pop = new File(android.os.Environment.getExternalStorageDirectory(), "Music/Pop");
        assertEquals(9, java.nio.file.Files.readAllBytes(new File(pop, "Open Road.mp3").toPath())[0]);
        Cursor saved = new PlaylistDatabase(home).getPlaylistSongs(PlaybackState.currentPlaylist);
        assertTrue(saved.moveToFirst());
        assertEquals(new File(pop, "Dawn.mp3").getPath(), saved.getString(3));

        // Unticked in the picker, a song also kept in the next playlist leaves this one only.
        PlaylistDatabase playlists = new PlaylistDatabase(home);
        saved.moveToLast();
        // A copy of the last row goes into the next playlist id, so that playlist also keeps the
        // song.
        playlists.addPlaylistSong(saved.getString(1), saved.getString(3), PlaybackState.currentPlaylist + 1, saved.getString(2));
        PlaylistSongsFragment.rootView.findViewById(R.id.btn_add_song).performClick();
        frames(home);
        // Row 2 is already ticked, so this tap unticks it.
        row(SongPickerFragment.songList, 2).performClick();
        ((View) SongPickerFragment.songList.getParent()).findViewById(R.id.btn_add_song).performClick();
        frames(home);
        assertEquals(1, PlaylistSongsFragment.songList.getAdapter().getItemCount());
        // Unticking removed the song from the open playlist only. The other playlist keeps its
        // copy.
        assertEquals(1, playlists.getPlaylistSongs(PlaybackState.currentPlaylist + 1).getCount());

        // Back leaves the picker for the playlist, then the playlist for the list of playlists.
        PlaylistSongsFragment.rootView.findViewById(R.id.btn_add_song).performClick();
        frames(home);
        // listLevel is 0 for the playlists, 1 for one playlist's songs and 2 for the picker. Each
        // back steps down one level.
        assertEquals(2, PlaybackState.listLevel);
        home.onBackPressed();
        frames(home);
        assertEquals(1, PlaybackState.listLevel);
        assertEquals(View.GONE, PlaylistsFragment.songPickerFrame.getVisibility());
        assertEquals(View.VISIBLE, PlaylistsFragment.subPlaylistFrame.getVisibility());
        home.onBackPressed();
        frames(home);
        assertEquals(0, PlaybackState.listLevel);
        assertEquals(View.GONE, PlaylistsFragment.subPlaylistFrame.getVisibility());
        assertEquals(View.VISIBLE, PlaylistsFragment.playlistView.getVisibility());
        assertFalse(home.isFinishing());

        row(PlaylistsFragment.playlistView, 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        tick(0);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlaylistsFragment.playlistView.getAdapter().getItemCount());
        PlaylistDatabase db = new PlaylistDatabase(home);
        assertEquals(0, db.getPlaylists().getCount());
        // Deleting a playlist removes its song rows too.
        assertEquals(0, db.getPlaylistSongs(PlaybackState.currentPlaylist).getCount());
    }

    @Test
    public void emptyAndDuplicatePlaylistNamesAreRefused() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        home.findViewById(R.id.rel_playlist_layout).performClick();
        frames(home);
        Dialog dialog = createPlaylist("");
        assertEquals("Please enter playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        createPlaylist("Road Trip");
        createPlaylist("Road Trip");
        assertEquals("This Playlist is alerady available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlaylistsFragment.playlistView.getAdapter().getItemCount());
        assertEquals(1, new PlaylistDatabase(home).getPlaylists().getCount());
    }

    @Test
    public void playScreenPlaysSkipsSeeksSwipesPicksAndExpands() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        // After 3 s the first song is loaded but not playing.
        tick(3000);
        assertEquals("Morning Light.mp3", playing());
        assertFalse(PlaybackState.mediaPlayer.isPlaying());
        PlayScreenFragment.musicPlayButton.performClick();
        tick(1000);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());

        PlayScreenFragment.nextButtonPl3.performClick();
        tick(1000);
        assertEquals("Open Road.mp3", playing());
        assertEquals(1, PlayScreenFragment.viewPager.getCurrentItem());
        PlayScreenFragment.prevButtonPl3.performClick();
        tick(1000);
        assertEquals("Morning Light.mp3", playing());
        assertTrue(PlaybackState.mediaPlayer.isPlaying());

        SeekBar bar = PlayScreenFragment.seekBarPl3;
        long now = SystemClock.uptimeMillis();
        // A tap at mid-width seeks to half the duration.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, now);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, now + 10);
        tick(0);
        assertEquals(StartApp.DURATION / 2, PlaybackState.mediaPlayer.getCurrentPosition());

        // Dragging left moves to the next song, index 1, and plays it.
        swipe(home, PlayScreenFragment.viewPager, -1);
        assertEquals(1, PlaybackState.playingIndex);
        assertEquals("Open Road.mp3", playing());

        row(PlayScreenFragment.recyclerViewPl3, 2).performClick();
        tick(1000);
        assertEquals(2, PlaybackState.playingIndex);
        assertEquals("Rain Dance.mp3", playing());
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // This button toggles, and here it pauses.
        PlayScreenFragment.playButtonPl3.performClick();
        tick(3000);
        assertFalse(PlaybackState.mediaPlayer.isPlaying());
        assertEquals(2, PlaybackState.playingIndex);

        // Dragging the bar up opens the full screen; its back arrow and the back key close it.
        SlidingUpPanelLayout panel = MSHomeActivity.slidingPanel;
        // The first round closes with the back arrow, the second with the back key.
        for (int k = 0; k < 2; k++) {
            now = SystemClock.uptimeMillis();
            touch(panel, MotionEvent.ACTION_DOWN, 160, panel.getHeight() - 30, now);
            for (int i = 1; i <= 10; i++) {
                // Ten moves of 37 px, 20 ms apart, raise the finger 370 px in 200 ms. The finger
                // is then lifted at y 70, near the top.
                touch(panel, MotionEvent.ACTION_MOVE, 160, panel.getHeight() - 30 - i * 37, now + i * 20);
            }
            touch(panel, MotionEvent.ACTION_UP, 160, 70, now + 220);
            frames(home);
            assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
            assertEquals(View.VISIBLE, PlayScreenFragment.expandTopLayout.getVisibility());
            assertEquals(View.GONE, PlayScreenFragment.collapseLayout.getVisibility());
            if (k == 0) {
                PlayScreenFragment.rootView.findViewById(R.id.iv_back).performClick();
            } else {
                home.onBackPressed();
            }
            frames(home);
            assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
            assertEquals(View.VISIBLE, PlayScreenFragment.collapseLayout.getVisibility());
        }

        // Home is created again after Settings: the song goes on where it was, and a swipe plays.
        PlayScreenFragment.playButtonPl3.performClick();
        tick(7000);
        int at = PlaybackState.mediaPlayer.getCurrentPosition();
        assertTrue(at >= 7000);
        home = backFromSettings(home);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // it played on for the second Settings took to open
        int back = PlaybackState.mediaPlayer.getCurrentPosition();
        // The position is within 2 s of where it was: the song played on while Settings opened.
        assertTrue(back >= at && back < at + 2000);
        swipe(home, PlayScreenFragment.viewPager, 1);
        assertEquals(1, PlaybackState.playingIndex);
        assertEquals("Open Road.mp3", playing());
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // a paused song comes back paused where it was
        tick(4000);
        PlayScreenFragment.playButtonPl3.performClick();
        tick(1000);
        at = PlaybackState.mediaPlayer.getCurrentPosition();
        assertTrue(at >= 4000);
        backFromSettings(home);
        tick(3000);
        assertFalse(PlaybackState.mediaPlayer.isPlaying());
        assertEquals(at, PlaybackState.mediaPlayer.getCurrentPosition());
        assertEquals("Open Road.mp3", playing());
        // the screen was created three times, and one ticker polls the player
        assertEquals(1, tickers());
    }

    /** The play screen's tickers waiting on the main thread. */
    static int tickers() {
        int count = 0;
        // Walks the main queue's linked list of pending messages through its mMessages and next
        // fields.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // A ticker is a Runnable class declared inside startProgressUpdates.
            // getEnclosingMethod finds such local and anonymous classes but gives null for
            // lambdas.
            Method in = m.getCallback() == null ? null : m.getCallback().getClass().getEnclosingMethod();
            count += in != null && in.getName().equals("startProgressUpdates") ? 1 : 0;
        }
        return count;
    }

    /** Drags the pager a page to the left (-1) or right (1) as a finger would. */
    static void swipe(Activity activity, ViewPager pager, int direction) {
        // Ten steps of width/15 move the page two thirds of its width, 16 ms apart, past half a
        // page so the pager settles on the neighbour.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            tick(16);
            pager.fakeDragBy(direction * pager.getWidth() / 15f);
        }
        pager.endFakeDrag();
        frames(activity);
    }

    /** Drawer, Settings, back: the home screen is created again. */
    static MSHomeActivity backFromSettings(MSHomeActivity home) {
        SettingActivity settings = SettingsJobsTest.openSettings(home);
        settings.onBackPressed();
        // Back in Settings starts the home screen. That intent builds the new home.
        home = Robolectric.buildActivity(MSHomeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StartApp.allowPermissions(home);
        return home;
    }

    @Test
    public void skipsWrapAroundKeepAPauseAndPassOverMissingFiles() throws Exception {
        StartApp.startHome();
        tick(3000);
        // The old player is kept so the test can check that it was released.
        MediaPlayer paused = PlaybackState.mediaPlayer;
        // Prev from the first song wraps to the last, index 2, and keeps the pause. The old player
        // ends in the END state.
        PlayScreenFragment.prevButtonPl3.performClick();
        tick(1000);
        assertEquals("Rain Dance.mp3", playing());
        assertFalse(PlaybackState.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        // Next from the last song wraps to index 0.
        PlayScreenFragment.nextButtonPl3.performClick();
        tick(1000);
        assertEquals("Morning Light.mp3", playing());
        // With index 1's file gone, next skips straight to index 2.
        new File(PlaybackState.songPaths.get(1)).delete();
        PlayScreenFragment.playButtonPl3.performClick();
        PlayScreenFragment.nextButtonPl3.performClick();
        tick(1000);
        assertEquals(2, PlaybackState.playingIndex);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // a song that no player opens is passed over too, by next and by a tap on its row
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(PlaybackState.songPaths.get(0))), new IOException("unreadable"));
        PlayScreenFragment.nextButtonPl3.performClick();
        tick(1000);
        assertEquals(2, PlaybackState.playingIndex);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        row(PlayScreenFragment.recyclerViewPl3, 0).performClick();
        tick(1000);
        assertEquals(2, PlaybackState.playingIndex);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // with no file left, next goes once round the list and stops
        new File(PlaybackState.songPaths.get(0)).delete();
        new File(PlaybackState.songPaths.get(2)).delete();
        PlayScreenFragment.nextButtonPl3.performClick();
        tick(3000);
        assertEquals(2, PlaybackState.playingIndex);
        assertNull(PlaybackState.mediaPlayer);
    }

    @Test
    public void withNoMusicTheAppStartsAndPlaySaysSo() throws Exception {
        // Reset state and an empty media provider: there is no music at all.
        StartApp.resetState();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MSHomeActivity home = Robolectric.buildActivity(MSHomeActivity.class).setup().get();
        StartApp.allowPermissions(home);
        tick(3000);
        assertFalse(home.isFinishing());
        PlayScreenFragment.musicPlayButton.performClick();
        assertEquals("No music file in your mobile.", ShadowToast.getTextOfLatestToast());
        PlayScreenFragment.nextButtonPl3.performClick();
        PlayScreenFragment.prevButtonPl3.performClick();
        // Play, next and prev each show one toast, three in all.
        assertEquals(3, ShadowToast.shownToastCount());
        tick(3000);
        assertNull(PlaybackState.mediaPlayer);
    }

    @Test
    public void notificationShowsThePlayingSongAndItsButtonsWork() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        tick(3000);
        row(PlayScreenFragment.recyclerViewPl3, 1).performClick();
        tick(1000);
        Notification note = notification();
        assertEquals("Open Road.mp3", title(note));
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // the system restarts the service with no intent: the notification stays as it is
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(note, shadowOf(service).getLastForegroundNotification());

        shown(note).findViewById(R.id.iv_next).performClick();
        note = notification();
        assertEquals("Rain Dance.mp3", title(note));
        assertEquals("Rain Dance.mp3", playing());
        shown(note).findViewById(R.id.iv_prev).performClick();
        note = notification();
        assertEquals("Open Road.mp3", title(note));
        shown(note).findViewById(R.id.iv_play).performClick();
        note = notification();
        assertFalse(PlaybackState.mediaPlayer.isPlaying());
        shown(note).findViewById(R.id.iv_play).performClick();
        note = notification();
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // Tapping the notification body opens the home screen.
        assertEquals(MSHomeActivity.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

        // Close stops the service, releases the player and removes the notification.
        shown(note).findViewById(R.id.iv_close).performClick();
        notification();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(PlaybackState.mediaPlayer);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void ringingOrOffhookCallPausesPlayback() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        tick(3000);
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            PlayScreenFragment.playButtonPl3.performClick();
            tick(1000);
            assertTrue(PlaybackState.mediaPlayer.isPlaying());
            home.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state));
            tick(3000);
            assertFalse(PlaybackState.mediaPlayer.isPlaying());
            // A call pauses the song but keeps its place in the list.
            assertEquals(0, PlaybackState.playingIndex);
            // playState 0 is what either call state leaves behind.
            assertEquals("Paused: " + state, 0, PlaybackState.playState);
        }
    }

    @Test
    public void playScreenChosenInSettingsIsShown() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        // Drawer row 3 opens Settings.
        row(home.findViewById(R.id.list), 3).performClick();
        tick(1000);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.rel_change_playscreen).performClick();
        ChangePlayScreenActivity change = Robolectric.buildActivity(ChangePlayScreenActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        change.findViewById(R.id.iv_pl2).performClick();
        assertEquals("PlayScreen 2 Selected", ShadowToast.getTextOfLatestToast());
        // The selection preview shows the second screen's picture.
        assertEquals(R.mipmap.iv_pl2,
                shadowOf(change.findViewById(R.id.iv_selected_pl).getBackground()).getCreatedFromResId());

        change.onBackPressed();
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        assertEquals("Play screen 2 selected",
                text(settings.findViewById(android.R.id.content), R.id.tv_play_screen));
        settings.onBackPressed();
        home = Robolectric.buildActivity(MSHomeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StartApp.allowPermissions(home);
        tick(3000);
        View screen = PlayScreenFragment.rootView;
        // Only the second play screen layout is visible, and its play button works.
        assertEquals(View.GONE, screen.findViewById(R.id.rel_pl_screen1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_pl_screen2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_pl_screen3).getVisibility());
        PlayScreenFragment.playButtonPl2.performClick();
        tick(1000);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
    }
}
