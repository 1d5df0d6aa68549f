/*
 * Holds one day's record for a device: the date text, four int values and the row's own id, on top
 * of NewBaseBo.
 */
package com.zenlavex.homemate.bo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 天状态表 (dStatus): a device's values of one day.
 */
public class DayStatus extends NewBaseBo implements Serializable {
    /**
     * The table column is DATE.
     */
    @SerializedName(value = "DATE", alternate = {"date"})
    private String date;
    private String deviceId;
    /**
     * value1 to value4 are raw ints; nothing here names or bounds them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Id of this day row; its getter and setter keep the lowercase d right after get and set.
     */
    private String dStatusId;

    public String getdStatusId() {
        return dStatusId;
    }

    public void setdStatusId(String dStatusId) {
        this.dStatusId = dStatusId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Only stores the text; by the Gson annotation above, it is written to JSON as DATE and read
     * from either DATE or date.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
