/*
 * Builds a GetGarageDoorState command that asks the device deviceId for its door state; the body
 * carries only the device id.
 */
package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class GetGarageDoorStateRequest extends DeviceExtendJsonRequest {

    private Body body;

    public GetGarageDoorStateRequest(int callback, String deviceId) {
        super("GetGarageDoorState", callback);
        body = new Body();
        body.device_id = deviceId;
    }

    static class Body {
        String device_id;
    }
}
