/*
 * Result event for setting a clothes-horse time, keeping its own uid, which the overridden getUid
 * returns.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

public class ClotheshorseTimeSetEvent extends BaseEvent {
    private String uid;

    public ClotheshorseTimeSetEvent(String uid, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
