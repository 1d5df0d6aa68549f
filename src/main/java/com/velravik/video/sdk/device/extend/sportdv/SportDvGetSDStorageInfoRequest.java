/*
 * Builds a GetSDStorageInfo command; like GetConfig, it carries no body of its own, only its name
 * and callback.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class SportDvGetSDStorageInfoRequest extends DeviceExtendJsonRequest {

    public SportDvGetSDStorageInfoRequest(int callback) {
        super("GetSDStorageInfo", callback);
    }
}
