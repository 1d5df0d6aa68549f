/*
 * Reports a scene change result, with the uid held in this class.
 */
package com.zenlavex.homemate.event;

public class ModifySceneEvent extends BaseEvent {

    private String uid;

    public ModifySceneEvent(String uid, int cmd, int serial, int result) {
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
        return "ModifySceneEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
