package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getUnHandleShares: a device that another user shared and
 * that waits for Session.handleUserDeviceShare, which takes the same two values.
 */
public class GetUnHandledSharesResponse {

	public String device_id;
	public String share_user;
}
