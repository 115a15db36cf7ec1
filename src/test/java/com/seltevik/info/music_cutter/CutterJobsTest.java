/*
 * Robolectric tests for the Ringtone folder screen, the music cutter and the joiner, reached
 * through drawer item 1 of the home screen. Songs and ringtones are real files under external
 * storage, filled with byte patterns so that every cut or join can be checked byte for byte
 * against its sources. setUp makes ShadowMediaPlayer accept every data source and resets
 * RingtoneActivity's static player fields, which the tests read directly. open() builds the screen
 * from the next start intent and drops the rest of the queue, so a later assertNull(next()) proves
 * that an action started nothing.
 */
package com.seltevik.info.music_cutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.seltevik.info.photomusicplayersec.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import host.media.MediaStoreProvider;

/** The Ringtone folder's list, the music cutter and the joiner, reached from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class CutterJobsTest {

    /**
     * The application context is used for the ringtone settings, the content resolver, the file
     * provider URI and the app-ops shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Drawer item 1 is selected on a freshly started home screen before each test, so the
        // Ringtone screen's start is queued for open().
        StartApp.startHome().onItemSelected(1);
        StartApp.idle();
        // Robolectric's MediaPlayer plays every file (the cutter opens songs by file descriptor).
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(StartApp.DURATION, 0);
        // MediaInfo takes the duration and a preparation delay of 0; a provider that ignores its
        // source gives every data source, paths and file descriptors alike, that same playable
        // length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        // What a fresh process has.
        RingtoneActivity.mediaPlayer = new android.media.MediaPlayer();
        RingtoneActivity.playingPosition = 0;
        RingtoneActivity.playbackReset = true;
    }

    @After
    public void tearDown() {
        // The image server is stopped after each test, so nothing it holds carries into the next
        // one.
        StartApp.imageServer.stop();
    }

    static Intent next() {
        // getNextStartedActivity returns null once the application's queue is empty, which the
        // refusal tests assert.
        return shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle();
        // Draining the queue leaves only starts made after this screen opened, so a following
        // next() sees the result of the next action alone.
        while (next() != null) {
            // screens asked for earlier, and permission prompts: left behind
        }
        return activity;
    }

    static void click(View view) {
        // performClick returns true only when a click listener is attached, so this also fails if
        // a view has no handler.
        assertTrue(view.performClick());
        StartApp.idle();
    }

    static View row(ListView list, int position) {
        // List children exist only for visible rows, so the adapter position is shifted by the
        // first visible position to find the child.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Each tv_num text is followed by ';', so three rows read as "a;b;c;" and an empty list reads
     * as "".
     */
    static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) row(list, i).findViewById(R.id.tv_num)).getText()).append(';');
        }
        return text.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(ListView list, int position) {
        // The background's source resource id tells which icon a row shows, for example
        // R.mipmap.pause on the row that is playing.
        return shadowOf(row(list, position).findViewById(R.id.iv_play).getBackground()).getCreatedFromResId();
    }

    static File ringtones() {
        return new File(Environment.getExternalStorageDirectory(), PlaybackState.appFolderName + "/Ringtone");
    }

    static File song(int index) {
        String[] song = StartApp.SONGS[index];
        // Index 3 of a StartApp.SONGS entry is the folder and index 0 is the title, so a song
        // lives at <folder>/<title>.mp3.
        return new File(Environment.getExternalStorageDirectory(), song[3] + "/" + song[0] + ".mp3");
    }

    /** A finger drag; the looper runs between the touch events as between frames. */
    static void drag(View bar, float from, float to) {
        // All three events share time t, and y is the bar's middle; for a 400 px bar with from 0
        // and to 0.25, DOWN is at x 0 and MOVE and UP at x 100.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            float x = bar.getWidth() * (action == MotionEvent.ACTION_DOWN ? from : to);
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            StartApp.idle();
        }
    }

    static void name(String name) {
        // The naming dialog is the most recent one shown; its text is set before yes, so an empty
        // string checks the empty-name refusal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist_name)).setText(name);
        click(dialog.findViewById(R.id.yes));
    }

    static File placeRingtone(String name, int size) throws Exception {
        // Every byte equals the name's length (4 for Bell, 5 for Chime), and the sizes differ;
        // Files.write creates no parent, so the Ringtone folder must already exist.
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) name.length());
        return Files.write(new File(ringtones(), name + ".mp3").toPath(), data).toFile();
    }

    @Test
    public void ringtoneRowPlaysPausesSharesAndBecomesTheRingtone() throws Exception {
        placeRingtone("Bell", 1000);
        File chime = placeRingtone("Chime", 1200);
        RingtoneActivity screen = open(RingtoneActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        // Chime, placed second and larger, is listed before Bell.
        assertEquals("Chime.mp3;Bell.mp3;", rows(list));

        // Tapping a row plays that file and shows pause on it; tapping another row switches
        // playback, and tapping the playing row again releases the player, leaving it null with
        // play on every row.
        click(row(list, 0).findViewById(R.id.iv_play));
        assertTrue(RingtoneActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(chime.getPath()), shadowOf(RingtoneActivity.mediaPlayer).getDataSource());
        assertEquals(R.mipmap.pause, icon(list, 0));
        assertEquals(R.mipmap.play, icon(list, 1));
        click(row(list, 1).findViewById(R.id.iv_play));
        assertTrue(RingtoneActivity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play, icon(list, 0));
        assertEquals(R.mipmap.pause, icon(list, 1));
        click(row(list, 1).findViewById(R.id.iv_play));
        assertNull(RingtoneActivity.mediaPlayer);
        assertEquals(R.mipmap.play, icon(list, 0));
        assertEquals(R.mipmap.play, icon(list, 1));
        // with no player left, a file that cannot be played
        ShadowMediaPlayer.addException(DataSource.toDataSource(chime.getPath()), new IOException("not audio"));
        click(row(list, 0).findViewById(R.id.iv_play));
        assertEquals("Couldn't play the track your requested", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneActivity.mediaPlayer);

        click(row(list, 0).findViewById(R.id.iv_share));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a FileProvider URI for the file under the app's provider authority,
        // not a file path.
        assertEquals(FileProvider.getUriForFile(app, "com.seltevik.info.photomusicplayersec.fileprovider", chime),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Row 1 is Bell; confirming the dialog must make the default ringtone a media-store row
        // whose _data is Bell's path and whose is_ringtone is 1.
        click(row(list, 1).findViewById(R.id.iv_more));
        assertEquals("Set Ringtone", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("Ringtone set Successfully", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = app.getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(new File(ringtones(), "Bell.mp3").getPath(), row.getString(0));
            assertEquals(1, row.getInt(1));
        }

        // The media store is replaced with one whose insert returns null; setting Chime then fails
        // with a toast, and the default ringtone URI stays on Bell's row.
        Robolectric.setupContentProvider(AddingNothingStore.class, MediaStoreProvider.AUTHORITY);
        click(row(list, 0).findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("Couldn't set the ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /** A media store that adds no row and answers null. */
    public static class AddingNothingStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /** The media store refuses the row on a device that has not let the app write settings. */
    public static class RefusingStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new SecurityException("Permission denial: writing settings");
        }
    }

    @Test
    public void ringtoneRowRefusals() throws Exception {
        // The file is deleted after the list is built, so play fails with a toast; setUp's player
        // remains set but is not playing.
        File bell = placeRingtone("Bell", 1000);
        RingtoneActivity screen = open(RingtoneActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        assertTrue(bell.delete());
        click(row(list, 0).findViewById(R.id.iv_play));
        assertEquals("Couldn't play the track your requested", ShadowToast.getTextOfLatestToast());
        assertFalse(RingtoneActivity.mediaPlayer.isPlaying());

        // WRITE_SETTINGS is set to MODE_ERRORED so Settings.System.canWrite is false; with an
        // insert that throws SecurityException, the screen shows a toast and opens the system
        // screen for write-settings access, and no default ringtone is set.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(app));
        Robolectric.setupContentProvider(RefusingStore.class, MediaStoreProvider.AUTHORITY);
        click(row(list, 0).findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("Require Permission to Handle Screen Brightness", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /**
     * The list shows all three songs in this order, so row 0 is Morning Light, row 1 Open Road and
     * row 2 Rain Dance; the cutter asks for permissions, which are granted before it is returned.
     */
    static MusicCutterActivity openCutter(int row) {
        click(open(RingtoneActivity.class).findViewById(R.id.iv_cuuter));
        ListView list = open(MusicCutterListActivity.class).findViewById(R.id.recyclerview);
        assertEquals("Morning Light.mp3;Open Road.mp3;Rain Dance.mp3;", rows(list));
        click(row(list, row));
        MusicCutterActivity cutter = open(MusicCutterActivity.class);
        StartApp.allowPermissions(cutter);
        return cutter;
    }

    @Test
    public void cutterSavesTheChosenRangeInTheRingtoneFolder() throws Exception {
        // Eight 512-byte blocks numbered 0..7, so the cut shows which part of the song it holds.
        byte[] data = new byte[4096];
        // Block k holds the byte value k, for example bytes 512 to 1023 hold 1.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i / 512);
        }
        Files.write(song(1).toPath(), data);
        MusicCutterActivity cutter = openCutter(1);
        assertEquals("Open Road.mp3", text(cutter, R.id.tv_music_title));
        // Next and prev move between songs in list order, and the range labels show 00:00:00 to
        // 00:03:00 before any drag.
        click(cutter.findViewById(R.id.iv_next));
        assertEquals("Rain Dance.mp3", text(cutter, R.id.tv_music_title));
        click(cutter.findViewById(R.id.iv_prev));
        assertEquals("Open Road.mp3", text(cutter, R.id.tv_music_title));
        assertEquals("00:00:00", text(cutter, R.id.textView1));
        assertEquals("00:03:00", text(cutter, R.id.textView2));

        View bar = cutter.findViewById(R.id.rangeSeekbar5);
        // One drag moves the start thumb from the left end to a quarter of the width, the other
        // moves the end thumb from the right end to three quarters; both labels must then show
        // formatTime of the new startMs and endMs.
        drag(bar, 0f, 0.25f);
        drag(bar, 1f, 0.75f);
        assertNotEquals("00:00:00", text(cutter, R.id.textView1));
        assertNotEquals("00:03:00", text(cutter, R.id.textView2));
        assertEquals(MusicCutterActivity.formatTime(cutter.startMs), text(cutter, R.id.textView1));
        assertEquals(MusicCutterActivity.formatTime(cutter.endMs), text(cutter, R.id.textView2));

        click(cutter.findViewById(R.id.button3));
        name("Short Light");
        assertEquals("Cut Music Successfully", ShadowToast.getTextOfLatestToast());
        // save tapped again before the ringtone list shows
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // About a quarter to three quarters of the song, on 512-byte blocks: blocks 1 to 5.
        byte[] cut = Files.readAllBytes(new File(ringtones(), "Short Light.mp3").toPath());
        // copyOfRange's end is exclusive, so the cut is bytes 512 to 3071, which is 2560 bytes or
        // five blocks.
        assertArrayEquals(Arrays.copyOfRange(data, 512, 3072), cut);
        // The Ringtone folder is otherwise empty here, so the list shows only the new cut.
        assertEquals("Short Light.mp3;", rows(open(RingtoneActivity.class).findViewById(R.id.listview)));
    }

    @Test
    public void cutterSavesAWholeSongOfFortyMinutes() throws Exception {
        // 40 minutes is 2,400,000 ms; with no drag the range is the whole song, so the saved file
        // must equal the source byte for byte.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(40 * 60 * 1000, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        click(openCutter(1).findViewById(R.id.button3));
        name("Long Road");
        assertArrayEquals(Files.readAllBytes(song(1).toPath()), Files.readAllBytes(new File(ringtones(), "Long Road.mp3").toPath()));
    }

    @Test
    public void cutterWithoutTheRingtoneFolderSaysTheCutFailed() throws Exception {
        // delete succeeds only on an empty folder; the cut then fails, the folder is not created
        // again, and no screen is started.
        assertTrue(ringtones().delete());
        MusicCutterActivity cutter = openCutter(1);
        click(cutter.findViewById(R.id.button3));
        name("Short Light");
        assertEquals("Couldn't cut the music", ShadowToast.getTextOfLatestToast());
        assertFalse(ringtones().exists());
        assertNull(next());
    }

    @Test
    public void cutterStopsAtTheEndsAndRefusesAnEmptyName() throws Exception {
        // Prev on the first song and a third next on the last both stay put; an empty name is
        // refused with a toast, and nothing is written.
        MusicCutterActivity cutter = openCutter(0);
        click(cutter.findViewById(R.id.iv_prev));
        assertEquals("Morning Light.mp3", text(cutter, R.id.tv_music_title));
        click(cutter.findViewById(R.id.iv_next));
        click(cutter.findViewById(R.id.iv_next));
        click(cutter.findViewById(R.id.iv_next));
        assertEquals("Rain Dance.mp3", text(cutter, R.id.tv_music_title));
        click(cutter.findViewById(R.id.button3));
        name("");
        assertEquals("Enter Music Name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ringtones().list().length);
        assertNull(next());
    }

    static JoinActivity openJoin() {
        click(open(RingtoneActivity.class).findViewById(R.id.iv_join));
        return open(JoinActivity.class);
    }

    /**
     * Each add goes through the picker screen and back, and open returns the newly built
     * JoinActivity, so the caller must use the returned screen from then on.
     */
    static JoinActivity add(JoinActivity join, int row) {
        click(join.findViewById(R.id.iv_add));
        click(row(open(JoinListActivity.class).findViewById(R.id.recyclerview), row));
        return open(JoinActivity.class);
    }

    @Test
    public void joinMergesTheTwoChosenSongsInTheRingtoneFolder() throws Exception {
        // Rows 0 and 2 are Morning Light and Rain Dance; a third add is refused with a toast and
        // starts no screen.
        JoinActivity join = add(add(openJoin(), 0), 2);
        assertEquals("Morning Light.mp3;Rain Dance.mp3;", rows(join.findViewById(R.id.listview1)));
        click(join.findViewById(R.id.iv_add));
        assertEquals("Please remove one song", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ListView list = join.findViewById(R.id.listview1);
        // Selecting row 0 and removing it leaves Rain Dance; adding row 1 appends Open Road after
        // it.
        click(row(list, 0));
        click(join.findViewById(R.id.iv_remove));
        assertEquals("Rain Dance.mp3;", rows(list));
        join = add(join, 1);
        assertEquals("Rain Dance.mp3;Open Road.mp3;", rows(join.findViewById(R.id.listview1)));

        click(join.findViewById(R.id.iv_merge));
        name("Duo");
        assertEquals("Join Music Scuucessfully", ShadowToast.getTextOfLatestToast());
        byte[] joined = Files.readAllBytes(new File(ringtones(), "Duo.mp3").toPath());
        // Both songs are taken as 4096 bytes: Rain Dance fills bytes 0 to 4095 and Open Road 4096
        // to 8191, so the join follows list order, not the order of adding.
        byte[] both = Arrays.copyOf(Files.readAllBytes(song(2).toPath()), 8192);
        System.arraycopy(Files.readAllBytes(song(1).toPath()), 0, both, 4096, 4096);
        assertArrayEquals(both, joined);
        assertEquals("Duo.mp3;", rows(open(RingtoneActivity.class).findViewById(R.id.listview)));
    }

    @Test
    public void joinOfASongWhoseFileIsGoneFails() throws Exception {
        JoinActivity join = add(add(openJoin(), 0), 2);
        // The song's file is deleted after it is chosen, so the merge fails with a toast and
        // starts no screen.
        assertTrue(song(2).delete());
        click(join.findViewById(R.id.iv_merge));
        name("Duo");
        assertEquals("Couldn't join the music", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void joinRefusesOneSongAnEmptyNameAndAnEmptyRemove() throws Exception {
        // the second row chosen and removed, then the first: the selection follows the list
        JoinActivity join = add(add(openJoin(), 0), 2);
        ListView list = join.findViewById(R.id.listview1);
        // With one song left, an empty name and then "Solo" are each refused, and nothing is
        // written; the next remove takes the remaining row, and a remove on the empty list shows
        // "Please Add Song".
        click(row(list, 1));
        click(join.findViewById(R.id.iv_remove));
        assertEquals("Morning Light.mp3;", rows(list));
        click(join.findViewById(R.id.iv_merge));
        name("");
        assertEquals("Enter Music Name", ShadowToast.getTextOfLatestToast());
        name("Solo");
        assertEquals("Please add one more image", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ringtones().list().length);
        assertNull(next());
        click(join.findViewById(R.id.iv_remove));
        assertEquals("", rows(list));
        click(join.findViewById(R.id.iv_remove));
        assertEquals("Please Add Song", ShadowToast.getTextOfLatestToast());
    }
}
