/*
 * Holds a device's reported description: its API and ROM version strings, channel count, id,
 * numeric type, name, serial number, and the SD card's total and free sizes. Every field is a
 * plain bean property with no checks, so strings stay null and numbers stay 0 until a setter runs.
 */
package com.velravik.video.sdk.device.entity;

/**
 * 设备详细信息
 */
public class DeviceDetails {

    private String apiVersion;
    /**
     * channelNum is a bare count, and nothing here ties it to any list of channels.
     */
    private int channelNum;
    private String deviceId;
    private int deviceType;
    private String name;
    private String romVersion;
    /**
     * sdcardFree and sdcardSize are longs with no unit fixed here. Nothing keeps free at or below
     * size, so used space computed as size minus free goes negative if the two are reported
     * inconsistently.
     */
    private long sdcardFree;
    private long sdcardSize;
    private String sn;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public long getSdcardFree() {
        return sdcardFree;
    }

    public void setSdcardFree(long sdcardFree) {
        this.sdcardFree = sdcardFree;
    }

    public long getSdcardSize() {
        return sdcardSize;
    }

    public void setSdcardSize(long sdcardSize) {
        this.sdcardSize = sdcardSize;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
