/*
 * Maps valve status between integer and constant, where 0 means both valves closed, 1 only the
 * cooling valve open, 2 only the heating valve open and 3 both open.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:阀门状态监测
 */

public enum ValveState {

    NONE(0),//都不打开

    ONLY_REFRIGERATION(1),//仅冷凝阀打开

    ONLY_HEATING(2),//仅采暖阀打开

    BOTH(3),//都打开

    ;

    private int state;

    ValveState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static ValveState getValveState(int state) {
        if (state == NONE.state) {
            return NONE;
        } else if (state == ONLY_REFRIGERATION.state) {
            return ONLY_REFRIGERATION;
        } else if (state == ONLY_HEATING.state) {
            return ONLY_HEATING;
        } else if (state == BOTH.state) {
            return BOTH;
        }
        // Values outside 0 to 3 return null; the lookup compares whole values, so the codes are
        // not decoded bit by bit.
        return null;
    }
}
