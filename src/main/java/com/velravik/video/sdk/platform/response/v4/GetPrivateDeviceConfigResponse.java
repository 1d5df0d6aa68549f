package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getPrivateDeviceConfig.
 */
public class GetPrivateDeviceConfigResponse extends GetDeviceConfigResponse {
}
