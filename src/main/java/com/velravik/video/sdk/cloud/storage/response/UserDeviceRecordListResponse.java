package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getCloudRecordList.
 */
public class UserDeviceRecordListResponse {

	public String device_id;
	public int chan_no;
	public long start_time;
	public int time_len;
	public int record_type;
}
