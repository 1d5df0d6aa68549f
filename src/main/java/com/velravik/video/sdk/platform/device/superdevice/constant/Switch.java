/*
 * Holds a general on/off state used for alert and light controls, stored as 0 for CLOSE and 1 for
 * OPEN.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * 描述:开关状态通用：
 */

public enum Switch {
    CLOSE(0),//关闭警戒或关灯
    OPEN(1);//打开警戒或开灯

    private int state;

    Switch(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static Switch getSwitch(int state) {
        if (state == CLOSE.state) {
            return CLOSE;
        } else if (state == OPEN.state) {
            return OPEN;
        }
        // Any state besides 0 and 1 returns null, so a negative or out-of-range value is not
        // rejected with an error.
        return null;
    }
}
