/*
 * Gives the integer codes for removing or adding a favourite, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 收藏操作
 */
public enum CollectAction {

    CANCEL(0),  //取消收藏
    COLLECT(1); //收藏

    private int value;

    CollectAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
