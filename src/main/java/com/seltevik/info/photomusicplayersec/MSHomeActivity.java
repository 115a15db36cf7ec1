/*
 * Runs the app's home screen: a full-screen layout with a five-tab ViewPager and tab bar, a
 * sliding-up play screen panel, a search container that replaces the pager, and a side drawer
 * whose entries open other screens or outside apps. On API 23 and up, onCreate only binds views
 * and asks for storage permission, and createAppFolders, setupViews and checkFirstRun then run
 * from onRequestPermissionsResult; older versions call them directly. Static fields such as
 * instance, viewPager, slidingPanel, the containers, tabColors, currentMode and panelExpanded are
 * shared with fragments and the static helpers, so those helpers need onCreate and setupViews to
 * have assigned them first. A back press first collapses the panel, then leaves search, then steps
 * back through the list levels kept in PlaybackState, and only then exits.
 */
package com.seltevik.info.photomusicplayersec;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.Status.QuoteBank;
import com.seltevik.info.Status.StatusActivity;
import com.seltevik.info.music_cutter.RingtoneActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fragments.text.TextFragment;
import nav.slide.menu.SlidingMenu;
import nav.slide.menu.SlidingMenuBuilder;
import options.DrawableOptionItem;
import options.OptionAdapter;
import options.OptionItem;

import java.io.File;
import java.util.Arrays;

import notification.NotificationService;

public class MSHomeActivity extends AppCompatActivity implements OptionAdapter.OnItemSelectedListener {

    /**
     * Mirrors the sliding panel: the panel listener sets it true on the EXPANDED state and false
     * on COLLAPSED, and collapsePanel and onBackPressed also set it false. onBackPressed reads it
     * first so that an open player is collapsed before anything else is undone.
     */
    public static boolean panelExpanded;
    RelativeLayout allLayout, artistLayout, albumLayout, folderLayout, playlistLayout;
    ImageView allLine, artistLine, albumLine, folderLine, playlistLine;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    /**
     * Holds "search" while the search content is shown and "" otherwise; onBackPressed compares it
     * with equals, so it must never be null.
     */
    public static String currentMode = "";
    /**
     * Overwritten with the pager position on every onPageScrolled callback, not only when a page
     * settles.
     */
    public static int currentPage;
    /**
     * Toggled by the search action in onOptionsItemSelected; showMainContent puts it back to
     * false.
     */
    public static boolean searchActive;
    /**
     * Static so that the static show and hide helpers can reach them; both are assigned at the
     * start of setupViews.
     */
    public static FrameLayout playScreenContainer, searchContainer;
    public static SlidingUpPanelLayout slidingPanel;
    public static ViewPager viewPager;
    private SlidingMenu drawer;
    private String[] menuTitles;
    private Drawable[] menuIcons;
    /**
     * Five entries, one per tab, and every entry is the same default mipmap.
     */
    public static int[] defaultBackgrounds;
    /**
     * Framework colour resources indexed by pager page 0..4 (all, artist, album, folder,
     * playlist). They colour the toolbar, the tab bar, the collapsed play bar and the search top
     * layout.
     */
    public static int[] tabColors;
    KenBurnsView homeImage;
    ImageView animatedBackground;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public static LinearLayout tabLayout;
    public static RelativeLayout mainViewPagerLayout;

    /**
     * Assigned in onCreate before setupViews runs; the static helpers use it to reach the support
     * fragment manager, and showPickImageDialog uses it as the dialog context.
     */
    public static MSHomeActivity instance;
    /**
     * Log tag for the ad listener messages, taken from SettingActivity's simple name.
     */
    private final String logTag = SettingActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;
    /**
     * A new dialog is made on each showAdThenOpen call; the ad listener dismisses it on error, on
     * dismissal or just before the ad is shown.
     */
    ProgressDialog loadingDialog;

    /**
     * Builds drawer entry number index from the icon and title found at that same index, so
     * loadMenuIcons and loadMenuTitles must have run first and both arrays must be longer than
     * index. The two colours come from preferences and fall back to the selectedItemColor and
     * white resources when unset.
     */
    private OptionItem createMenuItem(int index) {
        final int selectedMenuItemColor = prefs.getInt("selected_menu_color",
                ContextCompat.getColor(getApplicationContext(), R.color.selectedItemColor));

        final int unSelectedMenuItemColor = prefs.getInt("unselected_menu_color",
                ContextCompat.getColor(getApplicationContext(), R.color.white));


        return new DrawableOptionItem(menuIcons[index], menuTitles[index])
                .setNormalIconTint(unSelectedMenuItemColor)
                .setNormalTextColor(unSelectedMenuItemColor)
                .setSelectedIconTint(selectedMenuItemColor)
                .setSelectedTextColor(selectedMenuItemColor);
    }

