/*
 * Holds DataStatistics entries for a getDeviceDataStatistics request; the command recorded is
 * PlatformCmd.getDataArchive, not a statistics-named constant.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import java.util.List;

/**
 * Result of Session.getDeviceDataStatistics.
 */
public class GetDeviceDataStatisticsResult extends PlatformResult {

	/**
	 * Null unless the two-argument constructor supplied a list, which is then kept by reference.
	 */
	private List<DataStatistics> dataStatisticsList;

	public GetDeviceDataStatisticsResult(int requestId) {
		super(requestId, PlatformCmd.getDataArchive);
	}

	public GetDeviceDataStatisticsResult(int requestId, List<DataStatistics> dataStatisticsList) {
		super(requestId, PlatformCmd.getDataArchive);
		this.dataStatisticsList = dataStatisticsList;
	}
}
