/*
 * Pairs the getDanaServicesList command with a list of services and a count; the two fields have
 * no getters here.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of VelravikCloud.getDanaServiceList.
 */
public class GetDanaServicesListResult extends PlatformResult {

	private List<DanaService> danaServiceList;
	/**
	 * Set apart from the list, so it may differ from the list's size.
	 */
	private int count;

	public GetDanaServicesListResult(int requestId) {
		super(requestId, PlatformCmd.getDanaServicesList);
	}

	/**
	 * Stores the list reference as given.
	 */
	public GetDanaServicesListResult(int requestId, List<DanaService> danaServiceList, int count) {
		super(requestId, PlatformCmd.getDanaServicesList);
		this.danaServiceList = danaServiceList;
		this.count = count;
	}
}
