package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getAppManualUrl.
 */
public class GetAppManualUrlResponse {

	public String url;
}
