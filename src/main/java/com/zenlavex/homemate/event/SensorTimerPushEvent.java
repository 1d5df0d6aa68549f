/*
 * Bundles a timer-related push notice for the user. The base constructor takes cmd, serial and
 * result, and this class adds a mode type and a MessagePush payload, both replaceable later
 * through setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessagePush;

/**
 * 定时布防,定时撤防状态下，
 * 推送通知用户有倒计时提醒
 */
public class SensorTimerPushEvent extends BaseEvent {

    /**
     * 0：离家模式  1：休息模式
     */
    private int type;
    private MessagePush messagePush;

    public SensorTimerPushEvent(int cmd, int serial, int result, int type, MessagePush messagePush) {
        super(cmd, serial, result);
        // type is stored without a range check, so values other than the documented 0 and 1 pass
        // through unchanged.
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

    @Override
    public String toString() {
        // Prints, for example, SensorTimerPushEvent{type=1, messagePush=null} when no push was
        // given; the BaseEvent fields are left out.
        return "SensorTimerPushEvent{" +
                "type=" + type +
                ", messagePush=" + messagePush +
                '}';
    }
}
