package com.velravik.video.sdk.platform.response.v4;

import java.util.List;

/**
 * One entry of the answer to Session.getDeviceReportDataV4.
 */
public class GetDeviceReportDataResponse {

	public List<DeviceData> device_data;

	/** The values of one report, by type. Bytes come base64 encoded. */
	public static class DeviceData {

		public List<Integer> data_int32;
		public List<Double> data_double;
		public List<String> data_string;
		public List<String> data_byte;
	}
}
