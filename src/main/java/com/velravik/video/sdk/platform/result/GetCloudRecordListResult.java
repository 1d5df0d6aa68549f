/*
 * Holds a list of cloud recordings and a count under userRecordList; both stay null and 0 when
 * only the request id is given.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CloudRecord;
import java.util.List;

/**
 * Result of Session.getCloudRecordList.
 */
public class GetCloudRecordListResult extends PlatformResult {

	private List<CloudRecord> cloudRecordList;
	/**
	 * Taken as passed in; nothing here checks it against the size of cloudRecordList, so the two
	 * may differ.
	 */
	private int count;

	public GetCloudRecordListResult(int requestId) {
		super(requestId, PlatformCmd.userRecordList);
	}

	public GetCloudRecordListResult(int requestId, List<CloudRecord> cloudRecordList, int count) {
		super(requestId, PlatformCmd.userRecordList);
		this.cloudRecordList = cloudRecordList;
		this.count = count;
	}

	public List<CloudRecord> getCloudRecordList() {
		return cloudRecordList;
	}

	public int getCount() {
		return count;
	}
}
