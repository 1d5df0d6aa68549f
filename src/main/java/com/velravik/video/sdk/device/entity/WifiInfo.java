/*
 * Holds one Wi-Fi network's SSID, key, encryption type and signal intensity as plain properties.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.WifiEnctype;

/**
 * WIFI 信息
 */
public class WifiInfo {

    private String ssid;
    /**
     * authKey is kept as an ordinary String and its getter returns it as is.
     */
    private String authKey;
    private WifiEnctype encType;
    /**
     * signalIntensity has no scale or range fixed here.
     */
    private int signalIntensity;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public WifiEnctype getEncType() {
        return encType;
    }

    public void setEncType(WifiEnctype encType) {
        this.encType = encType;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }
}
