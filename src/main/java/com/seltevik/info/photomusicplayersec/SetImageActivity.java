/*
 * Lets the user choose one background image and saves it for the home, menu and play screens
 * together in the "mypref" shared preferences. The screen opens with the image from
 * PlaybackState.selectedImageUri shown and its file path already resolved, so saving without a new
 * pick stores that image. The gallery button starts a pick with request code 1, and
 * onActivityResult shows the result, resolves its path and clears imageId. The setting button
 * writes either the path or the resource id for all three screens, then returns to SettingActivity
 * in every case, including after the error toast.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;

import com.bumptech.glide.Glide;

import java.io.File;

import app.resource.ids.MessageToast;

public class SetImageActivity extends AppCompatActivity {


    Button galleryButton;
    ImageView wallView;
    ImageView backView, refreshView;

    public static RelativeLayout topLayout;
    public static int[] backgroundColors;

    Button settingButton;

    /**
     * 0 means no preset resource is chosen. selectedPath holds a file path, and pickedUri holds the
     * picked content URI as a string.
     */
    int imageId = 0;
    String selectedPath = "";
    String pickedUri = "";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    private LayoutInflater inflater;


    LinearLayout horizontalLayout;

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. Without that
     * column, a row or a path it gives "", so there is no path to set.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        // Calling loadInBackground directly runs the query on the current thread and hands back
        // the cursor, with no loader manager involved.
        Cursor cursor = new CursorLoader(this, uri, projection, null, null, null)
                .loadInBackground();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Only the first row is read; a missing column (-1) or an empty cursor leaves imagePath
        // null.
        String imagePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return imagePath == null ? "" : imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery pick; other codes, cancelled picks and null data all
        // leave the current selection unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // data.getData return the content URI for the selected Image
                Uri selectedImage = data.getData();
                pickedUri = selectedImage.toString();

                try {
                    Glide.with(this)
                            .load(selectedImage)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(wallView);
                } catch (Exception e) {
                    // image load failures are ignored
                }

                // If no path can be resolved, selectedPath becomes "", and with imageId reset to 0
                // below, pressing the setting button shows the error toast and stores nothing.
                selectedPath = getPathFromUri(selectedImage);
                // Resetting the id makes the gallery pick the only pending choice.
                imageId = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; when SettingActivity is already in the task, CLEAR_TOP closes this
        // activity along with anything else above it.
        Intent mainIntent = new Intent(getApplicationContext(), SettingActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_image);

        File imgFile;
        Uri uri;
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        editor = prefs.edit();

        homeView = findViewById(R.id.iv_home);
        // Uses the same rule as the play-screen chooser: a stored path wins over the id, and a
        // missing file gives the default background.
        if (!prefs.getString("home_uri", "").isEmpty()) {
            imgFile = new File(prefs.getString("home_uri", ""));
            if (imgFile.exists()) {
                uri = Uri.fromFile(imgFile);
                homeView.setImageURI(null);
                homeView.setImageURI(uri);

            } else {
                homeView.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        } else {
            if (prefs.getInt("home_image_id", 0) != 0) {
                // This local shadows the imageId field, so the field is not touched here; it is
                // reset to 0 further down.
                int imageId = prefs.getInt("home_image_id", 0);
                homeView.setBackgroundResource(imageId);

            } else {
                homeView.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }

        horizontalLayout = findViewById(R.id.horizontal_linear_layout);

        inflater = LayoutInflater.from(this);

        wallView = findViewById(R.id.iv_wall);
        galleryButton = findViewById(R.id.btn_gallery);
        backView = findViewById(R.id.iv_back);
        settingButton = findViewById(R.id.iv_setting);
        refreshView = findViewById(R.id.iv_refresh);

        try {
            Glide.with(SetImageActivity.this)
                    .load(PlaybackState.selectedImageUri)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(wallView);
        } catch (Exception e) {
            // image load failures are ignored
        }

        // Resolving the starting image's path here lets the setting button store it without any
        // gallery pick.
        selectedPath = getPathFromUri(PlaybackState.selectedImageUri);


        imageId = 0;

        // There are five colors, indexed by MSHomeActivity.currentPage, so that value must be 0 to
        // 4; a value of 5 would throw ArrayIndexOutOfBoundsException.
        backgroundColors = new int[]{
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_purple,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light};

        topLayout = findViewById(R.id.top_layout);
        topLayout.setBackgroundResource(backgroundColors[MSHomeActivity.currentPage]);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);

                photoPickerIntent.setType("image/*");

                // The 1 here is the request code that onActivityResult checks.
                startActivityForResult(photoPickerIntent, 1);


            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast;
                // A file path is preferred over a preset id. Each branch writes all three screens
                // and clears the other kind of value, setting the ids to 0 or the paths to "". For
                // example, selectedPath "/x.jpg" stores that path for home, menu and play with all
                // three ids set to 0, so a reader that checks the path first, as onCreate does for
                // home, picks up the new image.
                if (!selectedPath.isEmpty()) {
                    editor.putString("home_uri", selectedPath);
                    editor.putInt("home_image_id", 0);
                    editor.putString("menu_uri", selectedPath);
                    editor.putInt("menu_image_id", 0);
                    editor.putString("play_uri", selectedPath);
                    editor.putInt("play_image_id", 0);
                    // commit is synchronous, so the values are stored before onBackPressed below
                    // opens SettingActivity.
                    editor.commit();
                    toast = MessageToast.success(SetImageActivity.this, "Image set Successfully.", Toast.LENGTH_SHORT);


                } else if (imageId != 0) {
                    editor.putString("home_uri", "");
                    editor.putInt("home_image_id", imageId);
                    editor.putString("menu_uri", "");
                    editor.putInt("menu_image_id", imageId);
                    editor.putString("play_uri", "");
                    editor.putInt("play_image_id", imageId);
                    editor.commit();

                    toast = MessageToast.success(SetImageActivity.this, "Image set Successfully.", Toast.LENGTH_SHORT);
                } else {
                    toast = MessageToast.error(SetImageActivity.this, "Please select image from galllery or below images", Toast.LENGTH_SHORT);

                }
                toast.show();
                // This runs in all three cases, so the screen is left right after the error toast
                // too.
                onBackPressed();

            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Assigned and used only in onCreate.
     */
    ImageView homeView;

    public void showSettingDialog(View v) {
        // The popup and its inflater come from the static MSHomeActivity.instance rather than from
        // this activity, so that reference must already be set when this runs.
        final PopupWindow popupWindow = new PopupWindow(MSHomeActivity.instance);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View layout = MSHomeActivity.instance.getLayoutInflater().inflate(R.layout.dialog_image_setting, null);
        popupWindow.setContentView(layout);
        LinearLayout menuLayout = layout.findViewById(R.id.ll_set_as_menu_screen);
        LinearLayout homeLayout = layout.findViewById(R.id.ll_set_as_home_screen);
        LinearLayout playLayout = layout.findViewById(R.id.ll_set_as_play_screen);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });


        // Being focusable and outside-touchable lets a touch outside the popup, or the back key,
        // close it.
        popupWindow.setFocusable(true);

        // Set the width and height of the popup window
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Allow popup window to dismiss outside its area when touched
        popupWindow.setOutsideTouchable(true);
        // Anchored below v, shifted 20 pixels down, with no horizontal shift.
        popupWindow.showAsDropDown(v, 0, 20);

    }

}
