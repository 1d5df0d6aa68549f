package com.zenlavex.homemate.bo.clotheshorse;

import java.io.Serializable;

/**
 * 晾衣架全部状态: the states and the countdowns together.
 */
public class ClotheShorseAllStatus implements Serializable {
    private String uid;
    private String deviceId;
    private String exceptionInfo;
    private String exceptionInfoTime;
    private String heatDryingState;
    private String heatDryingStateTime;
    private int heatDryingTime;
    private String lightingState;
    private String lightingStateTime;
    private int lightingTime;
    private String mainSwitchState;
    private String mainSwitchStateTime;
    private int motorPosition;
    private String motorPositionTime;
    private String motorState;
    private String motorStateTime;
    private String sterilizingState;
    private String sterilizingStateTime;
    private int sterilizingTime;
    private String windDryingState;
    private String windDryingStateTime;
    private int windDryingTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public String getExceptionInfoTime() {
        return exceptionInfoTime;
    }

    public void setExceptionInfoTime(String exceptionInfoTime) {
        this.exceptionInfoTime = exceptionInfoTime;
    }

    public String getHeatDryingState() {
        return heatDryingState;
    }

    public void setHeatDryingState(String heatDryingState) {
        this.heatDryingState = heatDryingState;
    }

    public String getHeatDryingStateTime() {
        return heatDryingStateTime;
    }

    public void setHeatDryingStateTime(String heatDryingStateTime) {
        this.heatDryingStateTime = heatDryingStateTime;
    }

    public int getHeatDryingTime() {
        return heatDryingTime;
    }

    public void setHeatDryingTime(int heatDryingTime) {
        this.heatDryingTime = heatDryingTime;
    }

    public String getLightingState() {
        return lightingState;
    }

    public void setLightingState(String lightingState) {
        this.lightingState = lightingState;
    }

    public String getLightingStateTime() {
        return lightingStateTime;
    }

    public void setLightingStateTime(String lightingStateTime) {
        this.lightingStateTime = lightingStateTime;
    }

    public int getLightingTime() {
        return lightingTime;
    }

    public void setLightingTime(int lightingTime) {
        this.lightingTime = lightingTime;
    }

    public String getMainSwitchState() {
        return mainSwitchState;
    }

    public void setMainSwitchState(String mainSwitchState) {
        this.mainSwitchState = mainSwitchState;
    }

    public String getMainSwitchStateTime() {
        return mainSwitchStateTime;
    }

    public void setMainSwitchStateTime(String mainSwitchStateTime) {
        this.mainSwitchStateTime = mainSwitchStateTime;
    }

    public int getMotorPosition() {
        return motorPosition;
    }

    public void setMotorPosition(int motorPosition) {
        this.motorPosition = motorPosition;
    }

    public String getMotorPositionTime() {
        return motorPositionTime;
    }

    public void setMotorPositionTime(String motorPositionTime) {
        this.motorPositionTime = motorPositionTime;
    }

    public String getMotorState() {
        return motorState;
    }

    public void setMotorState(String motorState) {
        this.motorState = motorState;
    }

    public String getMotorStateTime() {
        return motorStateTime;
    }

    public void setMotorStateTime(String motorStateTime) {
        this.motorStateTime = motorStateTime;
    }

    public String getSterilizingState() {
        return sterilizingState;
    }

    public void setSterilizingState(String sterilizingState) {
        this.sterilizingState = sterilizingState;
    }

    public String getSterilizingStateTime() {
        return sterilizingStateTime;
    }

    public void setSterilizingStateTime(String sterilizingStateTime) {
        this.sterilizingStateTime = sterilizingStateTime;
    }

    public int getSterilizingTime() {
        return sterilizingTime;
    }

    public void setSterilizingTime(int sterilizingTime) {
        this.sterilizingTime = sterilizingTime;
    }

    public String getWindDryingState() {
        return windDryingState;
    }

    public void setWindDryingState(String windDryingState) {
        this.windDryingState = windDryingState;
    }

    public String getWindDryingStateTime() {
        return windDryingStateTime;
    }

    public void setWindDryingStateTime(String windDryingStateTime) {
        this.windDryingStateTime = windDryingStateTime;
    }

    public int getWindDryingTime() {
        return windDryingTime;
    }

    public void setWindDryingTime(int windDryingTime) {
        this.windDryingTime = windDryingTime;
    }

    public String getUid() {
        return uid;
    }
}
