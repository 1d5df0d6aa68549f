/*
 * Describes one recording segment on the SD card: a start time, a RecordType and a length.
 * startTime and length are longs with no unit fixed here, and neither is checked.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.RecordType;

/**
 * SD 卡录像片段
 */
public class RecordInfo {

    private long startTime;
    private RecordType recordType;
    private long length;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
