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
    private String centerDeviceId;
    private OnlineType onlineType;
    private WorkState workStatus;
    private int linkQualit;
    private int deviceStatus;
    private boolean hasBattery;
    private PowerSupply powerSupply;
    private int batteryElectricity;
    private long batteryRestTime;
    private int batteryCapacity;
    private double humidityAbsolute;
    private double humidityRelative;
    private int airQuality;
    private double pm10;
    private double pm2_5;
    private double no2;
    private double so2;
    private double o3;
    private double co;
    private SwitchState switchState;
    private double switchCurrentPower;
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

    public String getCenterDeviceId() {
        return centerDeviceId;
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

    public int getLinkQualit() {
        return linkQualit;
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

    public boolean isHasBattery() {
        return hasBattery;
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

    public int getBatteryElectricity() {
        return batteryElectricity;
    }

    public void setBatteryElectricity(int batteryElectricity) {
        this.batteryElectricity = batteryElectricity;
    }

    public long getBatteryRestTime() {
        return batteryRestTime;
    }

    public void setBatteryRestTime(long batteryRestTime) {
        this.batteryRestTime = batteryRestTime;
    }

    public int getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public double getHumidityAbsolute() {
        return humidityAbsolute;
    }

    public void setHumidityAbsolute(double humidityAbsolute) {
        this.humidityAbsolute = humidityAbsolute;
    }

    public double getHumidityRelative() {
        return humidityRelative;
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

    public double getPm10() {
        return pm10;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public double getPm2_5() {
        return pm2_5;
    }

    public void setPm2_5(double pm2_5) {
        this.pm2_5 = pm2_5;
    }

    public double getNo2() {
        return no2;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public double getSo2() {
        return so2;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public double getO3() {
        return o3;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public double getCo() {
        return co;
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

    public double getSwitchCurrentPower() {
        return switchCurrentPower;
    }

    public void setSwitchCurrentPower(double switchCurrentPower) {
        this.switchCurrentPower = switchCurrentPower;
    }

    public int getLightBrightness() {
        return lightBrightness;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public int getLightColorRed() {
        return lightColorRed;
    }

    public void setLightColorRed(int lightColorRed) {
        this.lightColorRed = lightColorRed;
    }

    public int getLightColorGreen() {
        return lightColorGreen;
    }

    public void setLightColorGreen(int lightColorGreen) {
        this.lightColorGreen = lightColorGreen;
    }

    public int getLightColorBlue() {
        return lightColorBlue;
    }

    public void setLightColorBlue(int lightColorBlue) {
        this.lightColorBlue = lightColorBlue;
    }
}
