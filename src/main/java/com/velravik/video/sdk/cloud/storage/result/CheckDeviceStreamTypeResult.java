/*
 * Tags a result with the checkDeviceStreamType command and may carry a map from string keys to
 * storage types.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.Map;

/**
 * Result of VelravikCloud.checkDeviceStreamType.
 */
public class CheckDeviceStreamTypeResult extends PlatformResult {

	/**
	 * Stays null when the requestId-only constructor is used; no getter exposes it here.
	 */
	private Map<String, CloudRecordStorageType> streamTypeMap;

	public CheckDeviceStreamTypeResult(int requestId) {
		super(requestId, PlatformCmd.checkDeviceStreamType);
	}

	/**
	 * Keeps the caller's map reference as given, so later changes to that map show through this
	 * result.
	 */
	public CheckDeviceStreamTypeResult(int requestId, Map<String, CloudRecordStorageType> streamTypeMap) {
		super(requestId, PlatformCmd.checkDeviceStreamType);
		this.streamTypeMap = streamTypeMap;
	}
}
