/*
 * Wi-Fi encryption kinds coded 0 to 6, converted to and from both int codes and security strings.
 * getNum and getEnctype(int) handle the numeric form, while toString and getEnctype(String) handle
 * text, where the AES constants use CCMP naming.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 设备Wifi加密类型
 */
public enum WifiEnctype {

    INVALID(0),     //无效
    NONE(1),        //无加密
    WEP(2),         //WEP加密
    WPA_TKIP(3),    //WPA-PSK-TKIP加密
    WPA_AES(4),     //WPA-PSK-CCMP加密
    WPA2_TKIP(5),   //WPA2-PSK-TKIP加密
    WPA2_AES(6);    //WPA2-PSK-CCMP加密

    private int num;

    WifiEnctype(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    @Override
    public String toString() {
        // NONE and INVALID both come out as an empty string, NONE through its own case and INVALID
        // through the default.
        switch (this) {
            case NONE:
                return "";

            case WEP:
                return "WEP";

            case WPA_AES:
                return "WPA-PSK-CCMP";

            case WPA_TKIP:
                return "WPA-PSK-TKIP";

            case WPA2_AES:
                return "WPA2-PSK-CCMP";

            case WPA2_TKIP:
                return "WPA2-PSK-TKIP";

            default:
                return "";
        }
    }


    /**
     * 根据Wifi加密类型的值获取Wifi加密类型
     *
     * @param num Wifi加密类型的值
     * @return NONE 无法识别的值
     */
    public static WifiEnctype getEnctype(int num) {
        // Codes 2 to 6 map to their constants; 0, 1 and any unknown value fall through to NONE, so
        // INVALID is never returned here.
        if (num == WPA2_AES.num) {
            return WPA2_AES;
        }
        if (num == WPA2_TKIP.num) {
            return WPA2_TKIP;
        }
        if (num == WPA_AES.num) {
            return WPA_AES;
        }
        if (num == WPA_TKIP.num) {
            return WPA_TKIP;
        }
        if (num == WEP.num) {
            return WEP;
        }

        return NONE;
    }

    /**
     * A null string is taken as WPA2_AES.
     */
    public static WifiEnctype getEnctype(String enctypeStr) {
        if (enctypeStr == null) {
            return WPA2_AES;
        }
        // Upper-casing makes the match case-insensitive. Checks run from most to least specific:
        // WPA2 before WPA, because "WPA2-PSK-TKIP" contains "WPA". Mixed ciphers such as
        // "WPA2-PSK-TKIP+CCMP" are matched before plain TKIP, so they resolve to AES.
        enctypeStr = enctypeStr.toUpperCase();
        if (enctypeStr.contains("WPA2-PSK-CCMP") || enctypeStr.contains("WPA2-PSK-TKIP+CCMP") ||
                enctypeStr.contains("WPA2-PSK-CCMP+TKIP")) {
            return WPA2_AES;
        }
        if (enctypeStr.contains("WPA2-PSK-TKIP")) {
            return WPA2_TKIP;
        }
        // Any other WPA2 string, such as "WPA2-EAP", falls back to WPA2_AES.
        if (enctypeStr.contains("WPA2")) {
            return WPA2_AES;
        }
        if (enctypeStr.contains("WPA-PSK-CCMP") || enctypeStr.contains("WPA-PSK-TKIP+CCMP") ||
                enctypeStr.contains("WPA-PSK-CCMP+TKIP")) {
            return WPA_AES;
        }
        if (enctypeStr.contains("WPA-PSK-TKIP")) {
            return WPA_TKIP;
        }
        // Likewise, other WPA strings become WPA_AES, and text with none of these markers,
        // including an empty string, yields NONE.
        if (enctypeStr.contains("WPA")) {
            return WPA_AES;
        }
        if (enctypeStr.contains("WEP")) {
            return WEP;
        }
        return NONE;
    }
}
