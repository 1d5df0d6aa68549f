package com.velravik.video.sdk.device.entity;

import com.velravik.video.jni.DanaAirLink;

/**
 * 一键配网 (air link)
 */
public class AirLink {

    /**
     * Stops sending the Wi-Fi settings; true when the native stop returned 0.
     */
    public static boolean stop() {
        return DanaAirLink.stop() == 0;
    }
}
