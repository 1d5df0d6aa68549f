/*
 * Holds two parallel groups of firmware facts for one device, one for the device itself and one,
 * under the wifi prefix, for its Wi-Fi module with its own id. Each group has a status, two
 * version strings, a creation time and a change log. The halves are separate fields set one by
 * one, and no method relates one to the other.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.RomStatus;

/**
 * 设备和 wifi 模块的固件版本信息
 */
public class DeviceRomInfo {

    private String deviceId;
    private RomStatus romStatus;
    private String romVersion;
    /**
     * romVersion and romCurVersion are two separate strings. This class never compares them; the
     * same holds for the wifi pair.
     */
    private String romCurVersion;
    /**
     * Defaults to 0 until set, as does wifiCreateTime.
     */
    private long createTime;
    private String changeLog;
    private String wifiDeviceId;
    private RomStatus wifiRomStatus;
    private String wifiRomVersion;
    private String wifiRomCurVersion;
    private long wifiCreateTime;
    private String wifiChangeLog;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRomStatus(RomStatus romStatus) {
        this.romStatus = romStatus;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setRomCurVersion(String romCurVersion) {
        this.romCurVersion = romCurVersion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setWifiDeviceId(String wifiDeviceId) {
        this.wifiDeviceId = wifiDeviceId;
    }

    public void setWifiRomStatus(RomStatus wifiRomStatus) {
        this.wifiRomStatus = wifiRomStatus;
    }

    public void setWifiRomVersion(String wifiRomVersion) {
        this.wifiRomVersion = wifiRomVersion;
    }

    public void setWifiRomCurVersion(String wifiRomCurVersion) {
        this.wifiRomCurVersion = wifiRomCurVersion;
    }

    public void setWifiCreateTime(long wifiCreateTime) {
        this.wifiCreateTime = wifiCreateTime;
    }

    public void setWifiChangeLog(String wifiChangeLog) {
        this.wifiChangeLog = wifiChangeLog;
    }
}
