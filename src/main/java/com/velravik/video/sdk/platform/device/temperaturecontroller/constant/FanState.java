/*
 * Represents the fan speed state as an integer from 0 for stopped up to 3 for high speed;
 * getFanState walks the constants and returns the matching one.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

public enum FanState {
    NO_WORK(0),

    LOW_SPEED(1),

    MIDDLE_SPEED(2),

    HIGH_SPEED(3),;

    private int state;

    FanState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static FanState getFanState(int state) {
        if (state == NO_WORK.state) {
            return NO_WORK;
        } else if (state == LOW_SPEED.state) {
            return LOW_SPEED;
        } else if (state == MIDDLE_SPEED.state) {
            return MIDDLE_SPEED;
        } else if (state == HIGH_SPEED.state) {
            return HIGH_SPEED;
        }
        // Values outside 0 to 3 return null, so a caller reading state 4 gets no constant rather
        // than HIGH_SPEED.
        return null;
    }
}
