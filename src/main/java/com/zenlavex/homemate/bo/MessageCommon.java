/*
 * Extends Message with a sequence number, an isPush setting and a free-form params string. Each
 * field has a plain getter and setter that stores any value without checks.
 */
package com.zenlavex.homemate.bo;

public class MessageCommon extends Message {
    private int sequence;//序号
    private int isPush;//是否推送 0：不推送 大于0：推送间隔秒数
    private String params;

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
