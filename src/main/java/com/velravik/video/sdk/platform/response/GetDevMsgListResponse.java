/*
 * Carries one device message and turns it into the app's PushMsg through restorePushMsg. That
 * method maps int codes through PushMsgType, RecordStoreSite and AlarmLevel and turns flag ints
 * into booleans.
 */
package com.velravik.video.sdk.platform.response;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;

/**
 * One entry of the answer to Session.getDevMsgList: one message of a device.
 */
public class GetDevMsgListResponse {

	public String device_id;
	public String push_id;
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
	public long alarm_time;
	public int alarm_level;
	public String alarm_raw_deviceid;
	public int is_read;
	public String reporter_name;
	public String reporter_like_name;
	public String reporter_remark;
	public int state;

	/**
	 * The message as the app sees it. Record start and alarm time come in seconds and are
	 * turned into milliseconds, as for the other message lists.
	 */
	public PushMsg restorePushMsg() {
		PushMsg msg = new PushMsg();
		msg.setDeviceId(device_id);
		msg.setPushId(push_id);
		msg.setMsgId(String.valueOf(msg_id));
		msg.setMsgType(PushMsgType.getMsgType(msg_type));
		msg.setMsgTitle(msg_title);
		msg.setMsgBody(msg_body);
		// A flag is true only for exactly 1, so 0, 2 or any other value gives false; record_flag
		// and is_read follow the same rule.
		msg.setHasAttachment(att_flag == 1);
		msg.setAttType(att_type);
		msg.setAttPath(att_path);
		msg.setHasRecord(record_flag == 1);
		// The long multiplier keeps the product from overflowing an int, so 90 becomes 90000.
		msg.setRecordStartTime(start_time * 1000L);
		msg.setRecordTimeLen(time_len);
		msg.setRecordSite(RecordStoreSite.getRecordStoreSite(save_site));
		msg.setRecordPath(save_path);
		// create_time is copied without scaling, unlike start_time and alarm_time.
		msg.setCreateTime(create_time);
		msg.setAlarmTime(alarm_time * 1000L);
		msg.setAlarmLevel(AlarmLevel.getAlarmLevel(alarm_level));
		msg.setAlarmDeviceId(alarm_raw_deviceid);
		msg.setRead(is_read == 1);
		// Reporter and doorbell fields are copied only for VISITOR messages; for any other type
		// they stay unset on the PushMsg.
		if (msg.getMsgType() == PushMsgType.VISITOR) {
			msg.setReporterAcc(reporter_name);
			msg.setReporterAccLikeName(reporter_like_name);
			msg.setReporterAccRemark(reporter_remark);
			msg.setDoorBellAction(state);
		}
		return msg;
	}
}
