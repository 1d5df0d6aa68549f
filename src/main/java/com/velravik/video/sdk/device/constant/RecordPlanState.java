/*
 * Recording plan switch coded 0 for CLOSE and 1 for OPEN.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 录制计划状态
 */
public enum RecordPlanState {

    CLOSE(0),
    OPEN(1);

    private int num;

    RecordPlanState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Converts a code back to a constant; values other than 0 or 1 return null.
     */
    public static RecordPlanState getRecordPlanState(int num) {
        if (num == CLOSE.num)
            return CLOSE;
        if (num == OPEN.num)
            return OPEN;

        return null;
    }
}
