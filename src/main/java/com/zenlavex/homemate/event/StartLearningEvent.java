/*
 * Start-learning event that stores a uid in its own field and returns it through the overridden
 * getUid.
 */
package com.zenlavex.homemate.event;

public class StartLearningEvent extends BaseEvent {
    private String uid;

    public StartLearningEvent(String uid, int command, int result, int msgId) {
        super(command, result, msgId);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
