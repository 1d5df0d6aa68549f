/*
 * Reports an object-add request either by caller request id with the new object id, or with
 * request id 0, an error code and an HttpException.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.objectAdd.
 */
public class ObjectAddResult extends PlatformResult {

	/**
	 * Null when the result was built from an exception.
	 */
	private String objectId;
	private HttpException exception;

	public ObjectAddResult(int requestId) {
		super(requestId, PlatformCmd.objectAdd);
	}

	public ObjectAddResult(int requestId, String objectId) {
		super(requestId, PlatformCmd.objectAdd);
		this.objectId = objectId;
	}

	/**
	 * Fixes the request id at 0 and forwards errorCode; objectId stays null.
	 */
	public ObjectAddResult(HttpException exception, int errorCode) {
		super(0, PlatformCmd.objectAdd, errorCode);
		this.exception = exception;
	}

	/**
	 * Null after the first and last constructors.
	 */
	public String getId() {
		return objectId;
	}

	public HttpException getHttpException() {
		return exception;
	}
}
