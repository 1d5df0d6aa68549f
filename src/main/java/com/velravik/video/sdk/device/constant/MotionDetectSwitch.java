/*
 * Motion-detection switch coded 0 for CLOSE and 1 for OPEN, converted both ways through getState
 * and getMotionDetectSwitch.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 移动侦测开关状态
 */
public enum MotionDetectSwitch {

    CLOSE(0),
    OPEN(1);

    private int state;

    MotionDetectSwitch(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


    /**
     * 获取移动侦测开关状态
     *
     * @param state 操作方式值(可用getState获取)
     * @return 移动侦测开关状态值
     * @throws IllegalArgumentException Unsupport Open Type
     */
    public static MotionDetectSwitch getMotionDetectSwitch(int state) {
        if (CLOSE.state == state) {
            return CLOSE;
        }
        if (OPEN.state == state) {
            return OPEN;
        }
        // Unlike the plan-status lookup, an unknown state is rejected: getMotionDetectSwitch(2)
        // throws IllegalArgumentException, so callers passing device data should be ready to catch
        // it.
        throw new IllegalArgumentException("MotionDetectSwitch: UnSupport argument");
    }
}
