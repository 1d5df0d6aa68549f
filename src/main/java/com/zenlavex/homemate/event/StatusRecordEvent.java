/*
 * Operation-record event holding a device id and a list of status records as public fields, using
 * the base constructor that also takes the uid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.StatusRecord;

import java.util.List;

/**
 * @Description :操作记录 事件处理
 */
public class StatusRecordEvent extends BaseEvent {
    public List<StatusRecord> statusRecordList;

    public String deviceId;

    public StatusRecordEvent(int command, int result, String uid, int msgId,
                             String deviceId, List<StatusRecord> statusRecordList) {
        super(command, result, uid, msgId);
        this.statusRecordList = statusRecordList;
        this.deviceId = deviceId;
    }
}
