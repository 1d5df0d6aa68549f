package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.RecordPlanState;

/**
 * 录像计划. The tmp fields hold the last state the device confirmed; Connection.setRecordPlan
 * commits the working fields into them on success and restores the working fields from them on
 * failure. A plan made by the caller has confirmed nothing yet: its snapshot is an empty week.
 */
public class RecordPlan {

    private int id;
    String startTime;
    String endTime;
    boolean[] week;
    RecordPlanState status;
    String tmpStartTime;
    String tmpEndTime;
    boolean[] tmpWeek = new boolean[0];
    RecordPlanState tmpStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean[] getWeek() {
        return week;
    }

    public void setWeek(boolean[] week) {
        this.week = week;
    }

    public RecordPlanState getStatus() {
        return status;
    }

    public void setStatus(RecordPlanState status) {
        this.status = status;
    }
}
