/*
 * Codes for a family member's confirmation choice: 1 to agree, 2 to refuse.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 家庭成员确认操作
 */
public enum ConfirmAction {

    AGREE(1),  //同意
    REFUSE(2); //拒绝

    private int num;

    ConfirmAction(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
