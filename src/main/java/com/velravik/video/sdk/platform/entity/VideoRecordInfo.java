/*
 * Describes one recording: device and channel, RecordType, storage site, path, size, start time
 * and length, each set through a setter without checks.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.device.constant.RecordType;

/**
 * 设备录像
 */
public class VideoRecordInfo {

    private String deviceId;
    private int channel;
    private RecordType type;
    /**
     * The storage site is set but has no getter in this class.
     */
    private RecordStoreSite site;
    private String path;
    /**
     * The size is a long, so it can pass the int range.
     */
    private long size;
    private long startTime;
    /**
     * The length is an int, 0 until set. Nothing rejects negative values.
     */
    private int length;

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

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public void setSite(RecordStoreSite site) {
        this.site = site;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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
}
