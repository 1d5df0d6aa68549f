/*
 * Reports a home name change result, keeping the uid in its own field for getUid.
 */
package com.zenlavex.homemate.event;

public class ModifyHomeNameEvent extends BaseEvent {

    private String uid;

    public ModifyHomeNameEvent(String uid, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
