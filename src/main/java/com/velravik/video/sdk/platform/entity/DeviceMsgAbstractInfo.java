/*
 * Per-device message summary filled through setters, and only the device id can be read back. The
 * latest message is held by reference as a PushMsg. The read time and the unread count stay 0
 * until set.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.entity.PushMsg;

/**
 * 设备消息摘要: 最新一条消息, 已读时间和未读数
 */
public class DeviceMsgAbstractInfo {

    private String deviceId;
    private PushMsg lastestPushMsg;
    private long readTime;
    private int unReadCount;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastestPushMsg(PushMsg lastestPushMsg) {
        this.lastestPushMsg = lastestPushMsg;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
