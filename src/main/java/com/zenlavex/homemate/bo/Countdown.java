/*
 * Adds countdown state to an inherited Action: its own id, a pause flag, a start time and a
 * length, each kept as a plain field with a getter and setter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 倒计时表 (countdown): a countdown of a device, with the action it runs (the Action part).
 */
public class Countdown extends Action implements Serializable {
    private String countdownId;
    /**
     * Pause flag kept as an int, not a boolean; this class sets no range on it.
     */
    private int isPause;
    private int startTime;
    /**
     * Length of the countdown; its unit is not fixed in this class.
     */
    private int time;

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
