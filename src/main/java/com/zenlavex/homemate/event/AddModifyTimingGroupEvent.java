/*
 * Result of adding or modifying a timing group, carrying the TimingGroup and its list of Timing
 * entries with the base command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;

import java.util.List;

/**
 * 添加定时返回结果
 */
public class AddModifyTimingGroupEvent extends BaseEvent {

    private TimingGroup timingGroup;
    /**
     * Stored as passed without a copy, so later changes the caller makes to the list show up here
     * too.
     */
    private List<Timing> timings;

    public AddModifyTimingGroupEvent(int cmd,int serial, int result, TimingGroup timingGroup, List<Timing> timings) {
        super( cmd,serial, result);
        this.timingGroup = timingGroup;
        this.timings = timings;
    }

    public TimingGroup getTimingGroup() {
        return timingGroup;
    }

    public void setTimingGroup(TimingGroup timingGroup) {
        this.timingGroup = timingGroup;
    }

    public List<Timing> getTimings() {
        return timings;
    }

    public void setTimings(List<Timing> timings) {
        this.timings = timings;
    }
}
