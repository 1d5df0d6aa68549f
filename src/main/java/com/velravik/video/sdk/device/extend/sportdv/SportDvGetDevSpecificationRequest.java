/*
 * Builds a GetDevSpecification command; it has no body of its own, only the command name and
 * callback.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class SportDvGetDevSpecificationRequest extends DeviceExtendJsonRequest {

    public SportDvGetDevSpecificationRequest(int callback) {
        super("GetDevSpecification", callback);
    }
}
