package com.velravik.video.sdk.platform.response.v4;

/**
 * The answer to Session.createHomeV4.
 */
public class CreateHomeResponse {

	public String home_guid;
	public String home_id;
}
