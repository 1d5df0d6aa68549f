/*
 * Integer codes describing how a device connects; ProductManage's wifi-flag methods return them,
 * and -1 marks an unknown flag.
 */
package com.zenlavex.homemate.core.product;

/**
 * wifi标志
 */
public class WifiFlag {
    /**
     * Zigbee设备
     */
    public final static int ZIGBEE = 0;


    /**
     * WiFi设备
     */
    public final static int WIFI = 1;

    /**
     * vicenter300
     */
    public final static int HUB = 2;

    /**
     * miniHub
     */
    public final static int MINIHUB = 3;

    /**
     * 主机wifi
     */
    public final static int HOST_WIFI = 4;

    /**
     * 未知
     */
    public final static int UNKNOWN = -1;

    /**
     * Returns a label followed by the code in brackets, e.g. 2 gives "Cicenter 300[2]". HOST_WIFI
     * (4) has no case of its own, so it yields "unknown[4]".
     */
    public static String getWifiFlagName(int wifiFlag) {
        String name;
        switch (wifiFlag) {
            case WifiFlag.ZIGBEE:
                name = "zigbee device";
                break;
            case WifiFlag.WIFI:
                name = "WiFi device";
                break;
            case WifiFlag.HUB:
                name = "Cicenter 300";
                break;
            case WifiFlag.MINIHUB:
                name = "Minhub";
                break;
            default:
                name = "unknown";

        }
        return name + "[" + wifiFlag + "]";
    }
}
