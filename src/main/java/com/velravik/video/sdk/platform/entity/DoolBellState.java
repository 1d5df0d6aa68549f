/*
 * Push message subtype that adds a report id and a DoorbellAction to what PushMsg already carries.
 * Both start null and are filled through setters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.entity.PushMsg;

/**
 * 门铃状态消息
 */
public class DoolBellState extends PushMsg {

    private String reportId;
    private DoorbellAction doorbellAction;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public DoorbellAction getDoorbellAction() {
        return doorbellAction;
    }

    public void setDoorbellAction(DoorbellAction doorbellAction) {
        this.doorbellAction = doorbellAction;
    }
}
