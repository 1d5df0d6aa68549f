/*
 * Carries one time slot's average, maximum and minimum sensor readings, along with the slot's time
 * and a data type label. Values are set one by one and read back unchanged.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 传感器一个时段的平均、最大和最小值
 */
public class SensorHourData implements Serializable {
    /**
     * These are boxed Float rather than float, so a slot with no reading can hold null. Unboxing
     * such a value into a float throws NullPointerException.
     */
    private Float average;
    private Float max;
    private Float min;
    private String time;
    private String dataType;

    public Float getAverage() {
        return average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
