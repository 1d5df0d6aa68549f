package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * One device property report. It holds either the raw fields (status type, four values, alarm
 * type) or parsed Device and DeviceStatus objects, and toString picks which set to print.
 */
public class PropertyReportEvent extends BaseEvent {

    /**
     * 用户Id
     */
    private String uid;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 状态类型
     */
    private int statusType;
    /**
     * 设备类型
     */
    private int deviceType;
    private int appDeviceId;
    /**
     * 参数1
     */
    private int value1;
    /**
     * 参数2
     */
    private int value2;
    /**
     * 参数3
     */
    private int value3;

    private int value4;

    private int alarmType;

    private boolean isLocal;

    private PayloadData payloadData;

    private Device device;

    private DeviceStatus deviceStatus;
    /**
     * Instantiates a new Property report event.
     *
     * @param cmd         the cmd
     * @param serial      the serial
     * @param uid         the uid
     * @param deviceId    the deviceId
     * @param statusType  the statusType
     * @param alarmType   the alarmType
     * @param deviceType  the device type
     * @param appDeviceId the app device id
     * @param value1      the value 1
     * @param value2      the value 2
     * @param value3      the value 3
     * @param value4      the value 4
     * @param result      the result
     */
    public PropertyReportEvent(int cmd, int serial, int result, String uid, String deviceId, int statusType, int deviceType, int appDeviceId, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData, boolean isLocal, Device device, DeviceStatus deviceStatus) {
        // uid is kept in this class, not passed to super, and getUid below returns this copy.
        super(cmd, serial, result);
        this.uid = uid;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.deviceType = deviceType;
        this.appDeviceId = appDeviceId;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.alarmType = alarmType;
        this.isLocal = isLocal;
        this.payloadData = payloadData;
        this.device = device;
        this.deviceStatus = deviceStatus;
    }

    /**
     * Gets uid.
     *
     * @return the uid
     */
    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Gets device id.
     *
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Gets status type.
     *
     * @return the status type
     */
    public int getStatusType() {
        return statusType;
    }

    /**
     * Gets device type.
     *
     * @return the device type
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Gets app device id.
     *
     * @return the app device id
     */
    public int getAppDeviceId() {
        return appDeviceId;
    }

    /**
     * Gets value 1.
     *
     * @return the value 1
     */
    public int getValue1() {
        return value1;
    }

    /**
     * Gets value 2.
     *
     * @return the value 2
     */
    public int getValue2() {
        return value2;
    }

    /**
     * Gets value 3.
     *
     * @return the value 3
     */
    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    /**
     * payloadData is the only field with a setter; every other field is fixed once the constructor
     * runs.
     */
    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public String toString() {
        // If both device and deviceStatus are non-null, only those two are printed. If either is
        // null, uid, ids, values, alarmType and isLocal are printed instead. payloadData is never
        // printed.
        return device != null && deviceStatus != null ?
                "PropertyReportEvent{" +
                        ", device=" + device +
                        "\n deviceStatus=" + deviceStatus +
                        "} " : "PropertyReportEvent{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", deviceType=" + deviceType +
                ", appDeviceId=" + appDeviceId +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                ", isLocal=" + isLocal +
                "} ";
    }
}
