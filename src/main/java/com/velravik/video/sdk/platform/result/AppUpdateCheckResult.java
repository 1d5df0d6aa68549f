/*
 * Keeps the raw Gson JsonElement of an app update check under the appUpdateCheck command, leaving
 * parsing to the caller.
 */
package com.velravik.video.sdk.platform.result;

import com.google.gson.JsonElement;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.appUpdateCheck.
 */
public class AppUpdateCheckResult extends PlatformResult {

	/**
	 * Null when only the request id is given, so callers of getBody must expect null.
	 */
	private JsonElement body;

	public AppUpdateCheckResult(int requestId) {
		super(requestId, PlatformCmd.appUpdateCheck);
	}

	public AppUpdateCheckResult(int requestId, JsonElement body) {
		super(requestId, PlatformCmd.appUpdateCheck);
		this.body = body;
	}

	public JsonElement getBody() {
		return body;
	}
}
