/*
 * Holds one system message: a numeric id, the device it concerns, its type, the raw body text, a
 * creation time and whether it has been read. The fields are plain storage with no checks.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.SysMsgType;

/**
 * 系统消息
 */
public class SysMsgInfo {

    private int id;
    private String deviceId;
    private SysMsgType sysMsgType;
    private String msgBody;
    private long createTime;
    /**
     * Starts false, so a message built without setRead(true) counts as unread. The getter follows
     * the boolean isRead naming.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSysMsgType(SysMsgType sysMsgType) {
        this.sysMsgType = sysMsgType;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
