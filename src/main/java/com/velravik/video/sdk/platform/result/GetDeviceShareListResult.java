/*
 * Tags itself with the userDevicesShareList command and can hold device ids, a map from string
 * keys to lists of strings, and a count. The three constructors fill progressively more of these.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;
import java.util.Map;

/**
 * Result of Session.getDeviceShareList.
 */
public class GetDeviceShareListResult extends PlatformResult {

	private List<String> deviceIdList;
	private Map<String, List<String>> shareUserMap;
	/**
	 * Given by the caller, not derived from deviceIdList or shareUserMap.
	 */
	private int count;

	public GetDeviceShareListResult(int requestId) {
		super(requestId, PlatformCmd.userDevicesShareList);
	}

	/**
	 * Sets only deviceIdList, so shareUserMap stays null and count 0.
	 */
	public GetDeviceShareListResult(int requestId, List<String> deviceIdList) {
		super(requestId, PlatformCmd.userDevicesShareList);
		this.deviceIdList = deviceIdList;
	}

	public GetDeviceShareListResult(int requestId, List<String> deviceIdList, Map<String, List<String>> shareUserMap, int count) {
		super(requestId, PlatformCmd.userDevicesShareList);
		this.deviceIdList = deviceIdList;
		this.shareUserMap = shareUserMap;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
