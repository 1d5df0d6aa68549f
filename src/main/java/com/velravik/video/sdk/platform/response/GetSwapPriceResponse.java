package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getCloudServiceConversionPrice.
 */
public class GetSwapPriceResponse extends GetServicesPriceInfoResponse {
}
