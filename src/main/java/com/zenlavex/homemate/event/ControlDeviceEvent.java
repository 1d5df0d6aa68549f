/*
 * Result of a device control command, carrying the device uid and, when supplied, the Action sent.
 * The uid shadows BaseEvent's and is read and written through the overridden getUid and setUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Action;

/**
 * 设备控制的结果Event
 */
public class ControlDeviceEvent extends BaseEvent{

    /**
     * 设备的uId
     */
    private String uid;

    /**
     * Null when the four-argument constructor is used.
     */
    private Action action;

    public ControlDeviceEvent(String uid, int cmd, int serial,  int result) {
        super(cmd,serial, result);
        this.uid = uid;
    }

    public ControlDeviceEvent(String uid,int cmd,int serial,  int result,Action action) {
        // Delegates to the shorter constructor so the uid is set in one place, then adds the
        // action.
        this(uid,cmd,serial, result);
        this.action = action;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ControlDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", action=" + action +
                "} " + super.toString();
    }
}
