package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getFeedbackService.
 */
public class ServicetypeListResponse {

	public int type_id;
	public String type_desc;
}
