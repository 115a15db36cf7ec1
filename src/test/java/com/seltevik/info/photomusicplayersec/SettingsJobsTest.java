/*
 * Robolectric tests for the drawer rows, the settings screen and the equalizer screen, driven
 * through the UI. Results are checked against the intents the screens start, the views they show
 * and the mypref preferences they write. The nested shadows give Robolectric's Equalizer,
 * BassBoost and Virtualizer a device's behaviour, with a level range, a preset count and strength
 * support, and are switched on per test through @Config. The static helpers open the drawer and
 * tap a row, dispatch touches at fractions of a view's size, drive the colour picker dialog and
 * read the band seek bars back as millibel levels.
 */
package com.seltevik.info.photomusicplayersec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.seltevik.info.Status.StatusActivity;
import com.seltevik.info.equlizer.EqualizerFragment;
import com.seltevik.info.equlizer.MyEqualizerActivity;
import com.seltevik.info.music_cutter.RingtoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import app.colorpicker.ColorPickerView;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    // A device's equalizer (Robolectric's has no level range or presets and fails reading a band
    // level): -1500..1500 mB, `presets` presets, preset p sets band b to p*50*(b-2).
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * The audio session given to the most recent Equalizer constructor, compared with the
         * player's session.
         */
        static int session;
        /**
         * The number of presets reported, set by each test before the equalizer is created.
         */
        static short presets;
        @RealObject Equalizer real;

        /**
         * Records the session, then runs the real constructor so the effect is still built
         * normally.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            session = audioSession;
            Shadow.invokeConstructor(Equalizer.class, real, ClassParameter.from(int.class, priority),
                    ClassParameter.from(int.class, audioSession));
        }

        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // On a current-preset write, all five bands are first stored as preset*50*(band-2), so
            // preset 4 gives -400 -200 0 200 400; the preset write itself is then passed on so
            // getCurrentPreset reads it back.
            if (AudioEffect.byteArrayToInt(param) == Equalizer.PARAM_CURRENT_PRESET) {
                for (int band = 0; band < 5; band++) {
                    // The parameter is the band-level id followed by the band index (8 bytes), and
                    // the value is one native-order short (2 bytes).
                    super.native_setParameter(8, AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL),
                            AudioEffect.intToByteArray(band)), 2, shorts(AudioEffect.byteArrayToShort(value) * 50 * (band - 2)));
                }
            }
            return super.native_setParameter(psize, param, vsize, value);
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // The parameter id is the buffer's first int in native order; the level range answers
            // two shorts, -1500 and 1500, the preset count one short, and a band level reads 0 by
            // default.
            switch (param.order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE: return Optional.of(ByteBuffer.wrap(shorts(-1500, 1500)));
                case Equalizer.PARAM_GET_NUM_OF_PRESETS: return Optional.of(ByteBuffer.wrap(shorts(presets)));
                case Equalizer.PARAM_BAND_LEVEL: return Optional.of(ByteBuffer.wrap(shorts(0)));
                default: return super.getDefaultParameter(param);
            }
        }
    }

    // Bass boost and virtualizer that support strength, starting at 0.
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // Strength-supported answers the int 1; every other parameter, the strength included,
            // answers the short 0.
            boolean supported = param.order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH_SUPPORTED;
            return Optional.of(ByteBuffer.wrap(supported ? AudioEffect.intToByteArray(1) : shorts(0)));
        }
    }

    /**
     * Inherits the bass boost answers unchanged.
     */
    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends DeviceBassBoost {
    }

    /**
     * Packs the values as consecutive native-order 16-bit shorts, the layout these effect
     * parameters use; the cast keeps only the low 16 bits of each value.
     */
    static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (int value : values) {
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    // Opens the drawer with the toolbar's navigation button, taps a row, returns what it started.
    static Intent tapRow(MSHomeActivity home, int row) {
        // The loop has an empty body because its condition pops each recorded start, so the start
        // returned at the end belongs to this tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is its navigation button, and clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        StartApp.idle();
        RecyclerView list = home.findViewById(R.id.list);
        // The drawer must be shown before the tap and hidden after it, so every row closes the
        // drawer.
        assertTrue(list.isShown());
        // getChildAt reads laid-out children, so the row must be one of those on screen.
        list.getChildAt(row).performClick();
        StartApp.idle();
        assertFalse(list.isShown());
        // Null when the row starts nothing, as row 0 does.
        return shadowOf(home).getNextStartedActivity();
    }

    static String shownText(MSHomeActivity home) {
        // The title that the container's fragment shows for the tapped row.
        return ((TextView) home.findViewById(R.id.container).findViewById(R.id.text)).getText().toString();
    }

    static void touch(View view, float fx, float fy, int... actions) {
        for (int action : actions) {
            // Each action becomes its own MotionEvent at (width*fx, height*fy), so DOWN then UP is
            // a tap and adding MOVE makes a drag.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() * fx, view.getHeight() * fy, 0));
        }
    }

    static SettingActivity openSettings(MSHomeActivity home) {
        // Drawer row 3 starts SettingActivity, which is built from that intent.
        return Robolectric.buildActivity(SettingActivity.class, tapRow(home, 3)).setup().get();
    }

    // Opens a colour row's picker, touches it at (fx, fy) of its size and presses a button.
    static int pickColour(SettingActivity settings, int row, float fx, float fy, int button) {
        settings.findViewById(row).performClick();
        StartApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup frame = dialog.findViewById(android.R.id.custom);
        // The dialog's custom frame holds the ColorPickerView as its first child; the colour is
        // read after the touch and before the button, so it is returned whether the button keeps
        // or discards it.
        ColorPickerView picker = (ColorPickerView) frame.getChildAt(0);
        touch(picker, fx, fy, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        int picked = picker.getSelectedColor();
        dialog.getButton(button).performClick();
        StartApp.idle();
        assertFalse(dialog.isShowing());
        return picked;
    }

    static int colourOf(SettingActivity settings, int preview) {
        // Previews carry a plain ColorDrawable background, and its colour is returned.
        return ((ColorDrawable) settings.findViewById(preview).getBackground()).getColor();
    }

    static int iconOf(Activity activity, int icon) {
        // Returns the drawable resource the icon's background was created from, which tells
        // iv_check and iv_uncheck apart.
        return shadowOf(activity.findViewById(icon).getBackground()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerRowsShowTheirTitleAndDoTheirJob() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        String[] titles = home.getResources().getStringArray(R.array.ld_activityScreenTitles);
        String pkg = home.getPackageName();
        ViewPager pager = home.findViewById(R.id.vpPager);
        // Moving the pager off tab 0 lets row 0 be seen bringing it back.
        pager.setCurrentItem(2);
        // The expected result per row: nothing for row 0, an activity class for rows 1 to 3, the
        // send action for row 5, and a view intent's data string for rows 4, 6 and 7.
        String[] expected = {null, RingtoneActivity.class.getName(), StatusActivity.class.getName(), SettingActivity.class.getName(),
                "https://play.google.com/store/search?q=pub%3AExample%20Studio&c=apps&hl=en", Intent.ACTION_SEND,
                "market://details?id=" + pkg, "http://www.studio.example/p/privacy-policy.html"};
        for (int row = 0; row < 8; row++) {
            Intent started = tapRow(home, row);
            // Every row also sets the shown title from ld_activityScreenTitles at its own index.
            assertEquals(titles[row], shownText(home));
            if (row == 0) {
                assertTrue(started == null && pager.getCurrentItem() == 0);
            } else if (row <= 3) {
                assertEquals(expected[row], started.getComponent().getClassName());
            } else if (row == 5) {
                assertEquals(expected[row], started.getAction());
                // The shared text ends with the details link for this package.
                assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(expected[row], started.getDataString());
            }
        }
    }

    @Test
    public void rateWithoutAStoreOpensTheWebPage() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // A browser resolves only the web form of the store page; with checkActivities on, an
        // unresolved intent fails to start, so the rate row has to fall back to this page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home.getApplication()).checkActivities(true);
        assertEquals(web.getDataString(), tapRow(home, 6).getDataString());
        assertEquals("Rate Us", shownText(home));
    }

    @Test
    public void cutterStatusAndSettingsOpenThroughTheAdStandInWithOrWithoutNetwork() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        Class<?>[] screens = {null, RingtoneActivity.class, StatusActivity.class, SettingActivity.class};
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                // Clearing the active network makes the second pass run offline.
                shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            for (int row = 1; row <= 3; row++) {
                // The latest dialog before the tap shows whether the tap created a new one.
                Dialog before = ShadowDialog.getLatestDialog();
                Intent started = tapRow(home, row);
                Dialog ad = ShadowDialog.getLatestDialog();
                if (online) {
                    // Online, each tap creates a fresh ProgressDialog titled Loading Ads that is
                    // already closed when the tap returns; offline no dialog is made, and either
                    // way the started intent builds the right screen.
                    assertTrue(ad instanceof ProgressDialog && ad != before && !ad.isShowing());
                    assertEquals("Loading Ads", shadowOf(ad).getTitle());
                } else {
                    assertSame(before, ad);
                }
                Activity screen = Robolectric.buildActivity(screens[row].asSubclass(Activity.class), started).setup().get();
                assertTrue(screen.getClass() == screens[row] && !screen.isFinishing());
            }
        }
    }

    @Test
    public void settingsRowsStoreWhatTheyShow() throws Exception {
        SettingActivity settings = openSettings(StartApp.startHome());
        SharedPreferences prefs = settings.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        ViewGroup banner = settings.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner holds a single AdView child.
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);
        // the empty banner leaves the rows their room
        Rect shown = new Rect();
        assertTrue(settings.findViewById(R.id.rel_set_name).getGlobalVisibleRect(shown) && shown.height() > 0);
        // colours: the picker's right edge is full red, its centre white
        int[] rows = {R.id.rel_text_color, R.id.rel_menu_selected_color, R.id.rel_menu_unselected_color};
        int[] previews = {R.id.iv_text_color, R.id.iv_selected_menu_color, R.id.iv_unselected_menu_color};
        String[] keys = {"text_color", "selected_menu_color", "unselected_menu_color"};
        for (int i = 0; i < 3; i++) {
            // Rows 0 and 2 touch the right edge (red) and row 1 the centre (white); OK puts the
            // colour in the preview and in the matching preference.
            int colour = pickColour(settings, rows[i], i == 1 ? 0.5f : 1f, 0.5f, AlertDialog.BUTTON_POSITIVE);
            assertEquals(i == 1 ? Color.WHITE : Color.RED, colour);
            assertEquals(colour, colourOf(settings, previews[i]));
            assertEquals(colour, prefs.getInt(keys[i], 0));
        }
        settings.findViewById(R.id.rel_set_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(settings, ((ContextWrapper) dialog.getContext()).getBaseContext()); // over Settings, not the home behind it
        ((TextView) dialog.findViewById(R.id.edt_playlist_name)).setText("Mia");
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Mia", text(settings, R.id.tv_set_name));
        assertEquals("Mia", prefs.getString("user_name", ""));
        // toggles: the first run turned the dark ones on, the animations are on by default
        int[] toggles = {R.id.rel_dark_home, R.id.rel_dark_menu, R.id.rel_dark_play_screen, R.id.rel_image_animation, R.id.rel_bubble_animation};
        int[] icons = {R.id.iv_dark_home, R.id.iv_dark_menu, R.id.iv_dark_playscreen, R.id.iv_image_animation, R.id.iv_bubble_animation};
        String[] toggleKeys = {"dark_home", "dark_menu", "dark_playscreen", "image_animation", "bubble_animation"};
        for (int i = 0; i < 5; i++) {
            // Each toggle starts checked, and a tap unchecks it and stores false; the default of
            // true passed to getBoolean means a missing key would fail this check.
            assertEquals(R.drawable.iv_check, iconOf(settings, icons[i]));
            settings.findViewById(toggles[i]).performClick();
            assertEquals(R.drawable.iv_uncheck, iconOf(settings, icons[i]));
            assertFalse(prefs.getBoolean(toggleKeys[i], true));
        }
        // One tap switches to grid, storing grid_list true and labelling the row Grid.
        settings.findViewById(R.id.rel_grid_lisst).performClick();
        assertEquals("Grid set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(text(settings, R.id.tv_grid_list).equals("Grid") && prefs.getBoolean("grid_list", false));
        // The permission row asks for phone state, and allowing it gives the success toast.
        settings.findViewById(R.id.rel_permission).performClick();
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        StartApp.allowPermissions(settings);
        assertEquals("permission set successfull", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRefuseAnEmptyNameKeepColoursOnCancelToggleBackAndShowTheBannerOneVisitInFour() throws Exception {
        MSHomeActivity home = StartApp.startHome();
        SettingActivity settings = openSettings(home);
        SharedPreferences prefs = settings.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        settings.findViewById(R.id.rel_set_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes with an empty name keeps the dialog open and writes no user_name; no then closes it,
        // still without writing.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(dialog.isShowing() && !prefs.contains("user_name"));
        assertEquals("Please enter playlist name", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing() || prefs.contains("user_name"));

        // Cancel still returns the red the picker selected, but the preview stays white and no
        // text_color key is written.
        assertEquals(Color.RED, pickColour(settings, R.id.rel_text_color, 1f, 0.5f, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(Color.WHITE, colourOf(settings, R.id.iv_text_color));
        assertFalse(prefs.contains("text_color"));

        // Two taps each bring dark_menu back on and grid_list back to list, and the last toast is
        // the list message.
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.rel_dark_menu).performClick();
            settings.findViewById(R.id.rel_grid_lisst).performClick();
        }
        assertTrue(iconOf(settings, R.id.iv_dark_menu) == R.drawable.iv_check && prefs.getBoolean("dark_menu", false));
        assertEquals("List set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(text(settings, R.id.tv_grid_list).equals("List") && !prefs.getBoolean("grid_list", true));

        // The second settings visit in this test leaves the banner container empty; with adCounter
        // reset to 0 and the network gone, the next visit hides it.
        assertEquals(0, ((ViewGroup) openSettings(home).findViewById(R.id.banner_container)).getChildCount());
        PlaybackState.adCounter = 0;
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, openSettings(home).findViewById(R.id.banner_container).getVisibility());
    }

    static ViewGroup bars(MyEqualizerActivity eq) {
        // The band seek bars are the children of eqMainLinearLayout's first child.
        return (ViewGroup) ((ViewGroup) eq.findViewById(R.id.eqMainLinearLayout)).getChildAt(0);
    }

    static String levels(MyEqualizerActivity eq) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bars(eq).getChildCount(); i++) {
            // Progress minus 1500 gives millibels, so progress 0..3000 spans the shadow's
            // -1500..1500; levels are listed space-separated in band order.
            text.append(((SeekBar) bars(eq).getChildAt(i)).getProgress() - 1500).append(' ');
        }
        return text.toString().trim();
    }

    static void select(MyEqualizerActivity eq, int spinner, int position) {
        ((Spinner) eq.findViewById(spinner)).setSelection(position);
        // The spinner's selection listener runs only after the looper idles.
        StartApp.idle();
    }

    @Test
    @Config(shadows = {DeviceEqualizer.class, DeviceBassBoost.class, DeviceVirtualizer.class})
    public void equalizerOpensOnThePlayingSongAndSetsItsEffects() throws Exception {
        // With ten presets, spinner positions 0 to 9 are real presets and position 10 is Custom.
        DeviceEqualizer.presets = 10;
        MSHomeActivity home = StartApp.startHome();
        // Play is tapped once start-up work has settled, and the player must be playing so the
        // equalizer opens on its session.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        PlayScreenFragment.musicPlayButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(PlaybackState.mediaPlayer.isPlaying());
        // The play screen's equalizer button starts MyEqualizerActivity, which is built from that
        // intent.
        PlayScreenFragment.rootView.findViewById(R.id.iv_equilizer).performClick();
        MyEqualizerActivity eq = Robolectric.buildActivity(MyEqualizerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.idle();
        Equalizer equalizer = EqualizerFragment.equalizer;
        BassBoost bass = EqualizerFragment.bassBoost;
        Virtualizer virtualizer = EqualizerFragment.virtualizer;
        assertEquals(PlaybackState.mediaPlayer.getAudioSessionId(), DeviceEqualizer.session);
        assertEquals("0 0 0 0 0", levels(eq));
        // a preset from the list's row, the row's radio button and the spinner moves the bars
        ListView list = eq.findViewById(R.id.presetListView);
        // Row 4 picks preset 4: 4*50*(band-2) gives -400 -200 0 200 400.
        list.performItemClick(list.getChildAt(4), 4, 4);
        StartApp.idle();
        assertEquals(4, equalizer.getCurrentPreset());
        assertEquals("-400 -200 0 200 400", levels(eq));
        // Row 2's radio button picks preset 2 (-200 -100 0 100 200), and spinner position 9 gives
        // -900 -450 0 450 900.
        list.getChildAt(2).findViewById(R.id.btnPresetChosen).performClick();
        assertEquals("-200 -100 0 100 200", levels(eq));
        select(eq, R.id.spinner_preser, 9);
        assertEquals("-900 -450 0 450 900", levels(eq));
        // Position 2 of spinner1 sets the reverb preset to PRESET_LARGEROOM.
        select(eq, R.id.spinner1, 2);
        assertEquals(PresetReverb.PRESET_LARGEROOM, EqualizerFragment.presetReverb.getPreset());
        // Custom uncovers the bars; a drag a quarter down band 1 sets it to 3/4 of the range
        select(eq, R.id.spinner_preser, 10);
        assertEquals(View.GONE, list.getVisibility());
        // Band 1 dragged to a quarter of its height gives progress 2250 of 3000, and 2250 - 1500 =
        // 750 mB.
        touch(bars(eq).getChildAt(1), 0.5f, 0.25f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals(750, equalizer.getBandLevel((short) 1));
        // rings: right of centre is a quarter turn, below is half
        touch(eq.findViewById(R.id.sb_baseboot), 1f, 0.5f, MotionEvent.ACTION_DOWN);
        touch(eq.findViewById(R.id.sb_virtualizer), 0.5f, 1f, MotionEvent.ACTION_DOWN);
        // Strength runs 0..1000, so a quarter turn is 250 and a half turn 500.
        assertEquals(250, bass.getRoundedStrength());
        assertEquals(500, virtualizer.getRoundedStrength());
        // Reset flattens every band and sets reverb, bass and virtualizer to 0; none of the three
        // goes below 0, so a sum of 0 means each is 0.
        eq.findViewById(R.id.btn_reset).performClick();
        assertEquals("0 0 0 0 0", levels(eq));
        assertEquals(0, EqualizerFragment.presetReverb.getPreset() + bass.getRoundedStrength() + virtualizer.getRoundedStrength());
        // off and on again
        ImageView toggle = eq.findViewById(R.id.iv_equilizer_on);
        // The first tap turns all three effects off and shows the off drawable, and the second
        // turns them on again.
        for (int drawable : new int[]{R.drawable.iv_equilizer_off, R.drawable.iv_equilizer_on}) {
            toggle.performClick();
            boolean on = drawable == R.drawable.iv_equilizer_on;
            assertTrue(equalizer.getEnabled() == on && bass.getEnabled() == on && virtualizer.getEnabled() == on);
            assertEquals(drawable, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        }
        // back releases the effects
        eq.findViewById(R.id.iv_back).performClick();
        // Back finishes the screen, clears the static equalizer and leaves the old instance
        // disabled.
        assertTrue(eq.isFinishing() && EqualizerFragment.equalizer == null && !equalizer.getEnabled());
    }

    @Test
    @Config(shadows = {DeviceEqualizer.class, DeviceBassBoost.class, DeviceVirtualizer.class})
    public void equalizerIgnoresPresetsTheDeviceLacks() throws Exception {
        // This test builds the equalizer without a home, so shared state is reset first.
        StartApp.resetState();
        DeviceEqualizer.presets = 5;
        // The audioSessionId extra, 7, is the session the equalizer attaches to.
        Intent intent = new Intent().putExtra("audioSessionId", 7).putExtra("isPlaying", false);
        MyEqualizerActivity eq = Robolectric.buildActivity(MyEqualizerActivity.class, intent).setup().get();
        StartApp.idle();
        assertEquals(7, DeviceEqualizer.session);
        // With five presets, position 4 is the last real one; position 9 does not exist on this
        // device, so the preset stays at 4 and the bars keep its levels.
        select(eq, R.id.spinner_preser, 4);
        select(eq, R.id.spinner_preser, 9);
        assertEquals(4, EqualizerFragment.equalizer.getCurrentPreset());
        assertEquals("-400 -200 0 200 400", levels(eq));
    }
}
