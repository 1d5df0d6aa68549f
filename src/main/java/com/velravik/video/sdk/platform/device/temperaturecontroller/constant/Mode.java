/*
 * Maps thermostat operating mode codes 1 to 5 (cooling, heating, dehumidifying, fan only, auto) to
 * constants; getValue returns the code and getMode reverses it.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:温控器模式
 */

public enum Mode {
    REFRIGETATION(1),//制冷

    HEATING(2),//制热

    DEHUMIDIFIERS(3),//除湿

    BLAST(4),//送风

    AUTO(5),//自动
    ;


    private int value;

    Mode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Mode getMode(int value) {
        if (value == REFRIGETATION.value) {
            return REFRIGETATION;
        } else if (value == HEATING.value) {
            return HEATING;
        } else if (value == DEHUMIDIFIERS.value) {
            return DEHUMIDIFIERS;
        } else if (value == BLAST.value) {
            return BLAST;
        } else if (value == AUTO.value) {
            return AUTO;
        }
        // 0 and anything above 5 fall through every comparison to null; for example getMode(6)
        // returns null, not AUTO.
        return null;
    }
}
