/*
 * Holds the integer codes for accepting or rejecting a request to join a family, read through
 * getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 处理加入家庭申请的操作
 */
public enum ApplycationAction {

    AGREE(1),  //同意
    REFUSE(2); //拒绝

    private int value;

    ApplycationAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
