/*
 * Reads a GetBatteryStatus reply. getBatteryType turns battery_type into a BatteryType, and
 * getBatteryLevel returns battery_level.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetBatteryStatusResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public BatteryType getBatteryType() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return BatteryType.getBatteryType(body.battery_type);
    }

    public int getBatteryLevel() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.battery_level;
    }

    static class Body {
        /**
         * battery_type goes through BatteryType.getBatteryType, while battery_level is returned
         * unchanged with no range check.
         */
        int battery_type;
        int battery_level;
    }
}
