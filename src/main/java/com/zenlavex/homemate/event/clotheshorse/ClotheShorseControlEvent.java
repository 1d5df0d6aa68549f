/*
 * Reply to a clothes-horse control request. Both constructors set the uid, and the longer one also
 * records which device was controlled; the setter can replace that device value later.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Function:晒衣架控制的回复
 */
public class ClotheShorseControlEvent extends BaseEvent {

    private String deviceId;

    /**
     * This class declares no uid field of its own, so this line assigns the field inherited from
     * BaseEvent.
     */
    public ClotheShorseControlEvent(String uid, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.uid = uid;
    }

    public ClotheShorseControlEvent(String uid, int cmd, int errorCode, int index, String deviceId) {
        this(uid, cmd, errorCode, index);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public String toString() {
        // The text carries only deviceId and leaves out uid and the base fields.
        return "ClotheShorseControlEvent{" +
                ", deviceId=" + deviceId +"}";
    }
}
