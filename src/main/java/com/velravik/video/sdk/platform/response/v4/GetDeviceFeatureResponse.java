package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getDeviceFeaturesV4.
 */
public class GetDeviceFeatureResponse extends com.velravik.video.sdk.platform.response.GetDeviceFeatureResponse {
}
