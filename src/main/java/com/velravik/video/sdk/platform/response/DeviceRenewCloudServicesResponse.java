package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceRenewPrice.
 */
public class DeviceRenewCloudServicesResponse extends GetServicesPriceInfoResponse {
}
