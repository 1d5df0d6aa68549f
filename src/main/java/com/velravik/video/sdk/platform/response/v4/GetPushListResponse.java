/*
 * Holds one push message in public fields; alarm_time, create_time, start_time and msg_id are
 * longs, while time_len is an int, as in UserRecordListResponse.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.getPushListV4.
 */
public class GetPushListResponse {

	public int alarm_level;
	public String alarm_raw_deviceid;
	public long alarm_time;
	public String att_path;
	public int att_type;
	public long create_time;
	public String device_id;
	public int att_flag;
	public int record_flag;
	public String msg_body;
	public String msg_title;
	public long msg_id;
	public int state;
	public int msg_type;
	public String push_id;
	public int is_read;
	public String reporter_name;
	public String reporter_like_name;
	public String reporter_remark;
	public String save_path;
	public int save_site;
	public long start_time;
	public int time_len;
}
