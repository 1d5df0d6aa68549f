/*
 * Tags itself with the recordList command and carries a request id, a list of VideoRecordInfo and
 * a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.VideoRecordInfo;
import java.util.List;

/**
 * Result of Session.getVideoRecordList.
 */
public class GetVideoRecordListResult extends PlatformResult {

	private List<VideoRecordInfo> videoRecordList;
	/**
	 * Given by the caller alongside the list, not counted from it, and 0 when only a request id is
	 * supplied.
	 */
	private int count;

	public GetVideoRecordListResult(int requestId) {
		super(requestId, PlatformCmd.recordList);
	}

	public GetVideoRecordListResult(int requestId, List<VideoRecordInfo> videoRecordList, int count) {
		super(requestId, PlatformCmd.recordList);
		this.videoRecordList = videoRecordList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
