/*
 * Controls the audio effects held in EqualizerFragment's static fields (equalizer, bassBoost,
 * virtualizer, presetReverb). The preset list and the preset spinner both go through selectPreset,
 * which marks the chosen Preset and asks the fragment to apply it. A reverb spinner maps its
 * position to a PresetReverb constant, and two circular seek bars set virtualizer and bass boost
 * strength. onCreate releases any effects that are still set, builds the presets and selects index
 * 0 before the fragment exists, so at that point only the chosen flags change. It then adds the
 * fragment and wires the listeners. Pressing back disables and clears the shared effects before
 * finishing.
 */
package com.seltevik.info.equlizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltevik.info.photomusicplayersec.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyEqualizerActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * Order gives each Preset its index, which selectPreset passes to applyPreset; "Custom" at
     * index 10 is matched by name and is never applied.
     */
    private final String[] presetNames = new String[]{
            "Normal",
            "Classical",
            "Dance",
            "Flat",
            "Folk",
            "Heavy Metal",
            "Hip-hop",
            "Jazz",
            "Pop",
            "Rock",
            "Custom",
    };
    CircularSeekBar bassSeekBar;
    Button resetButton;
    Button saveButton;
    ImageView backImage;
    ImageView equalizerToggle;
    ImageView visibleImage;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private List<Preset> presets;
    /**
     * application content view
     */
    private ListView presetListView = null;
    private PresetAdapter presetAdapter = null;
    private Button backButton = null;
    private boolean isVisibleState = false;
    private FragmentManager fragmentManager = null;
    private EqualizerFragment equalizerFragment = null;
    /**
     * Position in this array matches the checks in the reverb spinner listener: 0 is NONE through
     * 6 is PLATE.
     */
    String[] reverbPresetNames = new String[]{"NONE", "LARGE HALL", "LARGE ROOM", "MEDIUM HALL", "MEDIUM ROOM", "SMALL ROOM", "PLATE"};
    /**
     * Spinner positions are passed straight to selectPreset as indices into presets, so this array
     * must keep the same order and length (11) as presetNames.
     */
    String[] presetNamesList = new String[]{"Normal",
            "Classical",
            "Dance",
            "Flat",
            "Folk",
            "Heavy Metal",
            "Hip-Hop",
            "Jazz",
            "Pop",
            "Rock",
            "Custom"};
    CircularSeekBar virtualizerSeekBar;

    /**
     * inner class: handle the adapter event
     */
    private AdapterView.OnItemClickListener presetClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("MyEqualizer", "onItemClick: position: " + position + ", " + id);
            selectPreset(presets, position);
            presetAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Tracks the toggle image state; it starts on, matching the iv_equilizer_on drawable handling
     * in the toggle listener.
     */
    boolean equalizerOn = true;

    /**
     * Builds the preset list from the preset names.
     *
     * @return A List represents the presets
     */
    private List<Preset> buildPresets() {
        Log.d("MyEqualizer", "getData");
        List<Preset> presets = new ArrayList<Preset>();
        for (int i = 0; i < presetNames.length; ++i) {
            presets.add(new Preset(presetNames[i]));
        }
        return presets;
    }

    /**
     * A non-empty "play_uri" is treated as a file path and loaded with Glide if the file exists,
     * otherwise the default background is used. With no path, a non-zero "play_image_id" is used
     * as a resource id. Glide exceptions are swallowed, leaving the background unchanged.
     */
    public void loadBackground() {
        ImageView darkImage = (ImageView) findViewById(R.id.iv_dark);
        ImageView backgroundImage = (ImageView) findViewById(R.id.iv_home);
        darkImage.setVisibility(View.VISIBLE);
        if (!preferences.getString("play_uri", "").isEmpty()) {
            File imgFile = new File(preferences.getString("play_uri", ""));
            if (imgFile.exists()) {
                Uri imageUri = Uri.fromFile(imgFile);
                try {
                    com.bumptech.glide.Glide.with(this)
                            .load(imageUri)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(backgroundImage);
                } catch (Exception e) {
                }
            } else {
                backgroundImage.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        } else {
            if (preferences.getInt("play_image_id", 0) != 0) {
                backgroundImage.setBackgroundResource(preferences.getInt("play_image_id", 0));
            } else {
                backgroundImage.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        }
    }


    /**
     * Guarded only by the equalizer field; when it is set, bassBoost and virtualizer must also be
     * set, and all three are disabled and nulled together, while presetReverb is left as it is.
     */
    public void releaseEqualizer() {
        if (EqualizerFragment.equalizer != null) {
            EqualizerFragment.equalizer.setEnabled(false);
            EqualizerFragment.bassBoost.setEnabled(false);
            EqualizerFragment.virtualizer.setEnabled(false);
            EqualizerFragment.equalizer = null;
            EqualizerFragment.bassBoost = null;
            EqualizerFragment.virtualizer = null;
        }
    }
    /**
     * Goes back to index 0 ("Normal") through selectPreset, then turns reverb off and sets both
     * strengths to 0. All of the fragment's static effects must be non-null here.
     */
    public void resetEqualizer() {
        selectPreset(presets, 0);
        presetAdapter.notifyDataSetChanged();
        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_NONE);
        EqualizerFragment.bassBoost.setStrength((short) 0);
        EqualizerFragment.virtualizer.setStrength((short) 0);
    }
    /**
     * select one of the presets
     *
     * @param presets       the presets to select from
     * @param selectedIndex the index
     */
    public void selectPreset(List<Preset> presets, int selectedIndex) {
        Log.d("MyEqualizer", "selectOnePreset: " + selectedIndex);
        if (selectedIndex >= 0 && selectedIndex <= (presets.size() - 1)) {
            for (int i = 0; i < presets.size(); i++) {
                Preset p = presets.get(i);
                if (i == selectedIndex) {
                    p.setChosen(true);
                } else {
                    p.setChosen(false);
                }
            }
            if (equalizerFragment != null) {
                if (presets.get(selectedIndex).getName().equals("Custom")) {
                    presetListView.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                } else {
                    equalizerFragment.applyPreset(selectedIndex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the shared effects first, so they stop once this screen closes.
        releaseEqualizer();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MyEqualizer", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer_main);
        preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        loadBackground();
        // The effect fields are static, so effects left by an earlier screen are disabled and
        // cleared before new ones are set up.
        releaseEqualizer();
        presets = buildPresets();
        presetAdapter = new PresetAdapter(this, presets);
        presetListView = (ListView) findViewById(R.id.presetListView);
        presetListView.setAdapter(presetAdapter); // set adapter
        presetListView.setOnItemClickListener(presetClickListener);


        virtualizerSeekBar = (CircularSeekBar) findViewById(R.id.sb_virtualizer);


        bassSeekBar = (CircularSeekBar) findViewById(R.id.sb_baseboot);

        resetButton = (Button) findViewById(R.id.btn_reset);
        saveButton = (Button) findViewById(R.id.btn_save);
        backImage = (ImageView) findViewById(R.id.iv_back);
        equalizerToggle = (ImageView) findViewById(R.id.iv_equilizer_on);
        visibleImage = (ImageView) findViewById(R.id.iv_visible);

        // equalizerFragment is still null here, so this only marks "Normal" as chosen and applies
        // nothing.
        selectPreset(presets, 0);
        // start the fragment
        FragmentManager manager = this.getSupportFragmentManager();
        equalizerFragment = new EqualizerFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.eqMainLinearLayout, equalizerFragment);
        transaction.commit();
        // Adapter events are forwarded to the fragment.
        presetAdapter.setListener(equalizerFragment);

        // set the button event handler
        backButton = (Button) findViewById(R.id.backBtn);
        // Shows the preset list again after "Custom" has hidden it; the button starts invisible.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                presetListView.setVisibility(View.VISIBLE);
            }
        });
        backButton.setVisibility(View.INVISIBLE);


        Spinner reverbSpinner = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter reverbAdapter = new ArrayAdapter<String>(this, R.layout.spiiner_item, reverbPresetNames);
        reverbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reverbSpinner.setAdapter(reverbAdapter);
        // Any exception, e.g. presetReverb still being null, is swallowed, so the selection then
        // has no effect.
        reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == 0) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_NONE);
                    }
                    if (position == 1) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                    }
                    if (position == 2) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                    }
                    if (position == 3) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    }
                    if (position == 4) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    }

                    if (position == 5) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                    }

                    if (position == 6) {
                        EqualizerFragment.presetReverb.setPreset(PresetReverb.PRESET_PLATE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Spinner presetSpinner = (Spinner) findViewById(R.id.spinner_preser);

        ArrayAdapter presetSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spiiner_item, presetNamesList);
        presetSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(presetSpinnerAdapter);

        // The spinner position is used directly as the preset index, relying on presetNamesList
        // matching presetNames.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectPreset(presets, position);
                presetAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 1000 is the top of the BassBoost and Virtualizer strength range, and every progress
        // value up to it fits the short cast below.
        bassSeekBar.setMaxProgress(1000);
        bassSeekBar.invalidate();
        virtualizerSeekBar.setMaxProgress(1000);
        virtualizerSeekBar.invalidate();

        // Strength is set only when the device reports it as supported; exceptions, including a
        // null virtualizer, are ignored.
        virtualizerSeekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress) {
                try {
                    if (EqualizerFragment.virtualizer.getStrengthSupported()) {
                        EqualizerFragment.virtualizer.getRoundedStrength();
                        EqualizerFragment.virtualizer.setStrength((short) progress);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Same pattern for bass boost: set only if supported, and any exception is ignored.
        bassSeekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress) {
                try {
                    if (EqualizerFragment.bassBoost.getStrengthSupported()) {
                        EqualizerFragment.bassBoost.getRoundedStrength();
                        EqualizerFragment.bassBoost.setStrength((short) progress);
                    }

                } catch (Exception e) {
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEqualizer();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Turning off shows the overlay and disables all three effects only if the equalizer is
        // currently enabled. Turning on enables all three unconditionally. Both paths need the
        // effect fields to be non-null.
        equalizerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (equalizerOn) {
                    equalizerOn = false;
                    visibleImage.setVisibility(View.VISIBLE);
                    if (EqualizerFragment.equalizer.getEnabled()) {
                        EqualizerFragment.equalizer.setEnabled(false);
                        EqualizerFragment.bassBoost.setEnabled(false);
                        EqualizerFragment.virtualizer.setEnabled(false);
                    }
                    equalizerToggle.setImageResource(R.drawable.iv_equilizer_off);

                } else {
                    equalizerOn = true;

                    visibleImage.setVisibility(View.GONE);

                    EqualizerFragment.equalizer.setEnabled(true);
                    EqualizerFragment.bassBoost.setEnabled(true);
                    EqualizerFragment.virtualizer.setEnabled(true);

                    equalizerToggle.setImageResource(R.drawable.iv_equilizer_on);

                }
            }
        });
        // Registering a listener makes the overlay clickable, so while the equalizer is off, taps
        // on it are consumed instead of reaching the controls underneath.
        visibleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
