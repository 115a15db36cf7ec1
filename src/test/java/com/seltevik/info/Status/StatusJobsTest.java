/*
 * Robolectric tests that walk the status feature the way a user would: from the home drawer to the
 * category list, then the Hindi and English text lists, the text pager, the category image grid,
 * the image viewer with Save, and the HD backgrounds screen. Each click queues a start intent, and
 * next() turns the oldest queued intent into a running screen, so every screen must be taken in
 * the order it was started. waitFor advances both the main looper and real time, so grids and
 * viewers that load pictures in the background can be checked by the colour at the centre of each
 * image. The tests share static QuoteBank fields (imageUrls, index) and the "mypref" preference
 * home_uri that Save writes and the home and status screens read.
 */
package com.seltevik.info.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.seltevik.info.photomusicplayersec.SettingActivity;
import com.seltevik.info.photomusicplayersec.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Status texts, status category images, HD backgrounds; run as a user through the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusJobsTest {

    /** The screen the app just started, built as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the oldest queued start, so each call consumes one
        // intent, and the class check fails at once if a click opened a different screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The queued intent is passed to buildActivity so its extras reach the screen, and setup()
        // runs it through create, start, resume and visible, as the system would.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle();
        return activity;
    }

    /** Lets up to 10 s pass (frames and background threads) until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances looper time by 50 ms, so posted callbacks and frames run, and sleeps
        // 50 ms of real time for worker threads; 200 rounds give the 10 s cap.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails here instead of
        // letting the test go on with stale views.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only attached children are read, which is every row for the three-row lists used here, in
     * their on-screen order.
     */
    static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_num)).getText().toString());
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour in the middle of what an ImageView shows (0 while nothing is loaded). */
    static int shown(View view) {
        // Anything that is not a BitmapDrawable, including no drawable at all, gives 0, which
        // matches none of the expected Color constants, so waitFor keeps polling until the real
        // picture is set.
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable))
            return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The colours are kept in child order, so comparing with an expected list checks both which
     * pictures appear and their order.
     */
    static List<Integer> cells(GridView grid) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            colours.add(shown(grid.getChildAt(i).findViewById(R.id.grid_image)));
        return colours;
    }

    /** The pager's page a user sees. */
    static View onScreen(ViewPager pager) {
        // ViewPager keeps neighbouring pages attached as children; the visible page is the one
        // whose left edge equals the pager's scroll offset, and if none lines up the pager itself
        // is returned, so a later findViewById searches every page.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        return pager;
    }

    /** Home, then the drawer row at position. */
    static void drawer(int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be a visible drawer row or the click throws.
        MSHomeActivity home = StartApp.startHome();
        RecyclerView menu = home.findViewById(R.id.list);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.idle();
    }

    static void tapCategory(StatusActivity status, int i) {
        ListView list = status.findViewById(R.id.listview);
        // A fresh row is built through the adapter's getView with no view to reuse, so any
        // category can be tapped, even one scrolled off screen, and the click runs the listener
        // the adapter binds.
        list.getAdapter().getView(i, null, list).findViewById(R.id.btn_status).performClick();
    }

    /** Save in the viewer, the user allowing storage: returns the stored background once it is set. */
    static File save(ViewImageStatusActivity viewer) throws Exception {
        // After the tap, StartApp.allowPermissions answers the storage request; the picture is
        // stored off the main thread, so the helper waits until home_uri is non-empty and builds
        // the File from that path.
        viewer.findViewById(R.id.iv_save).performClick();
        StartApp.allowPermissions(viewer);
        waitFor(() -> !viewer.getSharedPreferences("mypref", 0).getString("home_uri", "").isEmpty());
        return new File(viewer.getSharedPreferences("mypref", 0).getString("home_uri", ""));
    }

    /**
     * decodeStream returns null for data that is not an image, so a bad file fails later at
     * getPixel; try-with-resources closes the stream either way.
     */
    static Bitmap decode(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static File gallery() {
        return new File(Environment.getExternalStorageDirectory(),
                PlaybackState.appFolderName + "/" + PlaybackState.galleryFolderName);
    }

    /**
     * Category 7 is the one titled "Sad / दुखी"; the Hindi and English screens show the same title
     * with three texts each, in a fixed order.
     */
    @Test
    public void statusTextsListInHindiAndEnglishAndPageInTheViewer() throws Exception {
        drawer(2);
        StatusActivity status = next(StatusActivity.class);
        tapCategory(status, 7);
        HindiStatusActivity hindi = next(HindiStatusActivity.class);
        assertEquals("Sad / दुखी", text(hindi, R.id.tv_title));
        assertEquals(Arrays.asList("आज दिल थोड़ा उदास है।", "मुस्कान के पीछे भी बहुत दर्द छुपा है।",
                "छोड़ देना मुश्किल है, पर थामे रहना और भी।"), rows(hindi));
        StartApp.screenshot(hindi, "status-hindi");

        hindi.findViewById(R.id.btn_english).performClick();
        EnglishActivity english = next(EnglishActivity.class);
        assertEquals("Sad / दुखी", text(english, R.id.tv_title));
        assertEquals(Arrays.asList("Some days the music is quieter than others.", "I smile, but my heart is tired today.",
                "It hurts to let go, but it hurts more to hold on."), rows(english));
        RecyclerView list = english.findViewById(R.id.recyclerview);
        ClipboardManager clipboard = (ClipboardManager) english.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy on the third row must put exactly that row's text into the primary clip and raise
        // the confirmation toast.
        list.getChildAt(2).findViewById(R.id.iv_copy).performClick();
        assertEquals("It hurts to let go, but it hurts more to hold on.", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("text copied into clipboard", ShadowToast.getTextOfLatestToast());
        // Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND with the row's text,
        // so the text is read from the wrapped intent and not from the chooser.
        list.getChildAt(0).findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Some days the music is quieter than others.", send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the second row opens the viewer on item 1; next then goes to 2, and copy there
        // copies the third text, which shows that copy follows the current page.
        list.getChildAt(1).performClick();
        ViewStatusActivity viewer = next(ViewStatusActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        StartApp.screenshot(viewer, "status-viewer");
        viewer.findViewById(R.id.iv_next).performClick();
        StartApp.idle();
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.iv_copy).performClick();
        assertEquals("It hurts to let go, but it hurts more to hold on.", clipboard.getPrimaryClip().getItemAt(0).getText());
        viewer.findViewById(R.id.iv_prev).performClick();
        StartApp.idle();
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.iv_share).performClick();
        // The viewer started this chooser itself, so it is read from the viewer's queue rather
        // than the application's; share on page 1 sends the second text.
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("I smile, but my heart is tired today.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The grid for category 7 holds two pictures, green then magenta, and the second URL ends in
     * /status/sad2.jpg, so tapping cell 1 must open the viewer on that picture.
     */
    @Test
    public void categoryImagesOpenInTheViewerWhereSaveMakesTheBackground() throws Exception {
        drawer(2);
        tapCategory(next(StatusActivity.class), 7);
        next(HindiStatusActivity.class).findViewById(R.id.btn_images).performClick();
        ImagesStatusActivity images = next(ImagesStatusActivity.class);
        GridView grid = images.findViewById(R.id.grid);
        List<Integer> expected = Arrays.asList(Color.GREEN, Color.MAGENTA);
        waitFor(() -> cells(grid).equals(expected));
        StartApp.screenshot(images, "status-images");
        assertEquals(QuoteBank.imageServer + "/status/sad2.jpg", QuoteBank.imageUrls.get(1));

        grid.getChildAt(1).performClick();
        ViewImageStatusActivity viewer = next(ViewImageStatusActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The check waits for the page the user sees to show magenta, not merely for any loaded
        // page, since neighbouring pages load too.
        waitFor(() -> shown(onScreen(pager).findViewById(R.id.iv_image)) == Color.MAGENTA);
        StartApp.screenshot(viewer, "status-image-viewer");

        // the first Save of a fresh install: the gallery folder holds the picture, prefs name it
        File saved = save(viewer);
        // The stored file sits in the app's gallery folder and its name has no colon, and its
        // pixel at (5, 5) shows the saved picture's colour.
        assertEquals(gallery(), saved.getParentFile());
        assertFalse(saved.getName().contains(":"));
        assertEquals(Color.MAGENTA, decode(saved).getPixel(5, 5));
        assertEquals("Change Image Successfully.", ShadowToast.getTextOfLatestToast());
        // After saving, the viewer opens SettingActivity; a newly built home screen, once storage
        // is allowed, must show the saved picture as its background.
        next(SettingActivity.class);
        MSHomeActivity home = Robolectric.buildActivity(MSHomeActivity.class).setup().get();
        StartApp.allowPermissions(home);
        waitFor(() -> shown(home.findViewById(R.id.iv_home)) == Color.MAGENTA);
        StartApp.screenshot(home, "status-home-after-save");
    }

    /**
     * Drawer row 3 leads to settings and then to HD backgrounds; the six cells load in server
     * order: red, blue, green, magenta, cyan, yellow.
     */
    @Test
    public void hdBackgroundsShowTheServersWallpapersAndSaveOne() throws Exception {
        drawer(3);
        next(SettingActivity.class).findViewById(R.id.rel_hd_backgrounds).performClick();
        HdBackgroundsActivity hd = next(HdBackgroundsActivity.class);
        GridView grid = hd.findViewById(R.id.grid);
        List<Integer> expected = Arrays.asList(Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.YELLOW);
        waitFor(() -> cells(grid).equals(expected));
        StartApp.screenshot(hd, "status-hd");

        // Cell 2 is green, so the saved file must decode to green, and the viewer titles itself
        // "HD Backgrounds" for this source.
        grid.getChildAt(2).performClick();
        ViewImageStatusActivity viewer = next(ViewImageStatusActivity.class);
        assertEquals("HD Backgrounds", text(viewer, R.id.tv_title));
        File saved = save(viewer);
        assertEquals(gallery(), saved.getParentFile());
        assertEquals(Color.GREEN, decode(saved).getPixel(5, 5));
    }

    /**
     * For all 12 categories, the first Hindi text, the first English text and the first image URL
     * are gathered into sets; a size of 12 for each set proves that no two categories share them.
     */
    @Test
    public void everyCategoryHasItsOwnTextsAndImagesAndThePagerStopsAtItsEnds() throws Exception {
        drawer(2);
        StatusActivity status = next(StatusActivity.class);
        Set<String> hindiTexts = new HashSet<>(), englishTexts = new HashSet<>(), imageLists = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            tapCategory(status, i);
            HindiStatusActivity hindi = next(HindiStatusActivity.class);
            assertEquals(3, rows(hindi).size());
            hindiTexts.add(rows(hindi).get(0));
            hindi.findViewById(R.id.btn_english).performClick();
            EnglishActivity english = next(EnglishActivity.class);
            assertEquals(3, rows(english).size());
            englishTexts.add(rows(english).get(0));
            english.findViewById(R.id.btn_images).performClick();
            GridView grid = next(ImagesStatusActivity.class).findViewById(R.id.grid);
            // The grid is read through its adapter count, because children only exist once the two
            // pictures have loaded.
            waitFor(() -> grid.getAdapter().getCount() == 2);
            imageLists.add(QuoteBank.imageUrls.get(0));
        }
        assertEquals(12, hindiTexts.size());
        assertEquals(12, englishTexts.size());
        assertEquals(12, imageLists.size());

        // With index 2 and no intent, the viewer's next tap leaves the pager on 2, the last of
        // three texts, and three prev taps end on 0, so both buttons stop at the ends instead of
        // wrapping.
        QuoteBank.index = 2;
        ViewStatusActivity viewer = Robolectric.buildActivity(ViewStatusActivity.class).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        viewer.findViewById(R.id.iv_next).performClick();
        StartApp.idle();
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < 3; i++)
            viewer.findViewById(R.id.iv_prev).performClick();
        StartApp.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * With the image server stopped, AsyncTask work is routed to a paused executor, so the grid's
     * load runs only at runAll, after the screen is set up; the failed load leaves an empty
     * adapter.
     */
    @Test
    public void noServerNoImagesAndOfflineHdBackgroundsOfferRefresh() throws Exception {
        drawer(2);
        tapCategory(next(StatusActivity.class), 0);
        HindiStatusActivity hindi = next(HindiStatusActivity.class);
        StartApp.imageServer.stop();
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        hindi.findViewById(R.id.btn_images).performClick();
        ImagesStatusActivity images = next(ImagesStatusActivity.class);
        executor.runAll();
        StartApp.idle();
        assertEquals(0, ((GridView) images.findViewById(R.id.grid)).getAdapter().getCount());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the HD screen hide its grid and show the refresh layout;
        // Refresh starts HdBackgroundsActivity again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HdBackgroundsActivity hd = Robolectric.buildActivity(HdBackgroundsActivity.class).setup().get();
        assertEquals(View.GONE, hd.findViewById(R.id.grid).getVisibility());
        assertEquals(View.VISIBLE, hd.findViewById(R.id.ll_refresh_layout).getVisibility());
        hd.findViewById(R.id.btn_refresh).performClick();
        next(HdBackgroundsActivity.class);

        // a saved background whose file is gone: the status screen shows the default one
        hd.getSharedPreferences("mypref", 0).edit().putString("home_uri", "/gone.png").commit();
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals(R.mipmap.iv_default_bg, shadowOf(status.findViewById(R.id.iv_home).getBackground()).getCreatedFromResId());
    }

    /** The HD backgrounds' viewer, opened on the first wallpaper. */
    static ViewImageStatusActivity wallpaperViewer() throws Exception {
        // Home is started first, and the wallpaper URLs are loaded into QuoteBank before the
        // viewer is built without an intent, so the viewer opens on the first HD wallpaper.
        StartApp.startHome();
        QuoteBank.loadWallpaperUrls();
        return Robolectric.buildActivity(ViewImageStatusActivity.class).setup().get();
    }

    /**
     * Stopping the server before Save makes the download fail; the toast reports this and home_uri
     * keeps its empty default.
     */
    @Test
    public void saveWhenTheDownloadFailsSaysSoAndKeepsTheBackground() throws Exception {
        ViewImageStatusActivity viewer = wallpaperViewer();
        StartApp.imageServer.stop();
        viewer.findViewById(R.id.iv_save).performClick();
        StartApp.allowPermissions(viewer);
        waitFor(() -> "Image could not be downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", viewer.getSharedPreferences("mypref", 0).getString("home_uri", ""));
    }

    @Test
    public void saveWithStorageDeniedAsksOnceAndSavesNothing() throws Exception {
        ViewImageStatusActivity viewer = wallpaperViewer();
        viewer.findViewById(R.id.iv_save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        // This private Activity flag marks a permission request as still open; it is cleared by
        // hand because the result below is delivered directly and not through the framework.
        ReflectionHelpers.setField(Activity.class, viewer, "mHasCurrentPermissionsRequest", false);
        viewer.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        StartApp.idle();
        // The same request object shows that a denial does not prompt again, and the toast
        // explains why nothing was saved.
        assertSame(request, shadowOf(viewer).getLastRequestedPermission());
        assertEquals("Storage permission is needed to save the image.", ShadowToast.getTextOfLatestToast());
    }
}
