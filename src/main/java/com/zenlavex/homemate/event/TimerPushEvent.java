/*
 * Timer push event pairing an operation type code with a MessagePush object, both replaceable
 * through setters after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessagePush;

/**
 * Description:定时推送事件
 *
 */
public class TimerPushEvent extends BaseEvent {

    //操作类型
    private int type;
    private MessagePush messagePush;

    public TimerPushEvent(int command, int result, int msgId, int type, MessagePush messagePush) {
        super(command, result, msgId);
        this.type = type;
        this.messagePush = messagePush;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessagePush getMessagePush() {
        return messagePush;
    }

    public void setMessagePush(MessagePush messagePush) {
        this.messagePush = messagePush;
    }

    /**
     * Prints only type and messagePush; command, result and message id from the base event are
     * left out, unlike StartLearningResultEvent, which appends them.
     */
    @Override
    public String toString() {
        return "TimerPushEvent{" +
                "type=" + type +
                ", messagePush=" + messagePush +
                '}';
    }
}
