/*
 * Reports a scene-bind delete result, keeping the uid in its own field, which getUid returns.
 */
package com.zenlavex.homemate.event;

public class DeleteSceneBindEvent extends BaseEvent {

    private String uid;

    public DeleteSceneBindEvent(String uid, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
