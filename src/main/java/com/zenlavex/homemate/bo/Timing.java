package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 定时表: one timer of a device, with the action it runs (the Action part) and when.
 */
public class Timing extends Action implements Serializable {
    private int hour;
    private int isHD;
    private int isPause;
    private int minute;
    private String resourceId;
    private int second;
    private int showIndex;
    private String timingGroupId;
    private String timingId;
    private int timingType;
    private int typeId;
    private int week;
    /**
     * Modify-request values that have no column in the timing table.
     */
    private String timingDate;
    private int enable;
    private int state;
    private String remark;
    private int degree;
    private String extra;

    public Timing() {
    }

    /**
     * Builds a timing for a modify request. repeat is the week mask, time the hour and sort the
     * show index.
     */
    public Timing(String uid, String userName, String timingId, String timingName, String timingDate, int timingType,
                  int repeat, int time, int minute, int second, int enable, int isPause, int state, String remark,
                  int sort, int degree, String extra) {
        setUid(uid);
        setUserName(userName);
        this.timingId = timingId;
        setName(timingName);
        this.timingDate = timingDate;
        this.timingType = timingType;
        this.week = repeat;
        this.hour = time;
        this.minute = minute;
        this.second = second;
        this.enable = enable;
        this.isPause = isPause;
        this.state = state;
        this.remark = remark;
        this.showIndex = sort;
        this.degree = degree;
        this.extra = extra;
    }

    /**
     * Takes the device, command, values and IR data of the action.
     */
    public void setAction(Action action) {
        Action.setData(this, action);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getIsHD() {
        return isHD;
    }

    public void setIsHD(int isHD) {
        this.isHD = isHD;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public int getTimingType() {
        return timingType;
    }

    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
