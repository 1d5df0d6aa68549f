package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCloudRecordList.
 */
public class UserRecordListResponse {

	public String device_id;
	public int chan_no;
	public long start_time;
	public int time_len;
	public int record_type;
}
