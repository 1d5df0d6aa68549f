package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.getMsgPushStatus.
 */
public class GetMsgPushStatusResponse {

	public int status;
}
