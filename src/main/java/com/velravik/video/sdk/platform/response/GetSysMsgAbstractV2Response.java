package com.velravik.video.sdk.platform.response;

import com.velravik.video.sdk.platform.constant.SysMsgType;

/**
 * The answer to Session.getSysMsgAbstractV2: the unread count and the latest system message.
 */
public class GetSysMsgAbstractV2Response {

	public int unread_count;
	public LastMsg last_msg;

	public int getUnread_count() {
		return unread_count;
	}

	public LastMsg getLast_msg() {
		return last_msg;
	}

	/** The latest system message; its type is read as a SysMsgType. */
	public static class LastMsg {

		public String msg_id;
		public SysMsgType msg_type;
		public String msg_body;
		public long create_time;
		public int is_read;
		public int status;
	}
}
