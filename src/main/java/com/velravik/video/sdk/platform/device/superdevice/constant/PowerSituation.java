/*
 * Maps the integer power source code, 1 for external, 2 for battery and 3 for solar, to an enum
 * constant and back; the lookup compares against each constant's stored value in declaration
 * order.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * 描述:电源情况
 */

public enum PowerSituation {

    EXTERNAL_POWER(1),
    BATTERY(2),
    SOLAR_ENERGY(3),
    ;

    private int value;

    PowerSituation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PowerSituation getPowerSituation(int value) {
        if (value == EXTERNAL_POWER.value) {
            return EXTERNAL_POWER;
        } else if (value == BATTERY.value) {
            return BATTERY;
        } else if (value == SOLAR_ENERGY.value) {
            return SOLAR_ENERGY;
        }
        // Codes outside 1 to 3, including 0, give null.
        return null;

    }
}
