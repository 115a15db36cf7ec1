/*
 * Robolectric tests that drive the home screen as a user would and check what it shows, stores and
 * starts. They cover the first-run folders, drawer, tabs and permission requests, the song list
 * and grid, and the per-song popup menu (play, rename, share, delete, jump to album). They also
 * cover the artist, album and folder tabs with back navigation, title search, and choosing a
 * background picture through SetImageActivity. Each test begins through StartApp, then reads
 * shared static state (MSHomeActivity.viewPager, PlayScreenFragment.musicTitle, PlaybackState
 * fields) alongside the views. The helpers below idle the main looper after clicks so posted work
 * has run before anything is asserted.
 */
package com.seltevik.info.photomusicplayersec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.adapter.SongAdapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application context, used here for the mypref preferences and the content resolver.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user's tap on a tab: the pager scrolls there and settles. */
    private static void tab(MSHomeActivity home, int tabId) {
        home.findViewById(tabId).performClick();
        // Idling for a second lets the click's posted work run, and computeScroll advances the
        // pager's scroller so the page actually lands on the tab before the final idle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MSHomeActivity.viewPager.computeScroll();
        StartApp.idle();
    }

    /**
     * Passing no view to recycle makes the adapter build the row for position i directly, so this
     * works on lists that were never laid out, and clicks go to that row's own listeners.
     */
    private static View row(AbsListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * The tv_num label holds a song's file name in the song lists and, in the artist, album and
     * folder lists, the entry name, a newline and the song count.
     */
    private static String text(AbsListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_num)).getText().toString();
    }

    /**
     * A player that was never created counts as not playing instead of failing.
     */
    private static boolean playing() {
        return PlaybackState.mediaPlayer != null && PlaybackState.mediaPlayer.isPlaying();
    }

    /** The row's more button, then one entry of the song menu. */
    private static void menu(ListView list, int i, int entryId) {
        row(list, i).findViewById(R.id.iv_more).performClick();
        // The song menu is a PopupWindow, not a dialog, so it is found as the application's latest
        // popup and its entry is looked up by id in that popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entryId).performClick();
        StartApp.idle();
    }

    /**
     * Follows the whole first start, from folders and lists to the phone-state request and the
     * picture dialog.
     */
    @Test
    public void startMakesFoldersDrawerTabsPanelThenAsksPhoneAndOffersPicture() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        // The app folder is named from the app_name string under external storage, and the first
        // start must create both subfolders in it.
        File appFolder = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        assertTrue(new File(appFolder, "MusicPhotoGallery").isDirectory());
        assertTrue(new File(appFolder, "Ringtone").isDirectory());
        // The drawer holds eight rows, the same eight that SettingsJobsTest taps, and the pager
        // holds five tabs.
        assertEquals(8, ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(5, MSHomeActivity.viewPager.getAdapter().getCount());
        // Before anything plays, the play screen already shows the first song's title.
        assertEquals("Morning Light.mp3", PlayScreenFragment.musicTitle.getText().toString());
        ListView list = home.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        // Request code 2 is the phone-state request, distinct from code 1, which the tests below
        // use for the storage answer.
        ShadowActivity.PermissionsRequest last = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, last.requestCode);
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, last.requestedPermissions[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's picture button closes it and starts the gallery picker with request code 1,
        // the same code the toolbar's picture item uses.
        dialog.findViewById(R.id.iv_set_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storageDeniedWithDontAskAgainIsNotAskedAgain() throws Exception {
        StartApp.resetState();
        MSHomeActivity home = Robolectric.buildActivity(MSHomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        // Deny with "don't ask again": no rationale is offered, and a new request is denied at once.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(ask.requestedPermissions[0], false);
        // Activity ignores new permission requests while it thinks one is pending; clearing this
        // private flag means any re-request made inside the callback would be recorded, so an
        // unchanged last request proves none was made.
        ReflectionHelpers.setField(Activity.class, home, "mHasCurrentPermissionsRequest", false);
        // Request code 1 with both entries denied is the storage answer.
        home.onRequestPermissionsResult(1, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(ask, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void allTabInGridTapPlaysTheSong() throws Exception {
        // The grid_list flag in mypref switches the All tab from the list to grid_all, and it has
        // to be written before the home is built.
        app().getSharedPreferences("mypref", 0).edit().putBoolean("grid_list", true).commit();
        MSHomeActivity home = StartApp.startHome();
        AbsListView grid = home.findViewById(R.id.grid_all);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerview).getVisibility());
        // Position 2 is Rain Dance, so tapping that grid cell must start that song and put its
        // title on the play screen.
        assertEquals("Rain Dance.mp3", text(grid, 2));
        row(grid, 2).performClick();
        StartApp.idle();
        assertTrue(playing());
        assertEquals("Rain Dance.mp3", PlayScreenFragment.musicTitle.getText().toString());
    }

    @Test
    public void songMenuPlaysRenamesSharesDeletesAndJumps() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        ListView list = home.findViewById(R.id.recyclerview);
        // Play from row 1's menu starts Open Road.
        menu(list, 1, R.id.ll_play);
        assertTrue(playing());
        assertEquals("Open Road.mp3", PlayScreenFragment.musicTitle.getText().toString());

        // The adapter's items are file paths, so the first song's path and its parent folder
        // locate the files that rename and delete act on.
        String oldPath = (String) list.getAdapter().getItem(0);
        File folder = new File(oldPath).getParentFile();
        PlaylistDatabase playlists = new PlaylistDatabase(home);
        // A playlist entry pointing at the old path lets the test check that a rename also
        // rewrites the stored path.
        playlists.addPlaylistSong("Morning Light.mp3", oldPath, 1, "1");
        menu(list, 0, R.id.ll_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // refused, changing nothing: another song's file name, and a name the folder cannot take
        for (String refused : new String[]{"Open Road", "AC/DC"}) {
            ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText(refused);
            rename.findViewById(R.id.yes).performClick();
            assertEquals("Song name is not changed", ShadowToast.getTextOfLatestToast());
        }
        // Open Road's first byte is unchanged, so the refused rename to its name did not overwrite
        // that file.
        assertEquals(9, Files.readAllBytes(new File(folder, "Open Road.mp3").toPath())[0]);
        assertEquals("Morning Light.mp3", text(list, 0));
        ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText("New Dawn");
        // Renaming to New Dawn and then to Dawn renames an already renamed row a second time; only
        // the final file is checked, and its .mp3 extension is carried over.
        rename.findViewById(R.id.yes).performClick();
        menu(list, 0, R.id.ll_rename);
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText("Dawn");
        rename.findViewById(R.id.yes).performClick();
        // oldPath was the Morning Light file, which is gone after the two renames, while Dawn.mp3
        // exists in the same folder.
        assertFalse(new File(oldPath).exists());
        File dawn = new File(folder, "Dawn.mp3");
        assertTrue(dawn.exists());
        assertEquals("Dawn.mp3", text(list, 0));
        // The new path is handed to the media scanner, and the playlist row's column 3 now holds
        // it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dawn.getPath()));
        Cursor saved = playlists.getPlaylistSongs(1);
        assertTrue(saved.moveToFirst());
        assertEquals(dawn.getPath(), saved.getString(3));
        // a four-letter extension is kept
        File tune = new File(folder, "Tune.flac");
        assertTrue(tune.createNewFile());
        // A separate adapter over the single flac file calls showRenameDialog directly, because
        // that file is not in the home list.
        new SongAdapter(home, new ArrayList<>(List.of(tune.getName())), new ArrayList<>(List.of(tune.getPath())),
                new ArrayList<>(List.of("")), "all").showRenameDialog(0);
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText("Tune 2");
        rename.findViewById(R.id.yes).performClick();
        assertTrue(new File(folder, "Tune 2.flac").exists());

        // Share wraps an ACTION_SEND of type audio with a stream Uri in a chooser, which the test
        // unwraps through EXTRA_INTENT.
        menu(list, 2, R.id.ll_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("audio/*", send.getType());

        // The path is read before deleting because the row disappears afterwards.
        String rain = (String) list.getAdapter().getItem(2);
        menu(list, 2, R.id.ll_delete);
        // Delete asks for confirmation first, and only its yes button removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(new File(rain).exists());
        // Three songs become two, the popup closes and the deleted path goes to the media scanner.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Successfull Delete", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(rain));

        // The album entry switches the pager to tab index 2.
        menu(list, 0, R.id.ll_album);
        assertEquals(2, MSHomeActivity.viewPager.getCurrentItem());
    }

    /** Opens the tab and its first entry (two songs), reads the songs it lists, then steps back. */
    private static void openAndBack(int tabId, Supplier<ListView> top, Supplier<View> frame, Supplier<ListView> songs,
                                    String entry, Supplier<String> selected, String selectedEnd) throws Exception {
        MSHomeActivity home = StartApp.startHome();
        tab(home, tabId);
        // The lists are reached through suppliers because they are static fields of fragments that
        // exist only once the tab has opened.
        ListView list = top.get();
        assertEquals(2, list.getCount());
        // The first entry holds two songs and the second one, each row showing the name, a newline
        // and the count.
        assertEquals(entry + "\n2 Music", text(list, 0));
        assertTrue(text(list, 1).endsWith("\n1 Music"));
        row(list, 0).performClick();
        StartApp.idle();
        // The chosen entry is recorded in PlaybackState; folders are compared by path ending,
        // artists and albums by name.
        assertTrue(selected.get().endsWith(selectedEnd));
        assertEquals(View.VISIBLE, frame.get().getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, songs.get().getCount());
        assertEquals("Morning Light.mp3", text(songs.get(), 0));
        assertEquals("Open Road.mp3", text(songs.get(), 1));
        // Back first closes the detail frame and shows the tab list again rather than leaving the
        // activity.
        home.onBackPressed();
        StartApp.idle();
        assertEquals(View.GONE, frame.get().getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void artistTabOpensAnArtistsSongsAndBackReturns() throws Exception {
        openAndBack(R.id.rel_artist_layout, () -> ArtistFragment.listView, () -> ArtistFragment.frameLayout,
                () -> ArtistListFragment.listView, "Ana Lima", () -> PlaybackState.selectedArtist, "Ana Lima");
    }

    @Test
    public void artistWhoseNameIsPartOfAnothersCountsOnlyHisSongs() throws Exception {
        StartApp.startHome();
        // A song by Ana, whose name is a prefix of Ana Lima, is added after the first start so
        // that a second home can read it.
        StartApp.addToMediaStore(app(), new File(Environment.getExternalStorageDirectory(), "Music/Pop/Solo.mp3"), "Solo", "Ana", "Solo");
        // The second activity instance, with permissions allowed, loads the library again
        // including the new song.
        MSHomeActivity home = Robolectric.buildActivity(MSHomeActivity.class).setup().get();
        StartApp.allowPermissions(home);
        tab(home, R.id.rel_artist_layout);
        // Ana Lima still counts two songs, not three, while Ana sits third with one.
        assertEquals("Ana Lima\n2 Music", text(ArtistFragment.listView, 0));
        assertEquals("Ana\n1 Music", text(ArtistFragment.listView, 2));
    }

    @Test
    public void albumTabOpensAnAlbumsSongsAndBackReturns() throws Exception {
        openAndBack(R.id.rel_album_layout, () -> AlbumFragment.albumListView, () -> AlbumFragment.fragmentContainer,
                () -> AlbumDetailFragment.listView, "Sunrise", () -> PlaybackState.selectedAlbum, "Sunrise");
    }

    @Test
    public void folderTabOpensAFoldersSongsAndBackReturns() throws Exception {
        openAndBack(R.id.rel_folder_layout, () -> FolderFragment.listView, () -> FolderFragment.frameLayout,
                () -> FolderListFragment.listView, "Pop", () -> PlaybackState.selectedFolder, "/Music/Pop/");
    }

    @Test
    public void searchTogglesFiltersByTitleAndPlaysTheResult() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        // A song is already playing, so a tap on the search result has to switch to another song.
        row(home.findViewById(R.id.recyclerview), 0).performClick();
        assertTrue(playing());
        // The menu item with id action_about_me toggles the search panel: the first click hides
        // the pager and shows searchContainer, and the second click reverses that.
        shadowOf(home).clickMenuItem(R.id.action_about_me);
        StartApp.idle();
        assertEquals(View.VISIBLE, MSHomeActivity.searchContainer.getVisibility());
        assertEquals(View.GONE, MSHomeActivity.viewPager.getVisibility());
        ((SearchView) MSHomeActivity.searchContainer.findViewById(R.id.search_view)).setQuery("rain", false);
        // The query set just above is not submitted yet still filters, and lower-case rain matches
        // the title Rain Dance.
        ListView results = MSHomeActivity.searchContainer.findViewById(R.id.listview1);
        assertEquals(1, results.getCount());
        assertEquals("Rain Dance.mp3", text(results, 0));
        row(results, 0).performClick();
        StartApp.idle();
        assertTrue(playing());
        assertEquals("Rain Dance.mp3", PlayScreenFragment.musicTitle.getText().toString());
        shadowOf(home).clickMenuItem(R.id.action_about_me);
        assertEquals(View.GONE, MSHomeActivity.searchContainer.getVisibility());
        assertEquals(View.VISIBLE, MSHomeActivity.viewPager.getVisibility());
        // Opened once more, the panel is closed by back, which keeps the activity alive.
        shadowOf(home).clickMenuItem(R.id.action_about_me);
        home.onBackPressed();
        assertEquals(View.GONE, MSHomeActivity.searchContainer.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void toolbarPicksAPictureAndSetImageSavesItForHomeMenuAndPlayScreen() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.png");
        StartApp.writePng(picture, Color.BLUE);
        // The picture is registered in MediaStore with its file path in _data, and the set screen
        // later stores that path.
        ContentValues values = new ContentValues();
        values.put("_data", picture.getPath());
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The toolbar's refresh item starts the image picker with request code 1.
        shadowOf(home).clickMenuItem(R.id.refresh);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        // Returning the picked Uri stores it in PlaybackState and opens SetImageActivity, found as
        // the application's next started activity.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, PlaybackState.selectedImageUri);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetImageActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the home started, so it opens on the same pick.
        SetImageActivity set = Robolectric.buildActivity(SetImageActivity.class, open).setup().get();
        ImageView wall = set.findViewById(R.id.iv_wall);
        // The image arrives asynchronously, so the loop both runs the main looper and lets real
        // time pass, at most 200 rounds of 50 ms (10 s), stopping once a drawable is set.
        for (int i = 0; i < 200 && wall.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(wall.getDrawable() instanceof BitmapDrawable);
        set.findViewById(R.id.iv_setting).performClick();
        assertEquals("Image set Successfully.", ShadowToast.getTextOfLatestToast());
        android.content.SharedPreferences prefs = app().getSharedPreferences("mypref", 0);
        // Setting stores the file path under home_uri, menu_uri and play_uri and an image id of 0
        // for each screen.
        for (String screen : new String[]{"home", "menu", "play"}) {
            assertEquals(picture.getPath(), prefs.getString(screen + "_uri", ""));
            assertEquals(0, prefs.getInt(screen + "_image_id", -1));
        }
        // After saving, the set screen moves on to SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesWithNoPathBehindThemLeaveNothingToSet() throws Exception {
        StartApp.startHome();
        ContentValues row = new ContentValues();
        // There are three picks with no path behind them: a row whose _data is null, a row deleted
        // right after insert, and a stored file later replaced by a FileProvider Uri.
        row.putNull("_data");
        Uri nullPath = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Uri deleted = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        app().getContentResolver().delete(deleted, null, null);
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/shared.png");
        StartApp.writePng(picture, Color.RED);
        row.put("_data", picture.getPath());
        Uri stored = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        for (Uri picked : new Uri[]{nullPath, deleted, stored}) {
            PlaybackState.selectedImageUri = picked;
            SetImageActivity set = Robolectric.buildActivity(SetImageActivity.class).setup().get();
            if (picked == stored) { // then the gallery gives one from a provider that keeps no path
                // The gallery button starts its own picker, and answering it with a FileProvider
                // Uri replaces the stored pick.
                set.findViewById(R.id.btn_gallery).performClick();
                shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().setData(FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", picture)));
            }
            set.findViewById(R.id.iv_setting).performClick();
            // In each of the three cases the set button refuses with the same toast.
            assertEquals("Please select image from galllery or below images", ShadowToast.getTextOfLatestToast());
        }
        // Nothing was saved for the home screen in any case.
        assertEquals("", app().getSharedPreferences("mypref", 0).getString("home_uri", ""));
    }

    @Test
    public void emptyNameRefusedMissingFileNotPlayedFirstRunOnce() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        ListView list = home.findViewById(R.id.recyclerview);
        String path = (String) list.getAdapter().getItem(0);
        menu(list, 0, R.id.ll_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // Yes with an empty name is refused with a toast, the dialog stays open and the file is
        // untouched.
        rename.findViewById(R.id.yes).performClick();
        assertEquals("Please enter playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertTrue(new File(path).exists());
        // No closes the rename dialog.
        rename.findViewById(R.id.no).performClick();

        // The second song's file is deleted behind the list, so its tap shows a toast and starts
        // nothing.
        new File((String) list.getAdapter().getItem(1)).delete();
        row(list, 1).performClick();
        assertEquals("music is not exist in your phone.", ShadowToast.getTextOfLatestToast());
        assertFalse(playing());

        // the first-run steps happen once: a second start asks for storage only and offers no picture
        Dialog before = ShadowDialog.getLatestDialog();
        // Request code 1 is the storage request, and the latest dialog is the same instance as
        // before, so no picture dialog was created.
        MSHomeActivity again = Robolectric.buildActivity(MSHomeActivity.class).setup().get();
        StartApp.allowPermissions(again);
        assertEquals(1, shadowOf(again).getLastRequestedPermission().requestCode);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // a picked item with no file behind it and no preset chosen: nothing to set
        ContentValues noFile = new ContentValues();
        // This MediaStore row names no existing file.
        noFile.put("_data", "");
        PlaybackState.selectedImageUri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noFile);
        SetImageActivity set = Robolectric.buildActivity(SetImageActivity.class).setup().get();
        set.findViewById(R.id.iv_setting).performClick();
        // The refusal and the unchanged home_uri match the no-path cases above.
        assertEquals("Please select image from galllery or below images", ShadowToast.getTextOfLatestToast());
        assertEquals("", app().getSharedPreferences("mypref", 0).getString("home_uri", ""));
    }
}
