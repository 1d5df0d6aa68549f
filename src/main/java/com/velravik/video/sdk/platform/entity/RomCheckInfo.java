/*
 * Result of a firmware version check for one device. Every field has a getter and setter, and the
 * class is Serializable so it can be stored or passed as bytes.
 */
package com.velravik.video.sdk.platform.entity;

import java.io.Serializable;

/**
 * 设备固件版本检查结果
 */
public class RomCheckInfo implements Serializable {

    /**
     * Fixed serial version id, so serialized instances stay readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    /**
     * Set separately from the two version strings. Nothing here compares newestRomVersion with
     * currentRomVersion, so the flag holds whatever the caller stores.
     */
    private boolean hasUpdate;
    private String newestRomVersion;
    private String currentRomVersion;
    private String changeLog;
    /**
     * The creation time is 0 until set. No default is filled in.
     */
    private long createTime;
    private String downloadUrl;
    /**
     * The checksum is stored as a given string. This class neither computes it nor checks it
     * against the downloaded file.
     */
    private String fileMd5;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getNewestRomVersion() {
        return newestRomVersion;
    }

    public void setNewestRomVersion(String newestRomVersion) {
        this.newestRomVersion = newestRomVersion;
    }

    public String getCurrentRomVersion() {
        return currentRomVersion;
    }

    public void setCurrentRomVersion(String currentRomVersion) {
        this.currentRomVersion = currentRomVersion;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
