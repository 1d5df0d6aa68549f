/*
 * Reports an upload-info request either by caller request id with a list and count, or with
 * request id 0 and an HttpException, with or without a list. The list getter is null after the
 * first and last constructors, the exception getter after the first two.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getUploadObjectInfo.
 */
public class GetUploadObjectInfoResult extends PlatformResult {

	private List<FileObjectInfo> fileObjectInfoList;
	private int count;
	/**
	 * Set only by the two constructors that take an HttpException.
	 */
	private HttpException exception;

	public GetUploadObjectInfoResult(int requestId) {
		super(requestId, PlatformCmd.getUploadObjectInfo);
	}

	public GetUploadObjectInfoResult(int requestId, List<FileObjectInfo> fileObjectInfoList, int count) {
		super(requestId, PlatformCmd.getUploadObjectInfo);
		this.fileObjectInfoList = fileObjectInfoList;
		this.count = count;
	}

	/**
	 * Uses request id 0 and passes no error code, unlike the exception-only constructor; its
	 * argument order is list, exception, count, which differs from the download-info result.
	 */
	public GetUploadObjectInfoResult(List<FileObjectInfo> fileObjectInfoList, HttpException exception, int count) {
		super(0, PlatformCmd.getUploadObjectInfo);
		this.fileObjectInfoList = fileObjectInfoList;
		this.exception = exception;
		this.count = count;
	}

	/**
	 * Leaves the list null and count 0, and forwards errorCode to the base result.
	 */
	public GetUploadObjectInfoResult(HttpException exception, int errorCode) {
		super(0, PlatformCmd.getUploadObjectInfo, errorCode);
		this.exception = exception;
	}

	/**
	 * Returns the list reference as stored.
	 */
	public List<FileObjectInfo> getFileObjectInfos() {
		return fileObjectInfoList;
	}

	public HttpException getHttpException() {
		return exception;
	}
}
