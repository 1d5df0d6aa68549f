package com.velravik.video.sdk.platform.response;

import java.util.List;

/**
 * One entry of the answer to Session.getDeviceShareList.
 */
public class UserDevicesShareListResponse {

	public List<String> share_users;
	public String device_id;
}
