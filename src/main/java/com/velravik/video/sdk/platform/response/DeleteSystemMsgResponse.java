package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.deleteSystemMsg.
 */
public class DeleteSystemMsgResponse {

	public int total;
}
