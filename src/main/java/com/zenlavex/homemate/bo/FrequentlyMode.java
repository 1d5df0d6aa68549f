package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 常用模式表: a named preset action of a device (the Action part), numbered by modeId.
 */
public class FrequentlyMode extends Action implements Serializable {
    private String frequentlyModeId;
    private int modeId;

    public String getFrequentlyModeId() {
        return frequentlyModeId;
    }

    public void setFrequentlyModeId(String frequentlyModeId) {
        this.frequentlyModeId = frequentlyModeId;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }
}
