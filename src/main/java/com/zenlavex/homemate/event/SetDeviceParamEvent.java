/*
 * Carries the response to a device parameter change, pairing the uid with the DeviceSetting
 * involved. Both are kept here and can be replaced through setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceSetting;

public class SetDeviceParamEvent extends BaseEvent {
    private String uid;
    private DeviceSetting deviceSetting;

    public SetDeviceParamEvent(String uid, DeviceSetting deviceSetting, int cmd, int serial, int result) {
        // uid goes to the four-argument super constructor and is also kept in this class's own
        // field. The getUid and setUid overrides read and write only that field, without calling
        // super.
        super(cmd, serial, uid, result);
        this.uid = uid;
        this.deviceSetting = deviceSetting;
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Only uid and deviceSetting appear here; cmd, serial and result are left out.
        return "SetDeviceParamEvent{" +
                "uid='" + uid + '\'' +
                ", deviceSetting=" + deviceSetting +
                '}';
    }
}
