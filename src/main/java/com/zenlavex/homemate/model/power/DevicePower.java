/*
 * Holds one live power reading of a device. The fields are filled by setters and read only by
 * toString, since the class has no getters.
 */
package com.zenlavex.homemate.model.power;

/**
 * 设备实时功率: power, power factor, current and voltage as the server sends them (text)
 */
public class DevicePower {
    /**
     * uid and deviceId say which device the reading belongs to.
     */
    private String uid;
    private String deviceId;
    /**
     * All four values stay as the server's text and are not parsed, so their units and number
     * format are whatever the server sent.
     */
    private String power;
    private String powerFactor;
    private String current;
    private String voltage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        return "DevicePower{uid='" + uid + "', deviceId='" + deviceId + "', power='" + power
                + "', powerFactor='" + powerFactor + "', current='" + current + "', voltage='" + voltage + "'}";
    }
}
