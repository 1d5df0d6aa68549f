/*
 * Stores, per user and keyed by pushId, a push flag, a message type, a time window as two texts, a
 * week int, a task id and an authorized id, on top of BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 消息推送设置表 (messagePush): whether and when a kind of message is pushed.
 */
public class MessagePush extends BaseBo implements Serializable {
    private int authorizedId;
    /**
     * The window's end as text; compare it only with times in the same format.
     */
    private String endTime;
    /**
     * Push flag as an int, not a boolean; no range is set here.
     */
    private int isPush;
    private String pushId;
    private String startTime;
    /**
     * Task id as text; nothing here checks what it names.
     */
    private String taskId;
    private int type;
    private String userId;
    /**
     * Week as one int; how days are coded in it is not fixed here.
     */
    private int week;

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
