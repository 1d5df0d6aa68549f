package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getSecurity.
 */
public class SecurityGetResponse {

	public int security_type;
	public String security_body;
}
