package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDeviceCollectionList.
 */
public class UserGetLikeResponse {

	public String device_id;
}
