/*
 * Gives the integer codes sent to pause or resume a device, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 暂停或恢复设备
 */
public enum SuspendAction {

    RESUME(0),  //恢复
    SUSPEND(1); //暂停

    private int value;

    SuspendAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
