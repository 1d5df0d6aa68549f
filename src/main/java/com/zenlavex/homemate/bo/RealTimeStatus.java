/*
 * Holds one current reading of a device: four int values and the row's own id, on top of
 * NewBaseBo, with a getter and setter for each field.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 实时状态表 (rStatus): a device's values at one time.
 */
public class RealTimeStatus extends NewBaseBo implements Serializable {
    private String deviceId;
    /**
     * value1 to value4 are raw ints; nothing here names or bounds them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Id of this reading; its getter and setter keep the lowercase r right after get and set.
     */
    private String rStatusId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getrStatusId() {
        return rStatusId;
    }

    public void setrStatusId(String rStatusId) {
        this.rStatusId = rStatusId;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }
}
