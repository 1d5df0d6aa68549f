/*
 * Pairs the userDeviceRecordList command with a list of cloud records and a count for one request;
 * the command name differs from the class name.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getCloudRecordList.
 */
public class GetCloudRecordListResult extends PlatformResult {

	private List<CloudRecord> cloudRecordList;
	/**
	 * Set on its own, apart from the list, so it need not equal the list's size.
	 */
	private int count;

	public GetCloudRecordListResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceRecordList);
	}

	public GetCloudRecordListResult(int requestId, List<CloudRecord> cloudRecordList, int count) {
		super(requestId, PlatformCmd.userDeviceRecordList);
		this.cloudRecordList = cloudRecordList;
		this.count = count;
	}

	/**
	 * Returns null when the result was built with only a request id.
	 */
	public List<CloudRecord> getCloudRecordList() {
		return cloudRecordList;
	}
}
