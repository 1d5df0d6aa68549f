/*
 * Tags itself with the deviceCheckIsAdded command and carries a request id, a list of
 * DeviceAddState entries and a count, both exposed through getters.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import java.util.List;

/**
 * Result of Session.getDeviceAddState.
 */
public class GetDeviceAddStateResult extends PlatformResult {

	private List<DeviceAddState> deviceState;
	/**
	 * Stored as given rather than derived from deviceState, so it is 0 and the list is null when
	 * only a request id is supplied.
	 */
	private int count;

	public GetDeviceAddStateResult(int requestId) {
		super(requestId, PlatformCmd.deviceCheckIsAdded);
	}

	public GetDeviceAddStateResult(int requestId, List<DeviceAddState> deviceState, int count) {
		super(requestId, PlatformCmd.deviceCheckIsAdded);
		this.deviceState = deviceState;
		this.count = count;
	}

	public List<DeviceAddState> getDeviceState() {
		return deviceState;
	}

	public int getCount() {
		return count;
	}
}
