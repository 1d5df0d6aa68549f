/*
 * Turns the screen display switch value, 1 for shown and 0 for hidden, into its enum constant and
 * back.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:屏显开关值
 */

public enum ScreenDisplay {

    DISPLAY(1),

    HIDE(0),;

    private int value;

    ScreenDisplay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ScreenDisplay getScreenDisplay(int value) {
        if (value == DISPLAY.value) {
            return DISPLAY;
        } else if (value == HIDE.value) {
            return HIDE;
        }
        // Any other integer yields null, so callers cannot treat null as HIDE.
        return null;
    }
}
