/*
 * Result of deleting a group, carrying the gateway or device uid and the group id with command,
 * serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 删除群组返回event
 */
public class DeleteGroupEvent extends BaseEvent {

    /**
     * 网关或设备的uId
     */
    private String uid;
    private String groupId;

    /**
     * Takes uid and groupId before cmd, serial and result, unlike the events that start with cmd.
     */
    public DeleteGroupEvent(String uid, String groupId, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.groupId = groupId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "DeleteGroupEvent{" +
                "uid='" + uid + '\'' +
                ", groupId=" + groupId +
                "} " + super.toString();
    }
}
