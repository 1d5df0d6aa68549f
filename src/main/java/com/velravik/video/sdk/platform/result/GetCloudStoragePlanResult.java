/*
 * Holds a RecordTotalDays value for the cloud storage plan under the recordGet command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.RecordTotalDays;

/**
 * Result of Session.getCloudStoragePlan.
 */
public class GetCloudStoragePlanResult extends PlatformResult {

	private RecordTotalDays recordTotalDays;

	public GetCloudStoragePlanResult(int requestId) {
		super(requestId, PlatformCmd.recordGet);
	}

	public GetCloudStoragePlanResult(int requestId, RecordTotalDays recordTotalDays) {
		super(requestId, PlatformCmd.recordGet);
		this.recordTotalDays = recordTotalDays;
	}

	/**
	 * Returns null when only the request id was given.
	 */
	public RecordTotalDays getRecordTotalDays() {
		return recordTotalDays;
	}
}
