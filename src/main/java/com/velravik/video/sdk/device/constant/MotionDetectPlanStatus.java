/*
 * Open and closed states of a motion-detection plan, coded 1 and 0.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 移动侦测开关状态
 */
public enum MotionDetectPlanStatus {

    CLOSE(0),
    OPEN(1);

    private int status;

    MotionDetectPlanStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    /**
     * 获取移动侦测开关状态
     *
     * @param status 操作方式值(可用getStatus获取)
     * @return 移动侦测开关状态值
     */
    public static MotionDetectPlanStatus getMotionDetectPlanStatus(int status) {
        // Only 1 gives OPEN; every other value, including 2 or -1, is read as CLOSE, so this
        // lookup never returns null.
        return (OPEN.status == status) ? OPEN : CLOSE;
    }
}
