/*
 * Pairs the userDeviceGetRecordInfo command with a list of play-info entries and a count; the
 * command name differs from the class name.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getCloudRecordPlayInfo.
 */
public class GetCloudRecordPlayInfoResult extends PlatformResult {

	private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;
	/**
	 * Set separately from the list, so it need not match the list's size.
	 */
	private int count;

	public GetCloudRecordPlayInfoResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceGetRecordInfo);
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public GetCloudRecordPlayInfoResult(int requestId, List<CloudRecordPlayInfo> cloudRecordPlayInfoList, int count) {
		super(requestId, PlatformCmd.userDeviceGetRecordInfo);
		this.cloudRecordPlayInfoList = cloudRecordPlayInfoList;
		this.count = count;
	}

	/**
	 * Null after the requestId-only constructor.
	 */
	public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
		return cloudRecordPlayInfoList;
	}
}
