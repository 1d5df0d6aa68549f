package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getDevicePushListV4.
 */
public class GetDevicePushListResponse {

	public long create_time;
	public int is_read;
	public int msg_type;
	public String device_id;
}
