/*
 * Holds the average power of one time span and that span's time text; both fields can be read but
 * have no setters.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 配电箱控制器一个时段的平均功率
 */
public class ControllerPowerData implements Serializable {
    private Float average;
    private String time;

    public Float getAverage() {
        return average;
    }

    public String getTime() {
        return time;
    }
}
