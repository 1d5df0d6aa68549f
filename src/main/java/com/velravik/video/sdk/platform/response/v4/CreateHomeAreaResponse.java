package com.velravik.video.sdk.platform.response.v4;

/**
 * The answer to Session.createHomeAreaV4.
 */
public class CreateHomeAreaResponse {

	public String area_guid;
}
