/*
 * Binds a request id to the searchHome command code; the second constructor also keeps the list of
 * HomeInfo entries it receives.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import java.util.List;

/**
 * Result of Session.searchHomeV4.
 */
public class SearchHomeResult extends PlatformResult {

	/**
	 * Null, not empty, when built from the request id alone; otherwise the caller's list itself,
	 * as passed.
	 */
	private List<HomeInfo> homeInfoList;

	public SearchHomeResult(int requestId) {
		super(requestId, PlatformCmd.searchHome);
	}

	public SearchHomeResult(int requestId, List<HomeInfo> homeInfoList) {
		super(requestId, PlatformCmd.searchHome);
		this.homeInfoList = homeInfoList;
	}
}
