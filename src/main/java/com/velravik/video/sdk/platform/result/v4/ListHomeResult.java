/*
 * Holds a list of HomeInfo entries for a listHomeV4 request, tagged with PlatformCmd.listHome and
 * the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import java.util.List;

/**
 * Result of Session.listHomeV4.
 */
public class ListHomeResult extends PlatformResult {

	/**
	 * Null after the id-only constructor; otherwise the caller's list, kept by reference.
	 */
	private List<HomeInfo> homeInfoList;

	public ListHomeResult(int requestId) {
		super(requestId, PlatformCmd.listHome);
	}

	public ListHomeResult(int requestId, List<HomeInfo> homeInfoList) {
		super(requestId, PlatformCmd.listHome);
		this.homeInfoList = homeInfoList;
	}
}
