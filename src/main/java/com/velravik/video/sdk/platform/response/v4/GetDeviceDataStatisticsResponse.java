/*
 * Holds a list of samples, each pairing a long archive_time with a double metric.
 */
package com.velravik.video.sdk.platform.response.v4;

import java.util.List;

/**
 * The answer to Session.getDeviceDataStatistics.
 */
public class GetDeviceDataStatisticsResponse {

	public List<MetricData> metric_data;

	public static class MetricData {

		public long archive_time;
		public double metric;
	}
}
