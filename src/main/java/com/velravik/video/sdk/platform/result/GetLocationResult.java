/*
 * Tags itself with the getPosInfo command and carries a request id plus, when supplied, a list of
 * LocationBaseInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.LocationBaseInfo;
import java.util.List;

/**
 * Result of Session.getLocation.
 */
public class GetLocationResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, and otherwise the list reference exactly as passed.
	 */
	private List<LocationBaseInfo> locationInfoList;

	public GetLocationResult(int requestId) {
		super(requestId, PlatformCmd.getPosInfo);
	}

	public GetLocationResult(int requestId, List<LocationBaseInfo> locationInfoList) {
		super(requestId, PlatformCmd.getPosInfo);
		this.locationInfoList = locationInfoList;
	}
}
