/*
 * Builds a GetConfig command that has no body of its own, only the command name and callback.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class SportDvGetConfigRequest extends DeviceExtendJsonRequest {

    public SportDvGetConfigRequest(int callback) {
        super("GetConfig", callback);
    }
}
