package com.seltevik.info.equlizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.seltevik.info.photomusicplayersec.R;

/**
 * Builds the audio effects on the player's session and shows one vertical bar per equalizer band.
 * The effects are static so MyEqualizerActivity can reach them.
 */
public class EqualizerFragment extends Fragment {

    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;
    public static PresetReverb presetReverb;

    private VerticalSeekBar[] bandBars;
    private short minLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_equalizer, container, false);
        // With no extra the session is 0, which attaches the effects to the output mix.
        int sessionId = requireActivity().getIntent().getIntExtra("audioSessionId", 0);
        // Each view creation makes new effects and replaces the static ones, at priority 0.
        equalizer = new Equalizer(0, sessionId);
        bassBoost = new BassBoost(0, sessionId);
        virtualizer = new Virtualizer(0, sessionId);
        presetReverb = new PresetReverb(0, sessionId);
        equalizer.setEnabled(true);
        bassBoost.setEnabled(true);
        virtualizer.setEnabled(true);
        presetReverb.setEnabled(true);

        // A bar's progress is the band level above the lowest level, in millibels.
        short[] range = equalizer.getBandLevelRange();
        // Example: a range of -1500..1500 mB gives a bar maximum of 3000, and a level of 0 shows
        // as progress 1500.
        minLevel = range[0];
        bandBars = new VerticalSeekBar[equalizer.getNumberOfBands()];
        for (short band = 0; band < bandBars.length; band++) {
            // A final copy the listener can capture.
            final short b = band;
            VerticalSeekBar bar = new VerticalSeekBar(requireContext(), null);
            bar.setMax(range[1] - range[0]);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reads the static field when the bar moves, which is the most recently
                    // created equalizer.
                    if (equalizer != null) {
                        // Progress 0 maps back to the lowest level. The sum stays within the
                        // device range, so the short cast holds it.
                        equalizer.setBandLevel(b, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Zero width with weight 1 splits the width equally among the bands.
            layout.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            bandBars[band] = bar;
        }
        return layout;
    }

    /**
     * Uses the equalizer's preset i and moves the bars to its band levels. An index past the
     * device's presets is ignored.
     */
    public void applyPreset(int i) {
        // Also returns before onCreateView has built the bars.
        if (equalizer == null || bandBars == null || i >= equalizer.getNumberOfPresets()) {
            return;
        }
        equalizer.usePreset((short) i);
        for (short band = 0; band < bandBars.length; band++) {
            VerticalSeekBar bar = bandBars[band];
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            // As in VerticalSeekBar's touch handling, this redraws the thumb along the height.
            bar.onSizeChanged(bar.getWidth(), bar.getHeight(), 0, 0);
        }
    }
}
