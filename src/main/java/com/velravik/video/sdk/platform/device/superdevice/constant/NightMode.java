/*
 * Converts the night vision flag between its integer form, 1 for OPEN and 0 for CLOSE, and the
 * enum constant.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * 描述:夜视模式
 */

public enum NightMode {

    OPEN(1),

    CLOSE(0),;

    private int mode;

    NightMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static NightMode getNightMode(int mode) {
        if (OPEN.mode == mode) {
            return OPEN;
        } else if (CLOSE.mode == mode) {
            return CLOSE;
        }
        // Any value other than 0 or 1 returns null.
        return null;
    }
}
