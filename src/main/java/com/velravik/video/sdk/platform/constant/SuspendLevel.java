/*
 * Codes for how prominently a message floats: 0 none, 1 normal, 2 high.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 消息悬浮等级
 */
public enum SuspendLevel {

    NONE(0),   //不悬浮
    NORMAL(1), //普通
    HIGH(2);   //高

    private int num;

    SuspendLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
