package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.myUnionHomeDeviceListV4.
 */
public class MyUnionHomeDeviceListResponse extends GetSubDeviceListResponse {
}
