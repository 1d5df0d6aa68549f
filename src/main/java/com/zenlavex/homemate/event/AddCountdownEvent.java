/*
 * Result of adding a countdown, holding the base command, serial and result together with the
 * Countdown object, which a handler may replace later through setCountdown.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Countdown;

/**
 * 添加激活一键操作返回结果
 */
public class AddCountdownEvent extends BaseEvent {

    private Countdown countdown;

    public AddCountdownEvent(int cmd,int serial, int result, Countdown countdown) {
        super( cmd,serial, result);
        this.countdown = countdown;
    }

    public Countdown getCountdown() {
        return countdown;
    }

    public void setCountdown(Countdown countdown) {
        this.countdown = countdown;
    }
}
