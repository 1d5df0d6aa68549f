/*
 * Converts the temperature unit a thermostat uses, 1 for Celsius and 2 for Fahrenheit, between its
 * integer type code and the enum.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:温控标志 温控器使用的 温度单位类型
 */

public enum TemperatureUnit {
    CENTIGRADE(1),//摄氏度

    FAHRENHEIT(2);//华氏度

    int type;

    TemperatureUnit(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static TemperatureUnit getTemperatureUnit(int type) {
        if (type == CENTIGRADE.type) {
            return CENTIGRADE;
        } else if (type == FAHRENHEIT.type) {
            return FAHRENHEIT;
        }
        // Codes other than 1 and 2, including 0, return null.
        return null;
    }

}
