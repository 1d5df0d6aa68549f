/*
 * Describes one cloud recording segment by the device id and channel it came from, a start time, a
 * length and a CloudRecordType. Values are set one by one after construction, and no end time is
 * stored.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.CloudRecordType;

/**
 * 云录像
 */
public class CloudRecord {

    private String deviceId;
    private int channel;
    /**
     * No end time is stored, so callers work it out from startTime and length, and must use the
     * same units for both.
     */
    private long startTime;
    private int length;
    /**
     * type stays null until set, so getType can return null.
     */
    private CloudRecordType type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public CloudRecordType getType() {
        return type;
    }

    public void setType(CloudRecordType type) {
        this.type = type;
    }
}
