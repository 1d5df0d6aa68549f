/*
 * Holds one month's record for a device: the month text, four int values and the row's own id,
 * read-only since there are no setters.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 月状态表 (mStatus): a device's values of one month.
 */
public class MonthStatus extends NewBaseBo implements Serializable {
    private String deviceId;
    private String month;
    /**
     * Raw values; nothing here names or bounds them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private String mStatusId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getmStatusId() {
        return mStatusId;
    }

    public String getMonth() {
        return month;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }
}
