package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The state the screens, adapters, the notification and the cutter share: the player and its
 * queue, which list is open and at what level, the selections made in the lists, and the app's
 * folder names.
 */
public class PlaybackState {

    /**
     * One player for the whole process; every screen and the notification reach the same instance
     * through this field.
     */
    public static MediaPlayer mediaPlayer;
    public static ArrayList<String> songTitles = new ArrayList<>();
    public static ArrayList<String> songPaths = new ArrayList<>();
    public static ArrayList<String> songIds = new ArrayList<>();
    public static int playingIndex = 0;
    public static int startIndex = 0;
    public static int playState = 0;
    public static int currentProgress = 0;
    public static int resumePosition = 0;
    public static boolean songsLoaded = false;
    public static String callState = "";

    /** Which list is open ("all", "artist", "album", "folder", "PList") and how deep: back steps out of it. */
    public static String listType = "all";
    public static int listLevel = 0;
    public static String selectedArtist = "";
    public static String selectedAlbum = "";
    public static String selectedFolder = "";
    public static int currentPlaylist = 0;
    /** The highlighted item of the play screen's queue. */
    public static int selectedPosition = 0;

    public static Uri selectedImageUri;
    /**
     * Folder names under external storage: ringtones live in appFolderName/Ringtone and saved
     * backgrounds in appFolderName/galleryFolderName.
     */
    public static String appFolderName = "";
    public static String galleryFolderName = "";
    public static String settingOrigin = "";
    public static String selectedItem = "";
    public static int initialState = 0;
    public static int currentState = 0;
    public static int adCounter = 0;

    /** The song opened in the cutter, and the songs chosen to join with the row chosen among them. */
    public static int currentSongIndex = 0;
    public static ArrayList<String> selectedSongTitles = new ArrayList<>();
    public static ArrayList<String> selectedSongPaths = new ArrayList<>();
    public static ArrayList<String> selectedSongIds = new ArrayList<>();
    public static int selectedSongPosition = 0;
    public static ArrayList<String> joinListTitles = new ArrayList<>();
    public static ArrayList<String> joinListPaths = new ArrayList<>();

    /**
     * NEW_TASK lets callers pass a context that is not an Activity, which startActivity otherwise
     * rejects. CLEAR_TOP brings forward an instance already in the task, finishing the screens
     * above it, instead of stacking another copy.
     */
    public static void openActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Ads are only worth loading when the device has an active network. */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, so the null check must come first. A network that
        // is still connecting also counts as offline.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
