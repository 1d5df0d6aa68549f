package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The lowest and highest value of a sensor's status records, for one device type.
 */
public class DataStatus implements Serializable {
    private int deviceType;
    private int minValue;
    private int maxValue;

    public DataStatus(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
