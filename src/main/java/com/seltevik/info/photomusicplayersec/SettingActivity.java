/*
 * Settings screen that reads and writes the "mypref" shared preferences. onCreate loads each
 * stored value into its icon, text or colour preview, then wires each row so a tap flips or
 * replaces the value, commits it at once and updates the matching view. Colour rows open a picker
 * whose OK handler chooses the preference by the title string passed in. The image row starts a
 * picker whose result goes through onActivityResult to SetImageActivity. A banner ad is considered
 * on one of every four openings through the shared PlaybackState.adCounter, and both Back and the
 * refresh button lead to MSHomeActivity.
 */
package com.seltevik.info.photomusicplayersec;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltevik.info.Status.HdBackgroundsActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class SettingActivity extends AppCompatActivity {
    ImageView backButton;
    ImageView refreshButton;

    RelativeLayout permissionRow;
    RelativeLayout textColorRow;
    RelativeLayout selectedMenuColorRow;
    RelativeLayout unselectedMenuColorRow;
    RelativeLayout setNameRow;
    RelativeLayout darkHomeRow;
    RelativeLayout darkMenuRow;
    RelativeLayout darkPlayScreenRow;
    RelativeLayout gridListRow;
    RelativeLayout changePlayScreenRow;
    RelativeLayout changeImageRow;
    RelativeLayout imageAnimationRow;
    RelativeLayout bubbleAnimationRow;
    RelativeLayout hdBackgroundsRow;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Colour resource ids indexed by MSHomeActivity.currentPage; with five entries, the page must
     * be 0 to 4.
     */
    public static int[] themeColors;
    /**
     * Static reference to this screen's header; onDestroy clears it only if it still belongs to
     * the activity being destroyed.
     */
    public static RelativeLayout topLayout;

    ImageView darkHomeIcon;
    ImageView darkMenuIcon;
    ImageView darkPlayScreenIcon;
    ImageView imageAnimationIcon;
    ImageView bubbleAnimationIcon;

    RoundedImageView textColorPreview;
    RoundedImageView selectedMenuColorPreview;
    RoundedImageView unselectedMenuColorPreview;

    TextView nameText;
    TextView gridListText;
    TextView playScreenText;

    /**
     * Created only when a banner is shown and null otherwise, which onDestroy checks before
     * destroying it.
     */
    private AdView adView;
    LinearLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // adCounter cycles 0, 1, 2, 3 across openings and is reset to 0 once it reaches 4 below.
        // So the banner is considered only on the 1st, 5th, 9th… opening, and even then only if
        // shouldShowAds agrees.
        if(PlaybackState.adCounter==0){
            // init banner ad
            bannerContainer = findViewById(R.id.banner_container);
            if(PlaybackState.shouldShowAds(getApplicationContext())){
                bannerContainer.setVisibility(View.VISIBLE);
                // The ad unit id comes from the string resource fb1.
                adView = new AdView(this, getResources().getString(R.string.fb1), AdSize.BANNER_HEIGHT_50);
                bannerContainer.addView(adView);
                adView.loadAd();
            }
        }
        PlaybackState.adCounter++;

        if(PlaybackState.adCounter==4){
            PlaybackState.adCounter = 0;
        }

        // prefs must be set here, before the wallpaper, colour and toggle reads below and before
        // any listener can fire.
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // set home wallpaper
        ImageView homeImageView = findViewById(R.id.iv_home);

        // A stored file path takes priority over a stored drawable id. A path whose file is gone
        // falls back to the default background, while an id of 0 means nothing is stored and the
        // view is left as inflated.
        if(!prefs.getString("home_uri","").isEmpty()){
            File imgFile = new  File(prefs.getString("home_uri",""));
            if(imgFile.exists()){
                Uri uri = Uri.fromFile(imgFile);
                // Any exception from Glide is ignored, leaving the image view unchanged.
                try{
                    // load uri
                    Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeImageView);
                }catch (Exception e){

                }

            }
            else {
                homeImageView.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }
        else if (prefs.getInt("home_image_id",0)!=0){
            homeImageView.setBackgroundResource(prefs.getInt("home_image_id",0));
        }

        themeColors = new int[]{android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_green_light};
        topLayout = findViewById(R.id.top_layout);
        // currentPage must lie within 0 to 4, the length of themeColors, or this indexing throws
        // ArrayIndexOutOfBoundsException.
        topLayout.setBackgroundResource(themeColors[MSHomeActivity.currentPage]);

        darkHomeIcon = findViewById(R.id.iv_dark_home);
        darkMenuIcon = findViewById(R.id.iv_dark_menu);
        darkPlayScreenIcon = findViewById(R.id.iv_dark_playscreen);

        imageAnimationIcon = findViewById(R.id.iv_image_animation);
        bubbleAnimationIcon = findViewById(R.id.iv_bubble_animation);


        permissionRow = findViewById(R.id.rel_permission);

        textColorRow = findViewById(R.id.rel_text_color);
        selectedMenuColorRow = findViewById(R.id.rel_menu_selected_color);
        unselectedMenuColorRow = findViewById(R.id.rel_menu_unselected_color);
        setNameRow = findViewById(R.id.rel_set_name);

        darkHomeRow = findViewById(R.id.rel_dark_home);
        darkMenuRow = findViewById(R.id.rel_dark_menu);
        darkPlayScreenRow = findViewById(R.id.rel_dark_play_screen);
        gridListRow = findViewById(R.id.rel_grid_lisst);
        changePlayScreenRow = findViewById(R.id.rel_change_playscreen);
        changeImageRow = findViewById(R.id.rel_change_image);
        imageAnimationRow = findViewById(R.id.rel_image_animation);
        bubbleAnimationRow = findViewById(R.id.rel_bubble_animation);
        hdBackgroundsRow = findViewById(R.id.rel_hd_backgrounds);

        textColorPreview = findViewById(R.id.iv_text_color);
        selectedMenuColorPreview = findViewById(R.id.iv_selected_menu_color);
        unselectedMenuColorPreview = findViewById(R.id.iv_unselected_menu_color);

        // Each preview uses the same key and default as its row's listener and the picker's OK
        // handler, so an unset colour shows the default white or selectedItemColor.
        textColorPreview.setBackgroundColor(prefs.getInt("text_color",ContextCompat.getColor(this, R.color.white)));
        selectedMenuColorPreview.setBackgroundColor(prefs.getInt("selected_menu_color",ContextCompat.getColor(this, R.color.selectedItemColor)));
        unselectedMenuColorPreview.setBackgroundColor(prefs.getInt("unselected_menu_color",ContextCompat.getColor(this, R.color.white)));

        nameText = findViewById(R.id.tv_set_name);
        gridListText = findViewById(R.id.tv_grid_list);
        playScreenText = findViewById(R.id.tv_play_screen);
        nameText.setText(prefs.getString("user_name",getString(R.string.app_name)));

        textColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int initialColor = prefs.getInt("text_color",ContextCompat.getColor(SettingActivity.this, R.color.white));
                // The second argument is both the dialog's key and a literal matched in
                // showColorPicker. It must stay equal character for character, including case,
                // such as the lowercase "color" in the unselected-menu string.
                showColorPicker(initialColor, "Set Text Color");
            }
        });

        selectedMenuColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int initialColor = prefs.getInt("selected_menu_color",ContextCompat.getColor(SettingActivity.this, R.color.selectedItemColor));
                showColorPicker(initialColor, "Set Selected Menu Color");
            }
        });

        unselectedMenuColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int initialColor = prefs.getInt("unselected_menu_color",ContextCompat.getColor(SettingActivity.this, R.color.white));
                showColorPicker(initialColor, "Set Unselected Menu color");
            }
        });

        setNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenameDialog();
            }
        });

        backButton = findViewById(R.id.iv_back);
        refreshButton = findViewById(R.id.iv_refresh);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Refresh does the same as Back: it leaves through onBackPressed.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // set dark home background
        if(!prefs.getBoolean("dark_home",false)){
            darkHomeIcon.setBackgroundResource(R.drawable.iv_uncheck);
        }
        else {
            darkHomeIcon.setBackgroundResource(R.drawable.iv_check);
        }

        // set grid list text
        if(!prefs.getBoolean("grid_list",false)){
            gridListText.setText("List");
        }
        else {
            gridListText.setText("Grid");
        }

        // set dark menu background
        if(!prefs.getBoolean("dark_menu",false)){
            darkMenuIcon.setBackgroundResource(R.drawable.iv_uncheck);
        }
        else {
            darkMenuIcon.setBackgroundResource(R.drawable.iv_check);
        }

        // set dark playscreen background
        if(!prefs.getBoolean("dark_playscreen",false)){
            darkPlayScreenIcon.setBackgroundResource(R.drawable.iv_uncheck);
        }
        else {
            darkPlayScreenIcon.setBackgroundResource(R.drawable.iv_check);
        }

        // set playscreen text
        if(prefs.getInt("play_screen",3)==1){
            // The default is 3, and any stored value other than 1 or 2 is shown as screen 3.
            playScreenText.setText("Play screen 1 selected");
        }
        else if(prefs.getInt("play_screen",3)==2){
            playScreenText.setText("Play screen 2 selected");
        }
        else {
            playScreenText.setText("Play screen 3 selected");
        }

        // Each toggle reads the current value, writes its inverse with commit(), which saves
        // synchronously, then swaps the check icon. The default used here must match the one used
        // when the icon was first set above, or the icon and stored value would disagree for an
        // unset key.
        darkHomeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("dark_home",false)){
                    prefsEditor.putBoolean("dark_home",true);
                    prefsEditor.commit();

                    darkHomeIcon.setBackgroundResource(R.drawable.iv_check);
                }
                else {
                    prefsEditor.putBoolean("dark_home",false);
                    prefsEditor.commit();

                    darkHomeIcon.setBackgroundResource(R.drawable.iv_uncheck);
                }
            }
        });


        darkMenuRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("dark_menu",false)){
                    prefsEditor.putBoolean("dark_menu",true);
                    prefsEditor.commit();

                    darkMenuIcon.setBackgroundResource(R.drawable.iv_check);
                }
                else {
                    prefsEditor.putBoolean("dark_menu",false);
                    prefsEditor.commit();

                    darkMenuIcon.setBackgroundResource(R.drawable.iv_uncheck);
                }
            }
        });

        darkPlayScreenRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("dark_playscreen",false)){
                    prefsEditor.putBoolean("dark_playscreen",true);
                    prefsEditor.commit();

                    darkPlayScreenIcon.setBackgroundResource(R.drawable.iv_check);
                }
                else {
                    prefsEditor.putBoolean("dark_playscreen",false);
                    prefsEditor.commit();

                    darkPlayScreenIcon.setBackgroundResource(R.drawable.iv_uncheck);
                }
            }
        });

        // Only stores the choice; AlbumFragment reads grid_list from the same "mypref" file when
        // it builds its views or runs updateListVisibility.
        gridListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("grid_list",false)){
                    prefsEditor.putBoolean("grid_list",true);
                    prefsEditor.commit();

                    gridListText.setText("Grid");
                    app.resource.ids.MessageToast.success(SettingActivity.this, "Grid set successfully", Toast.LENGTH_SHORT).show();
                }
                else {
                    prefsEditor.putBoolean("grid_list",false);
                    prefsEditor.commit();

                    gridListText.setText("List");
                    app.resource.ids.MessageToast.success(SettingActivity.this, "List set successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        changePlayScreenRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open Change Play Screen Activity
                Intent intent = new Intent(getApplicationContext(), ChangePlayScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        changeImageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is what onActivityResult matches to handle the picked image.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1);
            }
        });

        permissionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission requests exist only from API 23 (M). On older versions the
                // permission is granted at install, so nothing is asked. Code 1 here goes to
                // onRequestPermissionsResult, a separate callback from the image picker's code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(SettingActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            1);
                }
            }
        });

         // set image animation icon
        if(!prefs.getBoolean("image_animation",true)){
            imageAnimationIcon.setBackgroundResource(R.drawable.iv_uncheck);
        }
        else {
            imageAnimationIcon.setBackgroundResource(R.drawable.iv_check);
        }


        // Uses the same true default as the icon setup above; changing one without the other would
        // make the first tap write the value already shown.
        imageAnimationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("image_animation",true)){
                    prefsEditor.putBoolean("image_animation",true);
                    prefsEditor.commit();

                    imageAnimationIcon.setBackgroundResource(R.drawable.iv_check);
                }
                else {
                    prefsEditor.putBoolean("image_animation",false);
                    prefsEditor.commit();

                    imageAnimationIcon.setBackgroundResource(R.drawable.iv_uncheck);
                }
            }
        });

        // set bubble animation icon
        if(!prefs.getBoolean("bubble_animation",true)){
            bubbleAnimationIcon.setBackgroundResource(R.drawable.iv_uncheck);
        }
        else {
            bubbleAnimationIcon.setBackgroundResource(R.drawable.iv_check);
        }


        bubbleAnimationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!prefs.getBoolean("bubble_animation",true)){
                    prefsEditor.putBoolean("bubble_animation",true);
                    prefsEditor.commit();

                    bubbleAnimationIcon.setBackgroundResource(R.drawable.iv_check);
                }
                else {
                    prefsEditor.putBoolean("bubble_animation",false);
                    prefsEditor.commit();

                    bubbleAnimationIcon.setBackgroundResource(R.drawable.iv_uncheck);
                }
            }
        });


        // Opens the background gallery through the shared PlaybackState helper, with the
        // application context.
        hdBackgroundsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackState.openActivity(getApplicationContext(), HdBackgroundsActivity.class);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView exists only if this opening showed a banner.
        if (adView != null) {
            adView.destroy();
        }
        // Compares against this activity's own header view, so a newer SettingActivity that has
        // already replaced the static reference keeps it.
        if (topLayout == findViewById(R.id.top_layout)) {
            topLayout = null;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1, sent by the permission row, is handled. One permission was
        // requested, so only grantResults[0] is checked, and an empty array, as for a cancelled
        // request, shows nothing.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.resource.ids.MessageToast.success(getApplicationContext(), "permission set successfull", 1000).show();
                }
                return;
            }
        }
    }

    /**
     * Opens a colour picker starting at currentColor. key is the title string from the calling
     * row, and the OK handler uses it to choose which preference and preview to update. A key
     * matching none of the three strings saves nothing, and interim selections and cancel change
     * nothing.
     */
    public void showColorPicker(int currentColor, final String key) {
        app.colorpicker.builder.ColorPickerDialogBuilder
                .with(SettingActivity.this)
                .setTitle("Choose color")
                .initialColor(currentColor)
                .wheelType(app.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new app.colorpicker.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new app.colorpicker.builder.ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The three checks are independent ifs, but the keys are distinct, so at
                        // most one runs for a given key.
                        if(key.equals("Set Text Color")){
                            prefsEditor.putInt("text_color",selectedColor);
                            prefsEditor.commit();

                            textColorPreview.setBackgroundColor(selectedColor);
                        }
                        if(key.equals("Set Selected Menu Color")){
                            prefsEditor.putInt("selected_menu_color",selectedColor);
                            prefsEditor.commit();

                            selectedMenuColorPreview.setBackgroundColor(selectedColor);
                        }
                        if(key.equals("Set Unselected Menu color")){
                            prefsEditor.putInt("unselected_menu_color",selectedColor);
                            prefsEditor.commit();

                            unselectedMenuColorPreview.setBackgroundColor(selectedColor);
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Opens the name dialog. An empty entry shows a toast and leaves the dialog open; a non-empty
     * one is saved under user_name, the dialog closes and the displayed name updates. A name of
     * only spaces is not empty and is accepted.
     */
    public void showRenameDialog() {
        final Dialog dialog = new Dialog(SettingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename_dialog);
        dialog.setTitle("Pick Background Image");


        // get dialog views
        final EditText nameInput = dialog.findViewById(R.id.edt_playlist_name);
        Button yesButton = dialog.findViewById(R.id.yes);
        Button noButton = dialog.findViewById(R.id.no);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = nameInput.getText().toString();
                if (userName.isEmpty()) {
                    Toast.makeText(SettingActivity.this, "Please enter playlist name", Toast.LENGTH_SHORT).show();
                } else {
                    // save user name
                    prefsEditor.putString("user_name",userName);
                    prefsEditor.commit();

                    dialog.dismiss();
                    nameText.setText(userName);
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
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request code 1 comes from the image row's picker; a cancelled pick or a null intent does
        // nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (imageReturnedIntent == null)
                        return;

                    // The picked image's Uri is handed over through the shared PlaybackState field
                    // rather than intent extras, so it must be set before SetImageActivity starts.
                    PlaybackState.selectedImageUri = imageReturnedIntent.getData();
                    // open Set Image Activity
                    Intent intent = new Intent(getApplicationContext(), SetImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Does not call super, so this activity is not finished here; instead MSHomeActivity is opened
     * through PlaybackState.openActivity. The back and refresh icons both route here.
     */
    @Override
    public void onBackPressed() {
        // open MSHome Activity
        PlaybackState.openActivity(getApplicationContext(), MSHomeActivity.class);
    }
}
