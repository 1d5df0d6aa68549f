/*
 * Pairs the getFreeService command with a list of free-service packages and a count, possibly
 * together with an error code.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getFreeService.
 */
public class GetFreeServiceResult extends PlatformResult {

	private List<FreeServiceInfo> freeServiceList;
	private int count;

	public GetFreeServiceResult(int requestId) {
		super(requestId, PlatformCmd.getFreeService);
	}

	/**
	 * Unlike the first constructor, forwards an error code to the base result, so a list and an
	 * error code can arrive together.
	 */
	public GetFreeServiceResult(int requestId, List<FreeServiceInfo> freeServiceList, int count, int errorCode) {
		super(requestId, PlatformCmd.getFreeService, errorCode);
		this.freeServiceList = freeServiceList;
		this.count = count;
	}

	/**
	 * Null after the requestId-only constructor.
	 */
	public List<FreeServiceInfo> getFreeServiceList() {
		return freeServiceList;
	}
}
