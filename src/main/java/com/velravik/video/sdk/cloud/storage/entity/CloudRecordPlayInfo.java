/*
 * Carries what playback needs to locate a cloud recording: storage site, host, bucket, path and
 * offset, plus codec, version, file index and timing values. It is a plain setter-filled bean.
 * Only path, offset, bucket and host can be read back.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.comm.constant.RecordStoreSite;

/**
 * 云录像的播放信息: 存储位置, 所在主机/bucket/路径和偏移
 */
public class CloudRecordPlayInfo {

    /**
     * The storage site, held as a RecordStoreSite value.
     */
    private RecordStoreSite site;
    private String path;
    /**
     * The position within the object at path, read back through getOffset.
     */
    private long offset;
    private int videoType;
    private int audioType;
    private String bucket;
    /**
     * The host that serves the bucket. Together with bucket and path, it locates the recording.
     */
    private String host;
    private int version;
    private int fileIndex;
    private long startTime;
    private int timeLen;

    public void setSite(RecordStoreSite site) {
        this.site = site;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
}
