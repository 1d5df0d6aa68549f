/*
 * Gives the integer codes for accepting or declining a family invitation, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 处理家庭邀请的操作
 */
public enum InvitationAction {

    AGREE(1),  //同意
    REFUSE(2); //拒绝

    private int value;

    InvitationAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
