/*
 * Holds one equalizer preset's name and whether it is the selected one; a new preset starts
 * unselected, and toString reports both values.
 */
package com.seltevik.info.equlizer;

public class Preset {

    String name;
    boolean chosen;

    public String getName() {
        return name;
    }

    public Preset(String name) {
        this.name = name;
        this.chosen = false;
    }
    
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
    
    @Override
    public String toString() {
        return "PresetName: " + name + ", isChosen: " + chosen;
    }
}
