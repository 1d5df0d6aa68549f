/*
 * Per-device counters and an abnormal message, filled through setters. Only the device id has a
 * getter.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 设备统计信息
 */
public class StatisticalInfo {

    private String deviceId;
    private String centerDeviceId;
    private String abnormalMsg;
    /**
     * The counts are plain ints, each 0 until set. Negative values are kept as given.
     */
    private int noResponseNum;
    private int unlockingNum;
    private int refuseNum;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCenterDeviceId(String centerDeviceId) {
        this.centerDeviceId = centerDeviceId;
    }

    public void setAbnormalMsg(String abnormalMsg) {
        this.abnormalMsg = abnormalMsg;
    }

    public void setNoResponseNum(int noResponseNum) {
        this.noResponseNum = noResponseNum;
    }

    public void setUnlockingNum(int unlockingNum) {
        this.unlockingNum = unlockingNum;
    }

    public void setRefuseNum(int refuseNum) {
        this.refuseNum = refuseNum;
    }
}
