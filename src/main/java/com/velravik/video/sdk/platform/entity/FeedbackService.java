/*
 * Feedback category: a numeric id, which has a getter, and a description, which is only set.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 反馈服务分类
 */
public class FeedbackService {

    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
