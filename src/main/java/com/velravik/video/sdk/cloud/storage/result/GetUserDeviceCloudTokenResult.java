/*
 * Pairs the getUserDeviceCloudToken command with a list of tokens and a count, or with an error
 * code and optionally an HttpException. It uses the same token entity as the user token result,
 * and four constructors choose which fields are set.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getUserDeviceCloudToken.
 */
public class GetUserDeviceCloudTokenResult extends PlatformResult {

	private List<UserCloudToken> userCloudTokenList;
	private int count;
	/**
	 * Set only by the constructor that takes an HttpException; no getter exposes it here.
	 */
	private HttpException exception;

	public GetUserDeviceCloudTokenResult(int requestId) {
		super(requestId, PlatformCmd.getUserDeviceCloudToken);
	}

	/**
	 * Forwards errorCode to the base result together with the list.
	 */
	public GetUserDeviceCloudTokenResult(int requestId, List<UserCloudToken> userCloudTokenList, int count, int errorCode) {
		super(requestId, PlatformCmd.getUserDeviceCloudToken, errorCode);
		this.userCloudTokenList = userCloudTokenList;
		this.count = count;
	}

	/**
	 * Leaves the list null and count 0.
	 */
	public GetUserDeviceCloudTokenResult(int requestId, int errorCode) {
		super(requestId, PlatformCmd.getUserDeviceCloudToken, errorCode);
	}

	/**
	 * Stores the exception and forwards errorCode; the list stays null.
	 */
	public GetUserDeviceCloudTokenResult(int requestId, int errorCode, HttpException exception) {
		super(requestId, PlatformCmd.getUserDeviceCloudToken, errorCode);
		this.exception = exception;
	}

	/**
	 * Returns null unless the list constructor was used.
	 */
	public List<UserCloudToken> getUserCloudTokenList() {
		return userCloudTokenList;
	}
}
