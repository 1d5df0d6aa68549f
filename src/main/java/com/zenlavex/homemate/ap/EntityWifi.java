package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * A network that the AP-mode device sees: its name, authentication ("OPEN", "WPA..."),
 * encryption ("NONE", ...) and signal level.
 */
public class EntityWifi implements Serializable {

    private String ssid;
    private String auth;
    private String enc;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public String getAuth() {
        return auth;
    }

    public String getEnc() {
        return enc;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "EntityWifi{" +
                "ssid='" + ssid + '\'' +
                ", auth='" + auth + '\'' +
                ", enc='" + enc + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
