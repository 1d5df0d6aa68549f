/*
 * Stop-learning reply storing a uid in its own field, returned by the overridden getUid; uid is
 * the first constructor argument.
 */
package com.zenlavex.homemate.event;

/**
 * @Description :停止学习返回事件处理
 */
public class StopLearningEvent extends BaseEvent {
    private String uid;

    public StopLearningEvent(String uid, int command, int result, int msgId) {
        super(command, result, msgId);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
