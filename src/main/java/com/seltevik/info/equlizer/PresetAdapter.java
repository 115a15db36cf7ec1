/*
 * Backs a list of equalizer presets with one radio button per row. A tap on a row's button reads
 * the row position from the button's tag and calls selectPreset, which marks that preset alone as
 * chosen. Unless the preset is named Custom, selectPreset then asks the registered
 * EqualizerFragment to apply it. The list is then redrawn so every row's button matches the new
 * flags. The adapter keeps the caller's list reference, so flags set here are seen by whoever
 * passed the list in.
 */
package com.seltevik.info.equlizer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltevik.info.photomusicplayersec.R;

import java.util.List;

public class PresetAdapter extends BaseAdapter {

	private Context context = null;
    private List<Preset> presets;
    private LayoutInflater inflater;
    /**
     * Null until setListener is called; while null, selecting a preset only updates the flags.
     */
    private EqualizerFragment listener = null;
    
    public PresetAdapter(Context context, List<Preset> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.presets = data;
    }
    
    @Override
    public Preset getItem(int position) {
        return presets.get(position);
    }
    
    /**
     * Out-of-range positions, including any position on an empty list, change nothing. For
     * example, with three presets and pos 1 the flags become false, true, false. The list is a
     * parameter rather than the field, so any list can be updated.
     */
    public void selectPreset(List<Preset> list, int pos) {
		Log.d("MyEqualizer", "selectOnePreset method in presetAdapter: " + pos);
    	if (pos >=0 && pos <= list.size() - 1) {
    		for (int i = 0; i < list.size(); i++) {
    			Preset preset = list.get(i);
    			if (i == pos) {
    				preset.setChosen(true);
    			} else {
    				preset.setChosen(false);
    			}
    		}
    		// Only in-range calls reach here, so list.get(pos) cannot fail on the index.
    		if (listener != null && !list.get(pos).getName().equals("Custom")) {
    			listener.applyPreset(pos);
    		}
    	}
    }

    public void setListener(EqualizerFragment listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
        return presets.size();
    }
    
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the preset.
        return position;
    }
    
    /**
     * note, convertView is just a recyclable view (from old items)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Preset preset = getItem(position);
        View v = convertView;
        if(v == null) {
            v = inflater.inflate(R.layout.preset_item, null);
        }
        TextView name = (TextView) v.findViewById(R.id.presetName);
        name.setText(preset.getName());
        RadioButton btnChoice = (RadioButton) v.findViewById(R.id.btnPresetChosen);
        btnChoice.setFocusable(false);
        // The listener reads the row position back from this tag at tap time, so a recycled button
        // reports the row it now shows.
        btnChoice.setTag(position);
        // The radio state always mirrors the preset's chosen flag, including on recycled views.
        // The recycled view's listener is removed first, so setting the state applies no preset
        // and asks no refresh; only a tap runs the listener attached after it.
        btnChoice.setOnCheckedChangeListener(null);
        btnChoice.setChecked(preset.chosen);
        btnChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked selects a preset; a change to unchecked is ignored.
                if (isChecked) {
                    int pos = (Integer) buttonView.getTag();
                    selectPreset(presets, pos);
                    // Redraws every visible row, so the buttons of presets no longer chosen are
                    // unchecked.
                    notifyDataSetChanged();
                }

            }
        });
        return v;
    }

}
