/*
 * Translates wind speed setting codes, with 1 the highest, 3 the lowest and 4 automatic, between
 * integers and constants through getValue and getWindSpeed.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:风速
 */

public enum WindSpeed {
    HIGH(1),

    MIDDLE(2),

    LOW(3),

    AUTO(4),;

    private int value;

    WindSpeed(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static WindSpeed getWindSpeed(int value) {
        if (value == HIGH.value) {
            return HIGH;
        } else if (value == MIDDLE.value) {
            return MIDDLE;
        } else if (value == LOW.value) {
            return LOW;
        } else if (value == AUTO.value) {
            return AUTO;
        }
        // 0 and values above 4 return null; the codes run from high to low, so a larger code does
        // not mean a faster fan.
        return null;
    }
}
