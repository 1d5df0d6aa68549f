package com.zenlavex.homemate.device.velravik;

import com.velravik.video.comm.entity.PushMsg;

import java.io.Serializable;

/**
 * A camera alarm message with the day it was created ("yyyy-MM-dd"), the key the alarm lists group
 * and cache it by. Two entries are equal when they hold the same message id.
 */
public class FormatPushMsg implements Serializable {
    private PushMsg pushMsg;
    private String createDate;

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FormatPushMsg)) {
            return false;
        }
        PushMsg other = ((FormatPushMsg) o).pushMsg;
        if (pushMsg == null || other == null) {
            return pushMsg == other;
        }
        return pushMsg.getMsgId() == null ? other.getMsgId() == null : pushMsg.getMsgId().equals(other.getMsgId());
    }

    @Override
    public int hashCode() {
        return pushMsg == null || pushMsg.getMsgId() == null ? 0 : pushMsg.getMsgId().hashCode();
    }
}
