package com.zenlavex.homemate.device.hub;

/**
 * A hub state change for the screens: the hub's uid (null for the current one), what changed and
 * its new status. Posted with status 1 when a hub upgrade has ended.
 */
public class HubEvent {
    private String uid;
    private int type;
    private int status;

    public HubEvent(String uid, int type, int status) {
        this.uid = uid;
        this.type = type;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "HubEvent{uid=" + uid + ", type=" + type + ", status=" + status + "}";
    }
}
