package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getSysPushListV4.
 */
public class GetSysPushListResponse {

	public long create_time;
	public String device_id;
	public int id;
	public String msg_body;
	public int is_read;
	public int msg_type;
}
