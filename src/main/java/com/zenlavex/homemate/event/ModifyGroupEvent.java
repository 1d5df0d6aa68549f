/*
 * Reports a group change result, with the uid kept in this class.
 */
package com.zenlavex.homemate.event;

public class ModifyGroupEvent extends BaseEvent {
    private String uid;

    public ModifyGroupEvent(String uid, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Prints the uid, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "ModifyGroupEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
