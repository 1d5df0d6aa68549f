/*
 * Result event for adding a remote binding, holding a uid beside the cmd, error code and index
 * that the base class keeps.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.event.BaseEvent;

public class AddRemoteBindEvent extends BaseEvent {

    private String uid;

    public AddRemoteBindEvent(String uid, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // The output ends with the base class's own text after the closing brace.
        return "AddRemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
