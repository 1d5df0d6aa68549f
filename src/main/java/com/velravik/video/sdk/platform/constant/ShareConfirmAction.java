/*
 * Code for how a share is confirmed. CONFIRM_SET, the only value, is 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 分享的确认方式
 */
public enum ShareConfirmAction {

    CONFIRM_SET(1); //直接确认设置

    private int type;

    ShareConfirmAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
