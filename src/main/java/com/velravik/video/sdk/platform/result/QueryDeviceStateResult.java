/*
 * Tags itself with the queryDeviceState command and carries a request id, a list of
 * DeviceWorkState and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import java.util.List;

/**
 * Result of Session.queryDeviceState.
 */
public class QueryDeviceStateResult extends PlatformResult {

	private List<DeviceWorkState> workStateList;
	/**
	 * Supplied by the caller, not taken from workStateList's size, and it is 0, with the list
	 * null, after the one-argument constructor.
	 */
	private int count;

	public QueryDeviceStateResult(int requestId) {
		super(requestId, PlatformCmd.queryDeviceState);
	}

	public QueryDeviceStateResult(int requestId, List<DeviceWorkState> workStateList, int count) {
		super(requestId, PlatformCmd.queryDeviceState);
		this.workStateList = workStateList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
