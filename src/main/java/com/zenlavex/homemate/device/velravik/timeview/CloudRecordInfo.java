package com.zenlavex.homemate.device.velravik.timeview;

import com.velravik.video.sdk.device.constant.RecordType;

/**
 * One recording shown on the time line: start time and length in milliseconds, and whether it was
 * recorded by plan or by alarm.
 */
public class CloudRecordInfo {
    private String deviceId;
    private int channel;
    private long startTime;
    private long length;
    private RecordType recordType;

    public CloudRecordInfo(String deviceId, int channel, long startTime, long length, RecordType recordType) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.startTime = startTime;
        this.length = length;
        this.recordType = recordType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLength() {
        return length;
    }

    public RecordType getRecordType() {
        return recordType;
    }
}
