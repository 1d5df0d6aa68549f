/*
 * Builds a GarageDoorControl command for the device deviceId; the body carries only the device id,
 * so the command names no target state.
 */
package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 车库门开关切换
 */
public class GarageDoorControlRequest extends DeviceExtendJsonRequest {

    private Body body;

    public GarageDoorControlRequest(int callback, String deviceId) {
        super("GarageDoorControl", callback);
        body = new Body();
        body.device_id = deviceId;
    }

    static class Body {
        String device_id;
    }
}
