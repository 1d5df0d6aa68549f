package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDevMsgAbstract: a device's latest message, with the
 * device's read time and unread count.
 */
public class GetDevMsgAbstractResponse extends GetDevMsgListResponse {

	public long read_time;
	public int unread_count;
}
