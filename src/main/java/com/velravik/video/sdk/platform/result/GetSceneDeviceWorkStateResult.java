/*
 * Tags itself with the getSceneDeviceState command and carries a request id, a list of
 * DeviceWorkState and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import java.util.List;

/**
 * Result of Session.getSceneDeviceWorkState.
 */
public class GetSceneDeviceWorkStateResult extends PlatformResult {

	private List<DeviceWorkState> workStateList;
	/**
	 * Passed in alongside workStateList rather than taken from its size, and 0 when only a request
	 * id is supplied.
	 */
	private int count;

	public GetSceneDeviceWorkStateResult(int requestId) {
		super(requestId, PlatformCmd.getSceneDeviceState);
	}

	public GetSceneDeviceWorkStateResult(int requestId, List<DeviceWorkState> workStateList, int count) {
		super(requestId, PlatformCmd.getSceneDeviceState);
		this.workStateList = workStateList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
