/*
 * Holds one doorbell message as public fields, with no conversion to PushMsg and no alarm_time.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getDoorBellStateList.
 */
public class GetDoorBellStateListResponse {

	public String device_id;
	public String push_id;
	public String alarm_rawdevice;
	public long msg_id;
	public int msg_type;
	public String msg_title;
	public String msg_body;
	public int att_flag;
	public int att_type;
	public String att_path;
	public int record_flag;
	public long start_time;
	public int time_len;
	public int save_site;
	public String save_path;
	public long create_time;
	public int alarm_level;
	public int is_read;
	/**
	 * Only this class carries report_id and report_state; the other message lists keep reporter
	 * fields and state instead.
	 */
	public String report_id;
	public int report_state;
}
