/*
 * Reports a scene-bind change result, with the uid held in this class.
 */
package com.zenlavex.homemate.event;

public class ModifySceneBindEvent extends BaseEvent {


    private String uid;

    public ModifySceneBindEvent(String uid, int cmd, int serial, int result) {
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
        return "ModifySceneBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
