/*
 * Mutable snapshot of a home device's state: connectivity, battery, air readings, a switch and a
 * light colour, filled through setters. No value is range checked. Numbers default to 0 and enums
 * and strings to null, so a reading that was never set looks the same as a real zero. Only some of
 * the values have getters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.constant.WorkState;

/**
 * 家居设备的状态信息
 */
public class DeviceHomeLifeInfo {

    private String deviceId;
    /**
     * Stored apart from deviceId and set only through its own setter. It has no getter in this
     * class.
     */
    private String centerDeviceId;
    private OnlineType onlineType;
    /**
     * The field is named workStatus while its type is WorkState. The getter and setter follow the
     * field name: getWorkStatus and setWorkStatus.
     */
    private WorkState workStatus;
    private int linkQualit;
    /**
     * A raw int status with no enum mapping, unlike onlineType and workStatus beside it.
     */
    private int deviceStatus;
    /**
     * Set on its own. Nothing here ties hasBattery to batteryElectricity, batteryRestTime or
     * batteryCapacity, so a false flag can sit next to non-zero battery values.
     */
    private boolean hasBattery;
    private PowerSupply powerSupply;
    private int batteryElectricity;
    /**
     * The only battery value held as a long, so it can go past the int range that the other
     * battery fields are limited to.
     */
    private long batteryRestTime;
    private int batteryCapacity;
    /**
     * Absolute and relative humidity are two separate doubles. Nothing converts one into the other
     * or checks that they agree.
     */
    private double humidityAbsolute;
    private double humidityRelative;
    /**
     * Air quality is an int, while the pollutant readings that follow are doubles.
     */
    private int airQuality;
    private double pm10;
    /**
     * The field name uses an underscore in place of the dot, so its setter is setPm2_5.
     */
    private double pm2_5;
    private double no2;
    private double so2;
    private double o3;
    private double co;
    private SwitchState switchState;
    /**
     * The switch power reading is stored as given. Negative or NaN values are not rejected.
     */
    private double switchCurrentPower;
    /**
     * Brightness and the three colour channels are plain ints with no bounds check. Any int,
     * negative included, is stored unchanged.
     */
    private int lightBrightness;
    private int lightColorRed;
    private int lightColorGreen;
    private int lightColorBlue;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCenterDeviceId(String centerDeviceId) {
        this.centerDeviceId = centerDeviceId;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public WorkState getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkState workStatus) {
        this.workStatus = workStatus;
    }

    public void setLinkQualit(int linkQualit) {
        this.linkQualit = linkQualit;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setHasBattery(boolean hasBattery) {
        this.hasBattery = hasBattery;
    }

    public PowerSupply getPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(PowerSupply powerSupply) {
        this.powerSupply = powerSupply;
    }

    public void setBatteryElectricity(int batteryElectricity) {
        this.batteryElectricity = batteryElectricity;
    }

    public void setBatteryRestTime(long batteryRestTime) {
        this.batteryRestTime = batteryRestTime;
    }

    public void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public void setHumidityAbsolute(double humidityAbsolute) {
        this.humidityAbsolute = humidityAbsolute;
    }

    public void setHumidityRelative(double humidityRelative) {
        this.humidityRelative = humidityRelative;
    }

    public int getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(int airQuality) {
        this.airQuality = airQuality;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public void setPm2_5(double pm2_5) {
        this.pm2_5 = pm2_5;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public void setCo(double co) {
        this.co = co;
    }

    public SwitchState getSwitchState() {
        return switchState;
    }

    public void setSwitchState(SwitchState switchState) {
        this.switchState = switchState;
    }

    public void setSwitchCurrentPower(double switchCurrentPower) {
        this.switchCurrentPower = switchCurrentPower;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public void setLightColorRed(int lightColorRed) {
        this.lightColorRed = lightColorRed;
    }

    public void setLightColorGreen(int lightColorGreen) {
        this.lightColorGreen = lightColorGreen;
    }

    public void setLightColorBlue(int lightColorBlue) {
        this.lightColorBlue = lightColorBlue;
    }
}
