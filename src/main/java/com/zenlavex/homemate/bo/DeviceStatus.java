/*
 * Represents one reported state of a device. The constructor hands the command and the four
 * integer values to the Action constructor, and it passes uid, device id, delay and update time to
 * setBase. The class keeps its own status id, online flag and alarm type. Whether the device is
 * open or online is worked out from value1 and the online field each time it is asked.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

/**
 * 设备状态信息
 *
 */
public class DeviceStatus extends Action implements Serializable {

    private static final long serialVersionUID = 6090363566338670496L;
    // 状态ID
    private String statusId;
    // 在线离线状态：1-在线，0-离线。
    private int online;
    // 报警类型
    private int alarmType;

    private boolean isOpen;

    // 判断设备是否打开（value1为0）
    public boolean isOpen() {
        // Only value1 decides the result: value1 0 gives true, and any other value, such as 1 or
        // -1, gives false.
        return getValue1() == 0;
    }

    // 判断设备是否在线
    public boolean isOnline() {
        // Only exactly 1 counts as online; 0, 2 or any other value returns false.
        return online == 1;
    }

    public DeviceStatus() {
    }


    /**
     * @param uid
     * @param deviceId
     * @param statusId
     * @param command
     * @param value1
     * @param value2
     * @param value3
     * @param online
     * @param alarmType  报警类型
     */
    public DeviceStatus(String uid, String deviceId,
                        String statusId, String command,
                        int value1, int value2, int value3, int value4,
                        int online, int alarmType,
                        int delayTime, long updateTime) {
        // Null goes to the two Action arguments that this constructor has no value for.
        super(command, null, value1, value2, value3, value4, null);
        setBase(uid, deviceId, delayTime, updateTime);
        this.statusId = statusId;
        this.online = online;
        this.alarmType = alarmType;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public int getAlarmType() {
        return alarmType;
    }

    @Override
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    public String toString() {
        // updateTime is printed twice: first as the raw millisecond value, then in parentheses as
        // the string DateUtil.millisecondToDateString returns for it.
        return "DeviceStatus{" +
                "uid=" + getUid() +
                ", deviceId=" + getDeviceId() +
                ", online=" + online +
                ", value1=" + getValue1() +
                ", value2=" + getValue2() +
                ", value3=" + getValue3() +
                ", value4=" + getValue4() +
                ", command=" + getCommand() +
                ", statusId=" + statusId +
                ", alarmType=" + alarmType +
                ", delayTime=" + getDelayTime() +
                ", keyName='" + getKeyName() +
                ", updateTime=" + getUpdateTime() + "(" + DateUtil.millisecondToDateString(getUpdateTime()) + ")" +
                "} ";
    }
}
