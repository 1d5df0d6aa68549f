/*
 * Result of deleting a device, keyed by the device uid in a field that shadows BaseEvent's and is
 * read through the overridden getUid.
 */
package com.zenlavex.homemate.event;

/**
 * 删除设备event
 */
public class DeleteDeviceEvent extends BaseEvent{

    /**
     * 设备的uId
     */
    private String uid;

    public DeleteDeviceEvent(String uid,int cmd,int serial,  int result) {
        super(cmd,serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "DeleteDeviceEvent{" +
                "uid='" + uid + '\'' +
                '}';
    }

}
