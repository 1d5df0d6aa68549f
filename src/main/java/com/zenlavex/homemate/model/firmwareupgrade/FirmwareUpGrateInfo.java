package com.zenlavex.homemate.model.firmwareupgrade;

/**
 * One entry of a version query's firmwareArray (parsed with Gson), stamped with the device it
 * belongs to.
 */
public class FirmwareUpGrateInfo {
    private String uid;
    private String deviceId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "FirmwareUpGrateInfo{uid='" + uid + "', deviceId='" + deviceId + "'}";
    }
}
