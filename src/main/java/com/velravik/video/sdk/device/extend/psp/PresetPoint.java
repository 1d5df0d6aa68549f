package com.velravik.video.sdk.device.extend.psp;

/**
 * 预置点: a camera position saved under an index, with the name the user gave it.
 */
public class PresetPoint {

    private int index;
    private String name;

    public PresetPoint(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
