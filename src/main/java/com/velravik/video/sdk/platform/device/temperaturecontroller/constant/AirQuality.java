/*
 * Converts the air quality grade between its integer code and enum form, with 1 the best grade
 * through 4 the worst as the names order them.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:空气质量
 */

public enum AirQuality {
    EXCELLENT(1),

    GOOD(2),

    MIDDLE(3),

    WORSE(4),;

    private int quality;

    AirQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public static AirQuality getAirQuality(int quality) {
        if (quality == EXCELLENT.quality) {
            return EXCELLENT;
        } else if (quality == GOOD.quality) {
            return GOOD;
        } else if (quality == MIDDLE.quality) {
            return MIDDLE;
        } else if (quality == WORSE.quality) {
            return WORSE;
        }
        // A code of 0 or 5 matches none of the four grades and returns null instead of a default.
        return null;
    }

}