    /**
     * Resolves each entry of the icon array resource to a Drawable; an entry with no resource id
     * (0) leaves a null slot, so titles and icons keep the same positions.
     */
    private Drawable[] loadMenuIcons() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);

        Drawable[] menuIcons = new Drawable[typedArray.length()];

        for (int i = 0; i < typedArray.length(); i++) {
            int drawableId = typedArray.getResourceId(i, 0);

            if (drawableId != 0) {
                menuIcons[i] = ContextCompat.getDrawable(this, drawableId);
            }
        }

        // The TypedArray must be recycled after use; the drawables were already resolved, so it
        // can be released before returning.
        typedArray.recycle();
        return menuIcons;
    }

    private String[] loadMenuTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    /**
     * Makes the play screen container visible and puts a fresh PlayScreenFragment into it through
     * the support fragment manager reached via instance, so it needs onCreate to have set
     * instance. setupSlidingPanel calls it before it finds the panel.
     */
    public static void showPlayScreen() {
        playScreenContainer.setVisibility(View.VISIBLE);
        PlayScreenFragment newFragment = new PlayScreenFragment();
        FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction();
        transaction.remove(newFragment);
        transaction.replace(R.id.play_screen_fragemtn, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Loads a fresh SearchFragment into the search container without changing the container's
     * visibility; showSearchContent and showMainContent control whether it can be seen. setupViews
     * calls it once.
     */
    public static void showSearchScreen() {
        SearchFragment newFragment = new SearchFragment();
        FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction();
        transaction.remove(newFragment);
        transaction.replace(R.id.search_fragment, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Static pass-through so that other classes can switch tabs; viewPager must already be bound.
     */
    public static void setCurrentPage(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * Uses the framework fragment manager and android.app.Fragment, which is separate from the
     * support manager that holds the play and search fragments, and always replaces whatever is in
     * R.id.container.
     */
    private void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Undoes showSearchContent and also clears both search flags, so the next search action turns
     * search on again.
     */
    public static void showMainContent() {
        searchActive = false;
        currentMode = "";
        viewPager.setVisibility(View.VISIBLE);
        mainViewPagerLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
    }

    /**
     * Collapses the play panel first, then hides the pager, its layout and the tab bar and shows
     * the search container. It leaves searchActive and currentMode alone; onOptionsItemSelected
     * sets them before calling it.
     */
    public static void showSearchContent() {
        collapsePanel();
        viewPager.setVisibility(View.GONE);
        mainViewPagerLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the flag directly as well as asking the panel to collapse, so code that reads
     * panelExpanded right away sees false even before the panel listener reports the new state.
     */
    public static void collapsePanel() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        panelExpanded = false;
    }

    /**
     * Clears the quote bank, stops the notification service and finishes the activity;
     * onBackPressed calls it when no other back step applies.
     */
    public void exitApp() {
        QuoteBank.reset();
        stopService(new Intent(getApplicationContext(), NotificationService.class));
        finish();
    }

    /**
     * Creates three folders under the external storage root: <root>/<app_name>,
     * <root>/<app_name>/MusicPhotoGallery and <root>/<app_name>/Ringtone. Folders that already
     * exist are left as they are, and the results of mkdirs and mkdir are not checked.
     */
    public void createAppFolders() {
        // The names go into PlaybackState, so other code can rebuild the same paths without
        // calling this method again.
        PlaybackState.appFolderName = getString(R.string.app_name);
        PlaybackState.galleryFolderName = "MusicPhotoGallery";


        String root = Environment.getExternalStorageDirectory().toString();
        File appPath = new File(root + "/" + PlaybackState.appFolderName);

        if (!appPath.exists()) {
            appPath.mkdirs();
        }


        File galleryFolder = new File(Environment.getExternalStorageDirectory() + "/" + PlaybackState.appFolderName + "/" + PlaybackState.galleryFolderName);
        if (!galleryFolder.exists()) {
            galleryFolder.mkdirs();
        }

        File ringtoneFolder = new File(Environment.getExternalStorageDirectory().toString() + "/" +
                PlaybackState.appFolderName + "/" + "Ringtone");
        if (!ringtoneFolder.exists()) {
            // mkdir only creates the last folder, so it depends on the app folder made a few lines
            // above already existing.
            ringtoneFolder.mkdir();
        }


    }

    /**
     * Shows a title-less dialog: tapping its image dismisses it and starts an image picker with
     * request code 1, and the choice comes back through onActivityResult; tapping cancel only
     * dismisses it.
     */
    public void showPickImageDialog() {

        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_photo);
        dialog.setTitle("Pick Background Image");

        ImageView ivSetImage = (ImageView) dialog.findViewById(R.id.iv_set_image);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        ivSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_PICK);

                i.setType("image/*");
                // Request code 1 is the one onActivityResult handles; the refresh menu item uses
                // the same code.
                startActivityForResult(i, 1);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A missing "firsttime" key counts as a first run. That run writes false for it and turns the
     * three dark flags on with a synchronous commit. On API 23 and up it asks for the phone
     * permissions with request code 2, and onRequestPermissionsResult shows the image dialog
     * whatever the user answers; below API 23 the dialog opens straight away.
     */
    public void checkFirstRun() {
        boolean isFirstRun = prefs.getBoolean("firsttime", true);

        if (isFirstRun) {
            prefsEditor.putBoolean("firsttime", false);
            prefsEditor.putBoolean("dark_home", true);
            prefsEditor.putBoolean("dark_menu", true);
            prefsEditor.putBoolean("dark_playscreen", true);
            prefsEditor.commit();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_NUMBERS}, 2);
            } else {
                showPickImageDialog();
            }
        }
    }

    /**
     * Shows only the underline for the given tab and hides the other four. A position outside 0..4
     * matches no branch and leaves all five lines as they were.
     */
    public void updateTabIndicator(int position) {
        if (position == 0) {
            allLine.setVisibility(View.VISIBLE);
            artistLine.setVisibility(View.GONE);
            albumLine.setVisibility(View.GONE);
            folderLine.setVisibility(View.GONE);
            playlistLine.setVisibility(View.GONE);
        }

        if (position == 1) {
            allLine.setVisibility(View.GONE);
            artistLine.setVisibility(View.VISIBLE);
            albumLine.setVisibility(View.GONE);
            folderLine.setVisibility(View.GONE);
            playlistLine.setVisibility(View.GONE);
        }

        if (position == 2) {
            allLine.setVisibility(View.GONE);
            artistLine.setVisibility(View.GONE);
            albumLine.setVisibility(View.VISIBLE);
            folderLine.setVisibility(View.GONE);
            playlistLine.setVisibility(View.GONE);
        }

        if (position == 3) {
            allLine.setVisibility(View.GONE);
            artistLine.setVisibility(View.GONE);
            albumLine.setVisibility(View.GONE);
            folderLine.setVisibility(View.VISIBLE);
            playlistLine.setVisibility(View.GONE);
        }

        if (position == 4) {
            allLine.setVisibility(View.GONE);
            artistLine.setVisibility(View.GONE);
            albumLine.setVisibility(View.GONE);
            folderLine.setVisibility(View.GONE);
            playlistLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the name exactly; an unknown name opens nothing. The cutter, status and settings
     * screens go through showAdThenOpen whenever PlaybackState.shouldShowAds says so, and
     * otherwise open at once. The set-image screen always opens directly.
     */
    public void openScreen(String screenName) {
        if (screenName.equals("music_cutter")) {
            if (PlaybackState.shouldShowAds(getApplicationContext())) {
                showAdThenOpen(RingtoneActivity.class);
            } else {
                PlaybackState.openActivity(getApplicationContext(), RingtoneActivity.class);
            }
        }
        if (screenName.equals("status")) {
            if (PlaybackState.shouldShowAds(getApplicationContext())) {
                showAdThenOpen(StatusActivity.class);
            } else {
                PlaybackState.openActivity(getApplicationContext(), StatusActivity.class);
            }
        }
        if (screenName.equals("settings")) {
            if (PlaybackState.shouldShowAds(getApplicationContext())) {
                showAdThenOpen(SettingActivity.class);
            } else {
                PlaybackState.openActivity(getApplicationContext(), SettingActivity.class);
            }
        }
        if (screenName.equals("setImageActivity")) {

            PlaybackState.openActivity(getApplicationContext(), SetImageActivity.class);

        }
    }

    /**
     * Builds the rest of the home screen in this order: the containers, the drawer list, the
     * drawer image, the sliding panel and play screen, the pager and its listener, the search
     * fragment, and the home background. It reads prefs and viewPager, so it needs onCreate to
     * have bound them first.
     */
    public void setupViews() {
        playScreenContainer = (FrameLayout) findViewById(R.id.play_screen_fragemtn);

        searchContainer = (FrameLayout) findViewById(R.id.search_fragment);

        menuIcons = loadMenuIcons();
        menuTitles = loadMenuTitles();

        // Eight entries with indexes 0..7, the first marked selected; the list positions are the
        // ones onItemSelected branches on, so the icon and title arrays need at least eight
        // entries.
        final OptionAdapter adapter = new OptionAdapter(Arrays.asList(
                createMenuItem(0).setSelected(true),
                createMenuItem(1),
                createMenuItem(2),
                createMenuItem(3),
                createMenuItem(4),
                createMenuItem(5),
                createMenuItem(6),
                createMenuItem(7)));
        adapter.setSelectionListener(this);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        //views
        ImageView iv = (ImageView) findViewById(R.id.iv_dark);
        // "dark_menu" defaults to false here. Because checkFirstRun runs after setupViews, the
        // true it writes on the first run only takes effect the next time setupViews runs.
        if (!prefs.getBoolean("dark_menu", false)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        try {
            ImageView ivSlide = (ImageView) findViewById(R.id.iv_slide_image);
            // A stored file path in "menu_uri" wins over "menu_image_id". If that file is missing,
            // the image view is left unchanged, and any exception while loading is swallowed.
            if (!prefs.getString("menu_uri", "").isEmpty()) {
                File currentFile = new File(prefs.getString("menu_uri", ""));

                if (currentFile.exists()) {
                    Uri currentUri = Uri.fromFile(currentFile);
                    Glide.with(getApplicationContext())
                            .load(currentUri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivSlide);
                }
            } else if (prefs.getInt("menu_image_id", 0) != 0) {
                ivSlide.setBackgroundResource(prefs.getInt("menu_image_id", 0));
            }
        } catch (Exception e) {
        }
        // Sets slidingPanel and loads the play screen fragment; collapsePanel and onBackPressed
        // need slidingPanel to be assigned.
        setupSlidingPanel();

        final MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mainPagerAdapter);
        // onPageScrolled fires many times during a drag, and position is the leftmost visible
        // page. For example, dragging from album (2) towards folder (3) keeps reporting 2 until
        // page 3 fills the screen. Each call moves the underline and, for tabs 1 to 4, resets
        // PlaybackState.listLevel to 0 and returns that fragment to its top-level list.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
                if (position == 0) {
                    updateTabIndicator(0);
                }
                if (position == 1) {
                    updateTabIndicator(1);
                    PlaybackState.listLevel = 0;
                    ArtistFragment.showArtistList();
                }
                if (position == 2) {
                    updateTabIndicator(2);
                    PlaybackState.listLevel = 0;
                    AlbumFragment.updateListVisibility();
                }
                if (position == 3) {
                    updateTabIndicator(3);
                    PlaybackState.listLevel = 0;
                    FolderFragment.showFolderList();
                }
                if (position == 4) {
                    updateTabIndicator(4);
                    PlaybackState.listLevel = 0;
                    PlaylistsFragment.showPlaylistList();
                }
                // tabColors holds five entries, one per tab, so position must stay in 0..4. The colours
                // are applied only once the play screen's collapse layout exists, because it is
                // assigned after the fragment's views are created.
                if (PlayScreenFragment.collapseLayout != null) {
                    PlayScreenFragment.collapseLayout.setBackgroundResource(tabColors[position]);
                    toolbar.setBackgroundResource(tabColors[position]);
                    tabLayout.setBackgroundResource(tabColors[position]);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Loads the search fragment once into its container here; the container only becomes
        // visible through showSearchContent.
        showSearchScreen();
        homeImage = (KenBurnsView) findViewById(R.id.iv_home);
        animatedBackground = (ImageView) findViewById(R.id.iv_bg_w_animation);

        // "image_animation" defaults to true, which shows the moving KenBurns view; false shows
        // the still background view instead. Only one of the two is visible at a time.
        if (!prefs.getBoolean("image_animation", true)) {
            animatedBackground.setVisibility(View.VISIBLE);
            homeImage.setVisibility(View.GONE);
        } else {
            animatedBackground.setVisibility(View.GONE);
            homeImage.setVisibility(View.VISIBLE);
        }

        // A "home_uri" path is loaded only into the view that is visible, and the default mipmap
        // is used if the file is gone. With no path, a zero "home_image_id" puts the default on
        // both views; any other id is set on both, so turning the animation on or off later still
        // shows the same picture.
        if (!prefs.getString("home_uri", "").isEmpty()) {
            if (!prefs.getBoolean("image_animation", true)) {
                File currentFile = new File(prefs.getString("home_uri", ""));

                if (currentFile.exists()) {

                    Uri currentUri = Uri.fromFile(currentFile);
                    try {
                        Glide.with(this)
                                .load(currentUri)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(animatedBackground);
                    } catch (Exception e) {
                    }

                } else {
                    animatedBackground.setImageResource(R.mipmap.iv_default_bg);
                }
            } else {
                File currentFile = new File(prefs.getString("home_uri", ""));

                if (currentFile.exists()) {

                    Uri currentUri = Uri.fromFile(currentFile);
                    try {
                        Glide.with(this)
                                .load(currentUri)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(homeImage);
                    } catch (Exception e) {
                    }

                } else {
                    homeImage.setImageResource(R.mipmap.iv_default_bg);
                }

            }
        } else if (prefs.getInt("home_image_id", 0) == 0) {
            homeImage.setImageResource(R.mipmap.iv_default_bg);
            animatedBackground.setImageResource(R.mipmap.iv_default_bg);
        } else {
            int id = prefs.getInt("home_image_id", 0);
            homeImage.setImageResource(id);
            animatedBackground.setImageResource(id);
        }

        // Both callbacks are empty; setting the listener here has no effect on the transitions.
        homeImage.setTransitionListener(new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionStart(Transition transition) {
            }
        });

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Each random pan and zoom lasts 4000 ms with accelerate-then-decelerate easing; resume
        // starts the motion in case the view was paused.
        RandomTransitionGenerator randomTransitionGenerator = new RandomTransitionGenerator(4000, interpolator);
        homeImage.setTransitionGenerator(randomTransitionGenerator);
        homeImage.resume();


    }


    /**
     * Receives the drawer list position 0..7. The ifs are independent, so only the matching branch
     * acts. After any position, the drawer is closed and R.id.container gets a TextFragment titled
     * with menuTitles at that position, so every position needs a title.
     */
    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            showMainContent();
            // Position 0 leaves search mode if it was active and returns to the first tab.
            viewPager.setCurrentItem(0);
        }

        if (position == 1) {


            openScreen("music_cutter");


        }

        if (position == 2) {


            openScreen("status");

        }

        if (position == 3) {

            openScreen("settings");

        }

        if (position == 4) {

            // Position 4 opens a store search page in whatever app handles web links.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3AExample%20Studio&c=apps&hl=en"));
            startActivity(browserIntent);

        }
        if (position == 7) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/p/privacy-policy.html"));
            startActivity(i);
        }
        if (position == 5) {
            Intent iShare = new Intent();
            iShare.setAction(Intent.ACTION_SEND);
            // Position 5 shares a plain-text message whose store link is built from this app's
            // package name, so it stays correct for any build id.
            iShare.putExtra(Intent.EXTRA_TEXT, "Hey check out my cool and awesome photo music player app at: " +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            iShare.setType("text/plain");
            startActivity(iShare);
        }

        if (position == 6) {


            // Position 6 tries the market scheme first. If no installed app handles it, the
            // ActivityNotFoundException falls back to the web store page. The flags open it in its
            // own task and keep it out of the back history.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }
        drawer.closeMenu();
        replaceFragment(TextFragment.newInstance(menuTitles[position]));
    }

    /**
     * Shows a progress dialog that a tap outside cannot cancel, replaces any previous
     * interstitial, and loads a new one for the ad unit id held in the string resource. The target
     * activity opens once the user dismisses the ad, or at once if loading fails, so either path
     * ends at the requested screen.
     */
    public void showAdThenOpen(final Class activity) {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading Ads");
        loadingDialog.setProgress(1);
        loadingDialog.setMax(100);
        loadingDialog.setMessage("Please Wait...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // Destroys the ad left from an earlier call before the field is overwritten, so only one
        // interstitial at a time is held in the field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fi1));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
                // The dialog is usually already gone here, because the load path dismisses it
                // before showing the ad.
                loadingDialog.dismiss();
                PlaybackState.openActivity(getApplicationContext(), activity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                loadingDialog.dismiss();
                // A failed load still closes the dialog and goes on to the screen, so the user is
                // never stuck behind the progress dialog.
                PlaybackState.openActivity(getApplicationContext(), activity);
            }


            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                try {
                    // The no-argument Handler posts to the calling thread's looper; after 1000 ms
                    // the dialog is closed and the ad is shown. Its dismissal callback then opens
                    // the target.
                    new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                interstitialAd.show();

                            }
                        },
                        1000);


                } catch (Exception e) {

                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous and this method returns at once; the listener callbacks above
        // carry out the rest of the flow.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * Loads the play screen first, then binds the panel and listens for state changes. State names
     * are compared without regard to case: COLLAPSED shows the collapsed bar in the current tab's
     * colour and hides the expanded top, while EXPANDED makes the bar transparent, hides it and
     * shows the top. Other states change nothing.
     */
    public void setupSlidingPanel() {
        showPlayScreen();
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        slidingPanel.addPanelSlideListener(
                new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                        if (newState.name().equalsIgnoreCase("Collapsed")) {
                            if (PlayScreenFragment.collapseLayout != null) {
                                PlayScreenFragment.collapseLayout.setBackgroundResource(tabColors[viewPager.getCurrentItem()]);
                                PlayScreenFragment.collapseLayout.setVisibility(View.VISIBLE);
                                PlayScreenFragment.expandTopLayout.setVisibility(View.GONE);
                            }
                            // The flag is updated even when the play screen views do not exist
                            // yet, so back handling stays in step with the panel.
                            panelExpanded = false;

                        } else if (newState.name().equalsIgnoreCase("Expanded")) {
                            panelExpanded = true;

                            if (PlayScreenFragment.collapseLayout != null) {

                                PlayScreenFragment.collapseLayout.setBackgroundResource(R.color.transparent);
                                PlayScreenFragment.collapseLayout.setVisibility(View.GONE);
                                PlayScreenFragment.expandTopLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
        );
    }

    /**
     * Only request code 1 (the image pickers) is handled. A cancelled pick or a result with no
     * data does nothing. Otherwise the chosen Uri is kept in PlaybackState.selectedImageUri for
     * SetImageActivity, which is then opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }

                PlaybackState.selectedImageUri = data.getData();
                openScreen("setImageActivity");
            }
        }
    }

    /**
     * Checks run in order and only the first match acts. For example, with listType "PList" and
     * listLevel 2 a back press goes to level 1 and sub-playlists, and a second one goes to level 0
     * and the playlist list. "all" at level 1 finishes the activity without exitApp; anything
     * unmatched calls exitApp.
     */
    @Override
    public void onBackPressed() {
        if (panelExpanded == true) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            panelExpanded = false;
        } else if (currentMode.equals("search")) {
            currentMode = "";
            showMainContent();
        } else if (PlaybackState.listType.equals("all") && PlaybackState.listLevel == 1) {
            finish();
        } else if (PlaybackState.listType.equals("artist") && PlaybackState.listLevel == 1) {
            PlaybackState.listLevel = 0;
            ArtistFragment.showArtistList();
        } else if (PlaybackState.listType.equals("album") && PlaybackState.listLevel == 1) {
            PlaybackState.listLevel = 0;
            AlbumFragment.updateListVisibility();
        } else if (PlaybackState.listType.equals("folder") && PlaybackState.listLevel == 1) {
            PlaybackState.listLevel = 0;
            FolderFragment.showFolderList();
            // The folder branch also collapses the panel; the panel listener then sets
            // panelExpanded to false.
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (PlaybackState.listType.equals("PList") && PlaybackState.listLevel == 1) {
            PlaybackState.listLevel = 0;
            PlaylistsFragment.showPlaylistList();
        } else if (PlaybackState.listType.equals("PList") && PlaybackState.listLevel == 2) {
            PlaybackState.listLevel = 1;
            PlaylistsFragment.showSubPlaylists();
        } else {
            exitApp();
        }
    }

    /**
     * Binds the tab bar and pager, sets up preferences, colours, toolbar and drawer, and then
     * either asks for storage permission (API 23 and up) or builds everything at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_m_s_home);

        // Clears the shared selection and puts the playback state back to its initial value each
        // time the activity is created.
        PlaybackState.selectedItem = "";
        PlaybackState.currentState = PlaybackState.initialState;


        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);

        allLayout = (RelativeLayout) findViewById(R.id.rel_all_layout);
        artistLayout = (RelativeLayout) findViewById(R.id.rel_artist_layout);
        albumLayout = (RelativeLayout) findViewById(R.id.rel_album_layout);
        folderLayout = (RelativeLayout) findViewById(R.id.rel_folder_layout);
        playlistLayout = (RelativeLayout) findViewById(R.id.rel_playlist_layout);

        mainViewPagerLayout = (RelativeLayout) findViewById(R.id.rel_main_vp_layout);

        // Tab clicks only move the pager; the scroll listener in setupViews then updates the
        // underline, the list level and the colours.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(3);
            }
        });
        playlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(4);
            }
        });

        allLine = (ImageView) findViewById(R.id.iv_all_line);
        artistLine = (ImageView) findViewById(R.id.iv_artist_line);
        albumLine = (ImageView) findViewById(R.id.iv_album_line);
        folderLine = (ImageView) findViewById(R.id.iv_folder_line);
        playlistLine = (ImageView) findViewById(R.id.iv_playlist_line);


        // instance and prefs must be set before setupViews and checkFirstRun, which read them on
        // both the direct path and the permission callback path.
        instance = this;
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        defaultBackgrounds = new int[]{R.mipmap.iv_default_bg, R.mipmap.iv_default_bg,
                R.mipmap.iv_default_bg, R.mipmap.iv_default_bg, R.mipmap.iv_default_bg};

        // The order follows the tab order 0..4, so the index used for the tabs also picks the
        // matching colour.
        tabColors = new int[]{android.R.color.holo_purple, android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light};

        viewPager = (ViewPager) findViewById(R.id.vpPager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // If the builder throws, the exception is swallowed and drawer stays null.
        try {
                drawer = new SlidingMenuBuilder(this)
                        .withToolbar(toolbar)
                        .withMenuOpened(false)
                        .withMenuLocked(false)
                        .withSavedState(savedInstanceState)
                        .withMenuLayout(R.layout.menu_left_drawer)
                        .build();


        } catch (Exception ex) {

        }
        // Storage access uses request code 1; the view setup waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            createAppFolders();
            setupViews();
            checkFirstRun();

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the interstitial, if one was created, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The action_about_me item toggles search. Turning it on sets the flags, colours the search
     * top layout with the current tab's colour and shows the search content; turning it off
     * returns to the pager. The refresh item starts the image picker with request code 1, and
     * every item still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_about_me:
                if (!searchActive) {
                    searchActive = true;
                    currentMode = "search";
                    // SearchFragment.topLayout is used directly, so the search fragment loaded by
                    // setupViews must have its views in place before this action is used.
                    SearchFragment.topLayout.setBackgroundResource(tabColors[viewPager.getCurrentItem()]);

                    showSearchContent();
                    //Search screen button clicked

                } else {
                    searchActive = false;
                    currentMode = "";
                    showMainContent();
                }
                break;
            case R.id.refresh:
                Intent i = new Intent(Intent.ACTION_PICK);

                i.setType("image/*");
                startActivityForResult(i, 1);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the storage request from onCreate. A denial asks again straight
            // away, unless the user chose not to be asked again, so the home views are built only
            // after the first element of grantResults comes back granted; an empty result array
            // counts as a denial.
            case 1: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createAppFolders();
                    setupViews();
                    checkFirstRun();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return;
            }
            // Request code 2 is the phone permission request from checkFirstRun. The image dialog
            // is shown whether or not the permission was granted.
            case 2: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                showPickImageDialog();
            }
        }
    }
}
