/*
 * Names a group of timers for one device and records, on top of BaseBo's fields, whether the group
 * is paused. The pause flag is an int rather than a boolean.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 定时组表 (timingGroup): a group of timings of a device.
 */
public class TimingGroup extends BaseBo implements Serializable {
    private String deviceId;
    private int isPause;
    private String name;
    /**
     * Timing has a field of the same name, through which a timing can point at its group.
     */
    private String timingGroupId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }
}
