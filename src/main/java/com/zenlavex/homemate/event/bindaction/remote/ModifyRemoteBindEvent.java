/*
 * Result event for modifying a remote binding, holding a uid beside the cmd, error code and index
 * that the base class keeps.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.event.BaseEvent;

public class ModifyRemoteBindEvent extends BaseEvent {

    private String uid;

    public ModifyRemoteBindEvent(String uid, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // The output is the class name and uid, followed by the base class's own text.
        return "ModifyRemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
