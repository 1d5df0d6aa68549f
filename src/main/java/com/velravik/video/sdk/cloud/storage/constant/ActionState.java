/*
 * Bind or unbind action. getNum gives the integer that stands for it: 1 to bind, 0 to unbind.
 */
package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 服务与设备通道的绑定动作
 */
public enum ActionState {

    BIND(1), //绑定
    UNBIND(0); //解绑

    private int num;

    ActionState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
