/*
 * Plain holder of a single count, not a BaseEvent, so it has no cmd or serial.
 */
package com.zenlavex.homemate.event;

/**
 * 意见反馈的未读回复数
 */
public class FeedBackEvent {

    private int unreadCount;

    public FeedBackEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
