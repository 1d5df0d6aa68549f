/*
 * Carries the created Timing with cmd, serial and result; it uses the BaseEvent constructor
 * without a uid, and toString includes the timing.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;

/**
 * 添加定时的返回event, with the timing the gateway created.
 */
public class AddTimerEvent extends BaseEvent {

    private Timing timing;

    public AddTimerEvent(int cmd, int serial, int result, Timing timing) {
        super(cmd, serial, result);
        this.timing = timing;
    }

    public Timing getTiming() {
        return timing;
    }

    @Override
    public String toString() {
        return "AddTimerEvent{" + super.toString() + ", timing=" + timing + '}';
    }
}
