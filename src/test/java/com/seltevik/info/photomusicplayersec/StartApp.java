/*
 * Sets up a Robolectric world in which the home activity finds songs, status images and granted
 * permissions, then reads back what it shows. startHome fixes the order: resetState clears static
 * state left by earlier tests, placeSongs registers MediaStoreProvider and writes the song files,
 * and startImageServer starts a FolderServer and points QuoteBank at it. Only then is
 * MSHomeActivity built, so its first queries already see that data. allowPermissions answers the
 * prompts raised during setup, and idle drains the main looper so posted work has run before
 * anyone reads views. imageServer is static and shared: a new start stops the previous server, and
 * the start test stops it at the end.
 */
package com.seltevik.info.photomusicplayersec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.seltevik.info.Status.QuoteBank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import host.media.MediaStoreProvider;
import host.web.FolderServer;

/**
 * The start: does the host's part (the device's media store, songs on external storage, the image
 * server, a user answering the permission prompts with Allow), starts MSHomeActivity, prints what the
 * home screen lists and saves a screenshot under target/. The tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** title, artist, album, folder: two artists, two albums, two folders. */
    public static final String[][] SONGS = {
            {"Morning Light", "Ana Lima", "Sunrise", "Music/Pop"},
            {"Open Road", "Ana Lima", "Sunrise", "Music/Pop"},
            {"Rain Dance", "Ben Ode", "Storms", "Download/Rock"},
    };
    /**
     * Milliseconds (180000 is three minutes); the same value goes into each media store row and
     * into the shadow player's MediaInfo, so the listed length matches the length playback
     * reports.
     */
    public static final int DURATION = 180000;
    /**
     * Null until startImageServer runs; kept static so the next call can stop the server an
     * earlier call left running.
     */
    public static FolderServer imageServer;

    /** Writes the songs to external storage and adds them to the media store as the scanner would. */
    public static void placeSongs() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before addToMediaStore, or the insert into
        // MediaStore.Audio.Media.EXTERNAL_CONTENT_URI finds no provider for the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        for (String[] song : SONGS) {
            // Example: {"Rain Dance", "Ben Ode", "Storms", "Download/Rock"} gives <external
            // storage>/Download/Rock/Rain Dance.mp3.
            File file = new File(root, song[3] + "/" + song[0] + ".mp3");
            file.getParentFile().mkdirs();
            // The bytes are not real audio: each file is 4096 copies of its title's length (9 for
            // "Open Road"). Playback depends on the MediaInfo that playable registers.
            byte[] data = new byte[4096];
            Arrays.fill(data, (byte) song[0].length());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            addToMediaStore(context, file, song[0], song[1], song[2]);
        }
    }

    public static void addToMediaStore(Context context, File file, String title, String artist, String album) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_display_name", file.getName());
        values.put("artist", artist);
        values.put("album", album);
        // Taking % 1000 before Math.abs keeps the value in -999..999, so abs cannot overflow; the
        // result is 0..999. Both "Sunrise" songs share one id because they hash the same album
        // name.
        values.put("album_id", Math.abs(album.hashCode() % 1000));
        // MediaStoreProvider.openFile later opens the row's file from this absolute path.
        values.put("_data", file.getPath());
        values.put("duration", DURATION);
        values.put("mime_type", "audio/mpeg");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        playable(file.getPath());
    }

    /** Robolectric's MediaPlayer plays a file once it knows its duration. */
    public static void playable(String path) {
        // Arguments are the duration and a preparation delay of 0 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION, 0);
        // Registered under two keys because the shadow looks info up by the exact DataSource: one
        // for a plain String path and one for a Context plus Uri, so either form of setDataSource
        // finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(path)), info);
    }

    /** Serves wallpapers and each status category's image list from a folder, and points the app at it. */
    public static void startImageServer() throws IOException {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imageserver");
        // Stops the server from an earlier call before a new one takes its place.
        if (imageServer != null) {
            imageServer.stop();
        }
        imageServer = new FolderServer();
        int port = imageServer.start(root, 0);
        // Set before the JSON lists are written, because every URL in them is built from this
        // value. It also has to be set before the activity starts.
        QuoteBank.imageServer = "http://127.0.0.1:" + port;
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.YELLOW};
        for (int i = 1; i <= 6; i++) {
            // Example: wallpaper1.jpg is RED and wallpaper6.jpg is YELLOW. The files hold PNG data
            // whatever their extension.
            writePng(new File(root, "wallpapers/wallpaper" + i + ".jpg"), colours[i - 1]);
        }
        String[] categories = {"birthday", "attitude", "funny", "morning", "afternoon", "night", "love", "sad",
                "girlfriend", "friendship", "awesome", "motivation"};
        for (int c = 0; c < categories.length; c++) {
            StringBuilder json = new StringBuilder("[");
            for (int i = 1; i <= 2; i++) {
                String name = categories[c] + i + ".jpg";
                // Colour index (c + i) % 6: for "birthday" (c = 0), i = 1 gives BLUE and i = 2
                // gives GREEN; for "night" (c = 5), i = 1 wraps to RED.
                writePng(new File(root, "status/" + name), colours[(c + i) % colours.length]);
                json.append(i > 1 ? "," : "").append('"').append(QuoteBank.imageServer).append("/status/").append(name).append('"');
            }
            try (OutputStream out = new FileOutputStream(new File(root, "status/" + categories[c] + ".json"))) {
                out.write(json.append("]").toString().getBytes("UTF-8"));
            }
        }
    }

    static void writePng(File file, int colour) throws IOException {
        file.getParentFile().mkdirs();
        // A 64x64 square filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers every pending permission prompt as a user tapping Allow. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // answered holds the last request handled. The shadow keeps returning its last request, so
        // the loop stops when that object is unchanged, meaning no new prompt followed the answer.
        ShadowActivity.PermissionsRequest request, answered = null;
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            // The user's answer closes the prompt, so the activity may ask again later.
            ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Granted on the application before the callback runs, so permission checks made
            // inside onRequestPermissionsResult already see the grant.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // Runs work the callback posted; a follow-up request raised there is picked up by the
            // next loop pass.
            idle();
        }
    }

    public static void idle() {
        // Runs every task now queued on the main looper, such as the onError callback that the
        // InterstitialAd stub posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as a user first sees it: songs placed, image server up, prompts allowed. */
    public static MSHomeActivity startHome() throws Exception {
        resetState();
        placeSongs();
        startImageServer();
        // setup() takes the activity through create, start, resume and visible; permission
        // requests made on the way wait for allowPermissions below.
        ActivityController<MSHomeActivity> controller = Robolectric.buildActivity(MSHomeActivity.class).setup();
        allowPermissions(controller.get());
        idle();
        return controller.get();
    }

    /** The app's shared state outlives a test in this JVM: give each test what a fresh process has. */
    public static void resetState() throws Exception {
        // getFields gives only public fields, and set(null, ...) needs them to be static. Each
        // non-final field gets a fresh-process value: int 0, boolean false, String "", ArrayList a
        // new empty list, any other type null.
        for (Field field : PlaybackState.class.getFields()) {
            Class<?> type = field.getType();
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
                    : type == String.class ? "" : type == ArrayList.class ? new ArrayList<String>() : null);
        }
        // Set after the loop, which would otherwise leave it "" if it is a public non-final
        // String.
        PlaybackState.listType = "all";
        QuoteBank.reset();
        // FileProvider keeps the roots of the first storage it saw; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max(…, 1) is needed because createBitmap rejects a zero width or height, so a view
        // not yet laid out still yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if no target folder exists there.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        MSHomeActivity home = startHome();
        ListView list = home.findViewById(R.id.recyclerview);
        System.out.println("Home screen, All tab: " + list.getAdapter().getCount() + " songs");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row for each index instead
            // of reusing one.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_num);
            System.out.println("  " + row.getText() + "  (" + list.getAdapter().getItem(i) + ")");
        }
        System.out.println("Screenshot: " + screenshot(home, "start-home").getAbsolutePath());
        // Frees the server's port once the output has been printed.
        imageServer.stop();
    }
}
