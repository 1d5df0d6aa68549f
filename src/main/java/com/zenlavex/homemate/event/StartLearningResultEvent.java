/*
 * Result of a start-learning request: a uid kept in its own field and a DeviceIr object, both set
 * only through the constructor.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;

/**
 * @Description :开始学习返回事件处理
 */
public class StartLearningResultEvent extends BaseEvent {
    private String uid;
    private DeviceIr deviceIr;

    /**
     * Argument order is cmd, uid, result, unlike StartLearningEvent, which takes uid first.
     */
    public StartLearningResultEvent(int cmd, String uid, int result, int msgId, DeviceIr deviceIr) {
        super(cmd, result, msgId);
        this.uid = uid;
        this.deviceIr = deviceIr;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public DeviceIr getDeviceIr() {
        return deviceIr;
    }

    @Override
    public String toString() {
        return "StartLearningResultEvent{" +
                "uid='" + uid + '\'' +
                ", deviceIr=" + deviceIr +
                "} " + super.toString();
    }
}
