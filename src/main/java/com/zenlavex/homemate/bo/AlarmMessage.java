/*
 * Serializable record of an alarm message that extends BaseBo. It carries a message id, a numeric
 * deviceId, zone type and status, a time, a disarm flag and the message text. The full constructor
 * hands uid, familyId, status and createTime to BaseBo and sets the rest itself, and toString
 * appends BaseBo's own output.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class AlarmMessage extends BaseBo implements Serializable {
    /**
     * 序列类号
     */
    private static final long serialVersionUID = -2000724942906611228L;

    /**
     * 消息ID
     */
    private String messageId;

    /**
     * 设备Id
     */
    private int deviceId;

    /**
     * 区域类型
     */
    private int zoneType;

    /**
     * 区域状态
     */
    private int zoneStatus;

    /**
     * 时间
     */
    private int time;

    /**
     * 解除警报标志
     */
    private int disarmFlag;

    /**
     * 消息内容
     */
    private String message;

    /**
     * Leaves every field at null or 0 for later setters.
     */
    public AlarmMessage() {
    }

    public AlarmMessage(String uid, String familyId, String messageId, int deviceId, int zoneType,
                        int zoneStatus, int time, int disarmFlag, String message, int status, Long createTime) {
        // uid, familyId, status and createTime go to BaseBo first, and the other arguments are
        // then assigned in field order.
        super(uid, familyId, status, createTime);
        this.messageId = messageId;
        this.deviceId = deviceId;
        this.zoneType = zoneType;
        this.zoneStatus = zoneStatus;
        this.time = time;
        this.disarmFlag = disarmFlag;
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public int getZoneStatus() {
        return zoneStatus;
    }

    public void setZoneStatus(int zoneStatus) {
        this.zoneStatus = zoneStatus;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDisarmFlag() {
        return disarmFlag;
    }

    public void setDisarmFlag(int disarmFlag) {
        this.disarmFlag = disarmFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The base class text follows after a space, so the BaseBo fields print after this class's
        // fields.
        return "AlarmMessage{" +
                "messageId=" + messageId +
                ", deviceId=" + deviceId +
                ", zoneType=" + zoneType +
                ", zoneStatus=" + zoneStatus +
                ", time=" + time +
                ", disarmFlag=" + disarmFlag +
                ", message='" + message + '\'' + "}"
                + " " + super.toString();
    }
}
