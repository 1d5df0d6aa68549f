/*
 * Reply to a latest-message query; the message list is filled in after construction rather than
 * through the constructor.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Message;

import java.util.List;

/**
 * 查询最新消息的返回event
 */
public class QueryLastMessageEvent extends BaseEvent {

    public QueryLastMessageEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }

    /**
     * 每个设备最新的一条消息
     */
    private List<Message> messageList;

    /**
     * Null until setMessageList is called.
     */
    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * The list is stored as passed, not copied.
     */
    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }
}
