/*
 * Carries one push message as a plain Serializable bean: ids, title and body, optional attachment
 * and recording details, timestamps, alarm level, read flag, doorbell action and reporter account.
 * Every getter and setter reads or writes its field directly and checks nothing, so null strings,
 * null enums and zero times stay exactly as given. No field depends on another, so setting a
 * record path or time does not change hasRecord, and the same holds for the attachment fields and
 * hasAttachment.
 */
package com.velravik.video.comm.entity;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;

import java.io.Serializable;

/**
 * 一条推送消息（告警、门铃等）。
 */
public class PushMsg implements Serializable {

	/**
	 * Kept fixed so that serialized messages stay readable after compatible field changes; it
	 * should change only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceId;	// 设备 id
	private String pushId;	// 推送 id
	private String alarmDeviceId;	// 告警源设备 id
	private String msgId;	// 消息 id
	/**
	 * This is null when the message was built from a code that PushMsgType.getMsgType does not
	 * know, but code 0 gives ALL, not null.
	 */
	private PushMsgType msgType;	// 消息类型
	private String msgTitle;	// 标题
	private String msgBody;	// 正文
	private boolean hasAttachment;	// 是否有附件
	private int attType;	// 附件类型
	private String attPath;	// 附件路径
	private boolean hasRecord;	// 是否有录像
	/**
	 * The field is primitive, so an unset time reads as 0 and not null; use hasRecord, which no
	 * record setter changes, to know whether a record exists.
	 */
	private long recordStartTime;	// 录像开始时间（毫秒）
	private long recordTimeLen;	// 录像时长
	/**
	 * An unset field is null, which is not the same as RecordStoreSite.NONE; code 0 only becomes
	 * NONE through RecordStoreSite.getRecordStoreSite.
	 */
	private RecordStoreSite recordSite;	// 录像存储位置
	private String recordPath;	// 录像路径
	private long createTime;	// 消息时间
	private long alarmTime;	// 告警时间
	private AlarmLevel alarmLevel;	// 告警等级
	/**
	 * Starts false, so a new message counts as unread until setRead(true) is called.
	 */
	private boolean read;	// 是否已读
	/**
	 * Stored as a raw int. DoorbellAction.getDoorbellAction turns it back into an action, and the
	 * unset default 0 gives null rather than RING.
	 */
	private int doorBellAction;	// 门铃动作（DoorbellAction 的值）
	private String reporterAcc;	// 上报者账号
	private String reporterAccLikeName;	// 上报者昵称
	private String reporterAccRemark;	// 上报者备注

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getAlarmDeviceId() {
		return alarmDeviceId;
	}

	public void setAlarmDeviceId(String alarmDeviceId) {
		this.alarmDeviceId = alarmDeviceId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public PushMsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(PushMsgType msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	/**
	 * Named hasAttachment instead of isHasAttachment, so tools that find boolean getters only by
	 * the is or get prefix will not see this property; the same applies to hasRecord.
	 */
	public boolean hasAttachment() {
		return hasAttachment;
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public int getAttType() {
		return attType;
	}

	public void setAttType(int attType) {
		this.attType = attType;
	}

	public String getAttPath() {
		return attPath;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	public boolean hasRecord() {
		return hasRecord;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public long getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public long getRecordTimeLen() {
		return recordTimeLen;
	}

	public void setRecordTimeLen(long recordTimeLen) {
		this.recordTimeLen = recordTimeLen;
	}

	public RecordStoreSite getRecordSite() {
		return recordSite;
	}

	public void setRecordSite(RecordStoreSite recordSite) {
		this.recordSite = recordSite;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public AlarmLevel getAlarmLevel() {
		return alarmLevel;
	}

	public void setAlarmLevel(AlarmLevel alarmLevel) {
		this.alarmLevel = alarmLevel;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getDoorBellAction() {
		return doorBellAction;
	}

	public void setDoorBellAction(int doorBellAction) {
		this.doorBellAction = doorBellAction;
	}

	public String getReporterAcc() {
		return reporterAcc;
	}

	public void setReporterAcc(String reporterAcc) {
		this.reporterAcc = reporterAcc;
	}

	public String getReporterAccLikeName() {
		return reporterAccLikeName;
	}

	public void setReporterAccLikeName(String reporterAccLikeName) {
		this.reporterAccLikeName = reporterAccLikeName;
	}

	public String getReporterAccRemark() {
		return reporterAccRemark;
	}

	public void setReporterAccRemark(String reporterAccRemark) {
		this.reporterAccRemark = reporterAccRemark;
	}
}
