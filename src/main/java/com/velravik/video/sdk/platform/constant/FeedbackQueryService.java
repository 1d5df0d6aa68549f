/*
 * Feedback category code for queries. ALL, the only value, is 0.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 查询的反馈服务分类
 */
public enum FeedbackQueryService {

    ALL(0); //全部分类

    private int num;

    FeedbackQueryService(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
