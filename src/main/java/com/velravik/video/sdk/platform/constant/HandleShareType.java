/*
 * Codes for answering a share notice: 1 accepts, 2 refuses.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 接收分享通知的处理操作
 */
public enum HandleShareType {

    ACCEPT(1), //接受
    REFUSE(2); //拒绝

    private int num;

    HandleShareType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
