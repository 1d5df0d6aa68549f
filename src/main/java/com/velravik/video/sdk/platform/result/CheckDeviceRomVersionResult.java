/*
 * Reports a device ROM check under deviceRomCheck; its four constructors build a bare result, one
 * naming the queried device ids, a failure with an error code, and a success with ROM infos and a
 * total count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import java.util.List;

/**
 * Result of Session.checkDeviceRomVersion.
 */
public class CheckDeviceRomVersionResult extends PlatformResult {

	private List<String> deviceIdList;
	private List<RomCheckInfo> romCheckInfoList;
	/**
	 * Set only by the four-argument constructor; every other path leaves it 0 and romCheckInfoList
	 * null.
	 */
	private int count;

	public CheckDeviceRomVersionResult(int requestId) {
		super(requestId, PlatformCmd.deviceRomCheck);
	}

	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIdList) {
		super(requestId, PlatformCmd.deviceRomCheck);
		this.deviceIdList = deviceIdList;
	}

	/**
	 * The error code goes to PlatformResult; the ROM info list stays null, so getRomCheckInfoList
	 * returns null after a failure.
	 */
	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIdList, int errorCode) {
		super(requestId, PlatformCmd.deviceRomCheck, errorCode);
		this.deviceIdList = deviceIdList;
	}

	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIdList, List<RomCheckInfo> romCheckInfoList, int count) {
		super(requestId, PlatformCmd.deviceRomCheck);
		this.deviceIdList = deviceIdList;
		this.romCheckInfoList = romCheckInfoList;
		this.count = count;
	}

	public List<RomCheckInfo> getRomCheckInfoList() {
		return romCheckInfoList;
	}

	public int getCount() {
		return count;
	}
}
