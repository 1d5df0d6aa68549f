/*
 * Data object for one grouped header row. The adapter stores the day label in extraData, and
 * deviceType is a separate settable field.
 */
package com.zenlavex.homemate.security.adapters;

public class Section {
    private int deviceType;//设备类型
    private String extraData;//添加格外数据，这里是指日期信息

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
