/*
 * Collects what is needed to play one cloud recording. It holds the RecordStoreSite, a path, a
 * play time, a format version, audio and video type codes, and storage access details made up of
 * bucket, host, secretId and secretKey. Every field is plain mutable state set after construction,
 * so callers must fill the access fields before using them together with the path.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.RecordStoreSite;

/**
 * 云录像的播放信息
 */
public class CloudRecordPlayInfo {

    private RecordStoreSite site;
    private String path;
    /**
     * playTime is kept exactly as passed, with no unit conversion.
     */
    private long playTime;
    private int version;
    private int audioType;
    private int videoType;
    /**
     * bucket, host and the secretId and secretKey pair describe storage access for path; they are
     * plain strings that stay null until set.
     */
    private String bucket;
    private String secretId;
    private String secretKey;
    private String host;

    public void setSite(RecordStoreSite site) {
        this.site = site;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
