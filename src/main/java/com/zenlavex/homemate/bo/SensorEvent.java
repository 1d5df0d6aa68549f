/*
 * Holds one state update from a sensor device: power, alarm, mute and sound-test switches, plus
 * brightness and alarm level, all as ints. Like SensorData, it keeps its own uid field and
 * overrides getUid and setUid to use it, while the constructor also passes uid to BaseBo.
 * sensorEventId is filled only through its setter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 传感器事件
 */
public class SensorEvent extends BaseBo implements Serializable {
    /**
     * The text of this constant matches the name of the sensorEventId field. Because the field is
     * static, it is not part of any instance's serialized state.
     */
    public static final transient String SensorEvent_ID = "sensorEventId";

    private String sensorEventId;
    /**
     * This field shadows the uid held through BaseBo, and setUid changes only this copy.
     */
    private String uid;
    private String deviceId;//设备id
    private int powerStatus;//电源开启状态,1:打开,0:关闭
    private int deviceStatus;//设备状态,正常:0,报警:1
    private int muteStatus;//静音状态,1:静音,0:停止静音
    private int voiceStatus;//测试声音状态,1:测试,0:停止测试
    private int brightness;//亮度值
    private int alarmLevel;//报警声音级别

    public SensorEvent() {
    }

    /**
     * This constructor does not set sensorEventId, so it stays null until setSensorEventId is
     * called.
     */
    public SensorEvent(String uid, String familyId, int syncStatus, long updateTime, String deviceId, int powerStatus, int deviceStatus, int muteStatus, int voiceStatus, int brightness, int alarmLevel) {
        super(uid, familyId, syncStatus, updateTime);
        this.uid = uid;
        this.deviceId = deviceId;
        this.powerStatus = powerStatus;
        this.deviceStatus = deviceStatus;
        this.muteStatus = muteStatus;
        this.voiceStatus = voiceStatus;
        this.brightness = brightness;
        this.alarmLevel = alarmLevel;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getSensorEventId() {
        return sensorEventId;
    }

    public void setSensorEventId(String sensorEventId) {
        this.sensorEventId = sensorEventId;
    }

    /**
     * A static accessor that returns the SensorEvent_ID constant.
     */
    public static String getSensorEvent_ID() {
        return SensorEvent_ID;
    }
}
