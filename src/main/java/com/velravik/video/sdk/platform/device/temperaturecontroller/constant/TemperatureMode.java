/*
 * Converts temperature preset mode codes 1 to 5 to constants and back; getTemperatureMode tests
 * each constant in declaration order and stops at the first match.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:温控器温度模式值
 */

public enum TemperatureMode {
    COMFORTABLE(1),

    ENERGY_SAVING(2),

    UNAVAILABLE(3),

    OUTDOOR(4),

    CUSTOM(5),;

    private int mode;

    TemperatureMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static TemperatureMode getTemperatureMode(int mode) {
        if (mode == COMFORTABLE.mode) {
            return COMFORTABLE;
        } else if (mode == ENERGY_SAVING.mode) {
            return ENERGY_SAVING;
        } else if (mode == UNAVAILABLE.mode) {
            return UNAVAILABLE;
        } else if (mode == OUTDOOR.mode) {
            return OUTDOOR;
        } else if (mode == CUSTOM.mode) {
            return CUSTOM;
        }
        // Since no constant uses 0, getTemperatureMode(0) returns null, as does any code above 5.
        return null;
    }
}
