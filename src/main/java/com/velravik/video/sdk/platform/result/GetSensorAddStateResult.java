/*
 * Tags itself with the sensorCheckIsAdded command and carries a request id, a list of
 * SensorAddState and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.SensorAddState;
import java.util.List;

/**
 * Result of Session.getSensorAddState.
 */
public class GetSensorAddStateResult extends PlatformResult {

	private List<SensorAddState> sensorAddStateList;
	/**
	 * Given by the caller, not taken from sensorAddStateList's size, and 0 when only a request id
	 * is supplied.
	 */
	private int count;

	public GetSensorAddStateResult(int requestId) {
		super(requestId, PlatformCmd.sensorCheckIsAdded);
	}

	public GetSensorAddStateResult(int requestId, List<SensorAddState> sensorAddStateList, int count) {
		super(requestId, PlatformCmd.sensorCheckIsAdded);
		this.sensorAddStateList = sensorAddStateList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
