/*
 * Describes one entry of a motion detection schedule: its number, the weekdays it covers, its
 * start and end times as strings, and its status.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.MotionDetectPlanStatus;

/**
 * 移动侦测时间计划
 */
public class MotionDetectPlan {

    private int no;
    /**
     * weekCount is held apart from weekArray and is never checked against its length.
     */
    private int weekCount;
    private int[] weekArray;
    /**
     * Times are kept as the strings given, with no format parsed or checked, so an end before the
     * start is not rejected.
     */
    private String startTime;
    private String endTime;
    private MotionDetectPlanStatus motionDetectPlanStatus;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public int[] getWeekArray() {
        return weekArray;
    }

    public void setWeekArray(int[] weekArray) {
        this.weekArray = weekArray;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public MotionDetectPlanStatus getMotionDetectPlanStatus() {
        return motionDetectPlanStatus;
    }

    public void setMotionDetectPlanStatus(MotionDetectPlanStatus motionDetectPlanStatus) {
        this.motionDetectPlanStatus = motionDetectPlanStatus;
    }
}
