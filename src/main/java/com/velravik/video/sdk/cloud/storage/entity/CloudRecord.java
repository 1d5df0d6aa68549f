/*
 * Mutable bean for one cloud recording segment, filled through setters. toString lists all five
 * fields, which makes it usable for logging.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;

/**
 * 云录像片段
 */
public class CloudRecord {

    private String deviceId;
    private int channel;
    private long startTime;
    /**
     * The segment length as an int. Its unit is not fixed by this class.
     */
    private int length;
    /**
     * Plan or alarm. It can be null when it comes from CloudRecordType.getCloudRecordType with a
     * number other than 1 or 2.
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

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "CloudRecord{deviceId=" + deviceId + ", channel=" + channel + ", startTime=" + startTime
                + ", length=" + length + ", type=" + type + "}";
    }
}
