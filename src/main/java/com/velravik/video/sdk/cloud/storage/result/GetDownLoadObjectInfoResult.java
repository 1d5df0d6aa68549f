/*
 * Reports a download-info request in two ways: with the caller's request id plus a list and count,
 * or with request id 0 plus an error code, an HttpException and, optionally, a list and count.
 * Which getter returns null depends on the constructor chosen: the list is null after the first
 * and last constructors, the exception after the first two.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getDownLoadObjectInfo.
 */
public class GetDownLoadObjectInfoResult extends PlatformResult {

	private List<DownLoadObjectInfo> downLoadObjectInfoList;
	private int count;
	/**
	 * Set only by the two constructors that take an error code.
	 */
	private HttpException exception;

	public GetDownLoadObjectInfoResult(int requestId) {
		super(requestId, PlatformCmd.getDownLoadObjectInfo);
	}

	public GetDownLoadObjectInfoResult(int requestId, List<DownLoadObjectInfo> downLoadObjectInfoList, int count) {
		super(requestId, PlatformCmd.getDownLoadObjectInfo);
		this.downLoadObjectInfoList = downLoadObjectInfoList;
		this.count = count;
	}

	/**
	 * Fixes the request id at 0 instead of taking a caller's id, and forwards errorCode to the
	 * base result.
	 */
	public GetDownLoadObjectInfoResult(List<DownLoadObjectInfo> downLoadObjectInfoList, int count, HttpException exception, int errorCode) {
		super(0, PlatformCmd.getDownLoadObjectInfo, errorCode);
		this.downLoadObjectInfoList = downLoadObjectInfoList;
		this.count = count;
		this.exception = exception;
	}

	/**
	 * Leaves the list null and count 0.
	 */
	public GetDownLoadObjectInfoResult(HttpException exception, int errorCode) {
		super(0, PlatformCmd.getDownLoadObjectInfo, errorCode);
		this.exception = exception;
	}

	/**
	 * Returns the list reference as stored.
	 */
	public List<DownLoadObjectInfo> getDownLoadObjectInfo() {
		return downLoadObjectInfoList;
	}

	public HttpException getHttpException() {
		return exception;
	}
}
