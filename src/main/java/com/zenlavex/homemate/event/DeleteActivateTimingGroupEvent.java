/*
 * Result of deleting a timing group, carrying the id of the affected TimingGroup with command,
 * serial and result; the id can be replaced through its setter.
 */
package com.zenlavex.homemate.event;

/**
 * 删除定时成功返回结果
 */
public class DeleteActivateTimingGroupEvent extends BaseEvent {

    private String timingGroupId;

    public DeleteActivateTimingGroupEvent(int cmd, int serial, int result, String timingGroupId) {
        super( cmd,serial, result);
        this.timingGroupId = timingGroupId;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }

    public void setTimingGroupId(String timingGroupId) {
        this.timingGroupId = timingGroupId;
    }
}
