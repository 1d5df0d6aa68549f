/*
 * Holds a message query response. The constructor forwards only cmd, serial and result, and the
 * common and security lists are filled afterwards through their setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;

import java.util.List;

public class QueryUserMessageEvent extends BaseEvent {
    /**
     * commonList为普通消息，securityList为安防消息
     */
    private List<MessageCommon> messageCommonList;
    private List<MessageSecurity> messageSecurityList;

    public QueryUserMessageEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }

    /**
     * Returns null until setMessageCommonList has been called, so callers must check before
     * iterating; the security list behaves the same way.
     */
    public List<MessageCommon> getMessageCommonList() {
        return messageCommonList;
    }

    public void setMessageCommonList(List<MessageCommon> messageCommonList) {
        this.messageCommonList = messageCommonList;
    }

    public List<MessageSecurity> getMessageSecurityList() {
        return messageSecurityList;
    }

    public void setMessageSecurityList(List<MessageSecurity> messageSecurityList) {
        this.messageSecurityList = messageSecurityList;
    }
}
