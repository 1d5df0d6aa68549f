package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getSystemMsgList.
 */
public class GetSysPushListResponse {

	public int id;
	public String device_id;
	public int msg_type;
	public long create_time;
	public int is_read;
	public String msg_body;
}
