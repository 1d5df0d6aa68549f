/*
 * Holds the app manual URL under getAppManualUrl, when the two-argument constructor supplies one.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.getAppManualUrl.
 */
public class GetAppManualUrlResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor; getUrl returns it unchecked.
	 */
	private String url;

	public GetAppManualUrlResult(int requestId) {
		super(requestId, PlatformCmd.getAppManualUrl);
	}

	public GetAppManualUrlResult(int requestId, String url) {
		super(requestId, PlatformCmd.getAppManualUrl);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
