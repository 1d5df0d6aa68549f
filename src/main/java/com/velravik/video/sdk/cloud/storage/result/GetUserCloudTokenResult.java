/*
 * Pairs the getUserCloudToken command with a list of tokens and a count, or with an error code and
 * optionally an HttpException. Four constructors choose which of these are set; the list stays
 * null whenever no list is passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getUserCloudToken.
 */
public class GetUserCloudTokenResult extends PlatformResult {

	private List<UserCloudToken> userCloudTokenList;
	private int count;
	/**
	 * Set only by the constructor that takes an HttpException; no getter returns it here.
	 */
	private HttpException exception;

	public GetUserCloudTokenResult(int requestId) {
		super(requestId, PlatformCmd.getUserCloudToken);
	}

	/**
	 * Forwards errorCode to the base result alongside the list.
	 */
	public GetUserCloudTokenResult(int requestId, List<UserCloudToken> userCloudTokenList, int count, int errorCode) {
		super(requestId, PlatformCmd.getUserCloudToken, errorCode);
		this.userCloudTokenList = userCloudTokenList;
		this.count = count;
	}

	/**
	 * Leaves the list null and count 0.
	 */
	public GetUserCloudTokenResult(int requestId, int errorCode) {
		super(requestId, PlatformCmd.getUserCloudToken, errorCode);
	}

	/**
	 * Keeps the exception and forwards errorCode; the list stays null.
	 */
	public GetUserCloudTokenResult(int requestId, int errorCode, HttpException exception) {
		super(requestId, PlatformCmd.getUserCloudToken, errorCode);
		this.exception = exception;
	}

	/**
	 * Null after every constructor except the one taking a list.
	 */
	public List<UserCloudToken> getUserCloudTokenList() {
		return userCloudTokenList;
	}
}
