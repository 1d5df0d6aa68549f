/*
 * Codes for deleting system messages: 1 removes a given message, 2 removes all of them.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 删除系统消息的方式
 */
public enum DeleteMessageType {

    SINGLE(1), //删除指定消息
    ALL(2);    //删除全部消息

    private int type;

    DeleteMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
