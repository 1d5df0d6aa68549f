/*
 * Translates the integer network access mode a device reports into WIFI, ETHNET or MOBILE, and
 * back through getMode.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * 描述:设备网络接入方式
 */

public enum ConnectMode {

    WIFI(1),
    ETHNET(2),
    MOBILE(3)
    ;

    int mode;

    ConnectMode(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static ConnectMode getConnectMode(int mode){
        if(mode == WIFI.mode){
            return WIFI;
        }else if(mode == ETHNET.mode){
            return ETHNET;
        }else if(mode == MOBILE.mode){
            return MOBILE;
        }
        // Unknown codes such as 0 or 4 yield null rather than an exception, so callers need a null
        // check.
        return null;
    }
}
