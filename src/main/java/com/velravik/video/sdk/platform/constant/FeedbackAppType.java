/*
 * Source application code for feedback. ANDROID, the only value, is 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 反馈来源的应用类型
 */
public enum FeedbackAppType {

    ANDROID(1); //Android 客户端

    private int num;

    FeedbackAppType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
