package com.zenlavex.homemate.event;

/**
 * 传感器上报状态
 */
public class SensorReportEvent extends BaseEvent {
    /**
     * 模块id
     */
    private String deviceId;

    /**
     * 电源输入状态 0为正常
     */
    private int powerStatus;

    /**
     * 设备状态 0表上正常状态 1电池模式 2设备故障
     */
    private int deviceStatus;

    /**
     * 静音状态 0非静音 1静音
     */
    private int muteStatus;

    /**
     * 语音 0关闭 1开启
     */
    private int voiceStatus;

    /**
     * 夜视亮度
     */
    private int brightness;


    /**
     * 报警声音级别
     */
    private int alarmLevel;


    /**
     * Instantiates a new Sensor report event.
     *
     * @param cmd    the cmd
     * @param serial the serial
     * @param uid    the uid
     * @param deviceId 模块id
     * @param powerStatus 电源输入状态
     * @param deviceStatus 设备状态 0：正常状态 1：电池模式  2:设备故障
     * @param muteStatus 静音状态 0非静音 1静音
     * @param voiceStatus 语音 0关闭 1开启
     * @param brightness 夜视亮度
     * @param alarmLevel 报警声音级别
     * @param result 操作结果
     */
    public SensorReportEvent(int cmd, int serial, String uid, String deviceId, int powerStatus, int deviceStatus, int muteStatus, int voiceStatus, int brightness, int alarmLevel, int result) {
        // After uid the order is deviceId, power, device status, mute, voice, brightness, alarm
        // level, and result last. deviceStatus here is an int code (0 normal, 1 battery mode, 2
        // fault), not the DeviceStatus object used in PropertyReportEvent.
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.powerStatus = powerStatus;
        this.deviceStatus = deviceStatus;
        this.muteStatus = muteStatus;
        this.voiceStatus = voiceStatus;
        this.brightness = brightness;
        this.alarmLevel = alarmLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 0 means normal power input; other values are passed through unmapped.
     */
    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    /**
     * brightness and alarmLevel are stored without any range check.
     */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    /**
     * Prints only the sensor fields. The base cmd, serial, uid and result are left out.
     */
    @Override
    public String toString() {
        return "SensorReportEvent{" +
                "deviceId='" + deviceId + '\'' +
                ", powerStatus=" + powerStatus +
                ", deviceStatus=" + deviceStatus +
                ", muteStatus=" + muteStatus +
                ", voiceStatus=" + voiceStatus +
                ", brightness=" + brightness +
                ", alarmLevel=" + alarmLevel +
                '}';
    }
}
