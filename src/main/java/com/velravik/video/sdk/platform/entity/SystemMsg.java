/*
 * One system message tied to a device, with a numeric id, a SystemMsgType, body text, a creation
 * time and a read flag.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.SystemMsgType;

/**
 * 系统消息
 */
public class SystemMsg {

    private int id;
    private String deviceId;
    private SystemMsgType systemMsgType;
    /**
     * The body is stored as given and has no getter here.
     */
    private String msgBody;
    private long createTime;
    /**
     * False until setHasRead is called, so a fresh object reads as unread.
     */
    private boolean hasRead;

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

    public SystemMsgType getSystemMsgType() {
        return systemMsgType;
    }

    public void setSystemMsgType(SystemMsgType systemMsgType) {
        this.systemMsgType = systemMsgType;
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

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
