/*
 * Adds to Message the same three fields as MessageCommon: a sequence number, the isPush setting
 * and a params string. Each has a plain getter and setter with no validation.
 */
package com.zenlavex.homemate.bo;

/**
 * 安防告警
 */

public class MessageSecurity extends Message {
    private int sequence;//序号
    private int isPush;//是否推送 0：不推送 大于0：推送间隔秒数
    private String params;//客户端自己使用,网关不管这个字段

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
