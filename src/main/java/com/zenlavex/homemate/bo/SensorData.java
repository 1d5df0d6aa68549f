/*
 * Holds one reading from a sensor device: battery, usage time, gas concentrations, temperature,
 * humidity and alarm status, each kept as an int. The constructor passes uid to BaseBo and also
 * stores it in this class's own uid field. getUid and setUid are overridden to use that field.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 传感器数据
 */
public class SensorData extends BaseBo implements Serializable {
    /**
     * Shadows the uid held through BaseBo. The overriding setUid does not call the BaseBo setter,
     * so after a change, getUid reports the new value while BaseBo keeps whatever the constructor
     * gave it.
     */
    private String uid;
    private String deviceId;//设备id
    /**
     * This is an int, so it only holds values up to 2^31-1.
     */
    private int timestamp;//时间戳
    private int batteryValue;//电池电量
    private int usageTime;//使用时长
    private int coConcentration;//一氧化碳浓度
    private int hchoConcentration;//甲醛浓度
    private int temperature;//温度
    private int humidity;//湿度
    private int alarmStatus;//报警的状态值
    /**
     * The full constructor does not take this field, so it stays null until setSensorDataLastId is
     * called.
     */
    private String sensorDataLastId;

    public SensorData() {
    }

    /**
     * Each argument is copied straight into its field, with no range checks on any reading.
     */
    public SensorData(String uid, String familyId, int syncStatus, long updateTime, String deviceId, int timestamp, int batteryValue, int usageTime, int coConcentration, int hchoConcentration, int temperature, int humidity, int alarmStatus) {
        super(uid, familyId, syncStatus, updateTime);
        this.uid = uid;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.batteryValue = batteryValue;
        this.usageTime = usageTime;
        this.coConcentration = coConcentration;
        this.hchoConcentration = hchoConcentration;
        this.temperature = temperature;
        this.humidity = humidity;
        this.alarmStatus = alarmStatus;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public int getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(int usageTime) {
        this.usageTime = usageTime;
    }

    public int getCoConcentration() {
        return coConcentration;
    }

    public void setCoConcentration(int coConcentration) {
        this.coConcentration = coConcentration;
    }

    public int getHchoConcentration() {
        return hchoConcentration;
    }

    public void setHchoConcentration(int hchoConcentration) {
        this.hchoConcentration = hchoConcentration;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getSensorDataLastId() {
        return sensorDataLastId;
    }

    public void setSensorDataLastId(String sensorDataLastId) {
        this.sensorDataLastId = sensorDataLastId;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", timestamp=" + timestamp +
                ", batteryValue=" + batteryValue +
                ", usageTime=" + usageTime +
                ", coConcentration=" + coConcentration +
                ", hchoConcentration=" + hchoConcentration +
                ", temperature=" + temperature +
                ", humidity=" + humidity +
                ", alarmStatus=" + alarmStatus +
                '}';
    }
}
