/*
 * Mutable holder for one client update description. It keeps a version string, a download url, an
 * MD5 string for the file, release notes text and an update time as a long, all filled through
 * setters after construction.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 客户端版本更新信息
 */
public class ClientUpdateInfo {

    private String version;
    private String url;
    private String fileMD5;
    private String updateInfo;
    /**
     * updateTime stays 0 until it is set.
     */
    private long updateTime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
