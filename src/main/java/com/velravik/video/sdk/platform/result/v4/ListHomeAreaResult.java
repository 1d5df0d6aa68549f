/*
 * Holds a list of HomeArea entries for a listHomeAreaV4 request, tagged with
 * PlatformCmd.listHomeArea and the request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import java.util.List;

/**
 * Result of Session.listHomeAreaV4.
 */
public class ListHomeAreaResult extends PlatformResult {

	/**
	 * Null after the id-only constructor; otherwise the caller's list, kept by reference.
	 */
	private List<HomeArea> homeAreaList;

	public ListHomeAreaResult(int requestId) {
		super(requestId, PlatformCmd.listHomeArea);
	}

	public ListHomeAreaResult(int requestId, List<HomeArea> homeAreaList) {
		super(requestId, PlatformCmd.listHomeArea);
		this.homeAreaList = homeAreaList;
	}
}
