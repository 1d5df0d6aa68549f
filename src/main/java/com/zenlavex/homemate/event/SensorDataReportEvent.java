package com.zenlavex.homemate.event;

/**
 * 传感器平均值上报
 */
public class SensorDataReportEvent extends BaseEvent {
    /**
     * 模块id
     */
    private String deviceId;

    /**
     * 当前时间戳
     */
    private int timestamp;

    /**
     * 电池电量
     */
    private int batteryValue;

    /**
     * 工作时间
     */
    private int usageTime;

    /**
     * co浓度
     */
    private int coConcentration;

    /**
     * 甲醛浓度
     */
    private int hchoConcentration;

    /**
     * 温度
     */
    private int temperature;

    /**
     * 湿度
     */
    private int humidity;

    /**
     * 设备报警状态
     */
    private int alarmStatus;



    /**
     * Instantiates a new Sensor data report event.
     *
     * @param cmd    the cmd
     * @param serial the serial
     * @param uid    the uid
     * @param result the result
     * @param deviceId 模块id
     * @param timestamp 当前时间戳
     * @param batteryValue 电池电量
     * @param usageTime 工作时间
     * @param coConcentration co浓度
     * @param hchoConcentration 甲醛浓度
     * @param temperature 温度
     * @param humidity 湿度
     * @param alarmStatus 设备报警状态
     */
    public SensorDataReportEvent(int cmd, int serial, String uid, String deviceId, int timestamp, int batteryValue, int usageTime, int coConcentration, int hchoConcentration, int temperature,int  humidity, int alarmStatus, int result) {
        // result comes last, after the nine readings, unlike the base constructor where it follows
        // uid. The readings are ints stored as sent, with no scaling or range check. Because
        // timestamp is an int, it cannot hold a millisecond epoch value.
        super(cmd, serial, uid, result);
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

    /**
     * Every field has a setter, so values read later may differ from those given to the
     * constructor.
     */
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

    /**
     * Temperature and humidity are plain ints in the device's own scale; nothing here converts
     * them.
     */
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

    /**
     * The alarm status code is stored as sent, without mapping.
     */
    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
}
