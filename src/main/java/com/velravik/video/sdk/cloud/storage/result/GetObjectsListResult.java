/*
 * Pairs the getObjectsList command with a list of file objects and a count for one request.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getObjectsList.
 */
public class GetObjectsListResult extends PlatformResult {

	private List<FileObject> fileObjectList;
	/**
	 * Set separately from the list, so it may not match the list's size; no getter exposes it.
	 */
	private int count;

	public GetObjectsListResult(int requestId) {
		super(requestId, PlatformCmd.getObjectsList);
	}

	public GetObjectsListResult(int requestId, List<FileObject> fileObjectList, int count) {
		super(requestId, PlatformCmd.getObjectsList);
		this.fileObjectList = fileObjectList;
		this.count = count;
	}

	/**
	 * Null when built with only a request id.
	 */
	public List<FileObject> getFileObjectList() {
		return fileObjectList;
	}
}
