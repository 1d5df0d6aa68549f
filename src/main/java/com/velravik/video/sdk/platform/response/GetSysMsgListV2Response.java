package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getSysMsgListV2.
 */
public class GetSysMsgListV2Response {

	public int msg_type;
	public long create_time;
	public int is_read;
	public String msg_body;
	public String msg_id;
	public int status;
}
