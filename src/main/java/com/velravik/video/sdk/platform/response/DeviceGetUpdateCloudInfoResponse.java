package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceUpdatePrice.
 */
public class DeviceGetUpdateCloudInfoResponse extends GetServicesPriceInfoResponse {
}
