package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * A point of a chart: a value at an x index.
 */
public class Entry implements Serializable {
    private float val;
    private int xIndex;

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
