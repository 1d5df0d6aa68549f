/*
 * Extends Action with a timer's schedule (hour, minute, second and week) plus pause, group, type
 * and display-order fields. The full constructor fills the inherited action fields through
 * Action's setters and assigns the schedule fields directly. setAction copies another action's
 * data into this one through Action.setData.
 */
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
     * Leaves every field of Timing at its default, 0 or null, for code that fills a timing through
     * its setters.
     */
    public Timing() {
    }

    /**
     * Builds a timing for a modify request, its arguments in the order of CmdManage.modifyTimerCmd
     * (as AddTimer.startAddTimer's are in addTimerCmd's).
     */
    public Timing(String uid, String userName, String timingId, String deviceId, String command, int value1,
                  int value2, int value3, int value4, int hour, int minute, int second, int week, String name,
                  int freq, int pluseNum, String pluseData) {
        setUid(uid);
        setUserName(userName);
        // The parameters follow the command's order, so timingId comes third, before deviceId.
        // Most arguments besides the ints are Strings, so two swapped arguments would still
        // compile; callers must keep this exact order.
        this.timingId = timingId;
        setDeviceId(deviceId);
        setCommand(command);
        setValue1(value1);
        setValue2(value2);
        setValue3(value3);
        setValue4(value4);
        // hour, minute, second and week are stored without range checks. isHD, isPause,
        // resourceId, showIndex, timingGroupId, timingType and typeId are not parameters, so they
        // stay 0 or null.
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.week = week;
        setName(name);
        setFreq(freq);
        setPluseNum(pluseNum);
        setPluseData(pluseData);
    }

    /**
     * Takes the device, command, values and IR data of the action.
     */
    public void setAction(Action action) {
        // Passes this timing as the target, so the copied data lands in the Action part of this
        // object.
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
