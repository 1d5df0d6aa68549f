package com.velravik.video.sdk.device.constant;

/**
 * 连接、视频、音频、对讲的操作状态
 */
public enum OperationState {

    IDLE(0),
    STARTING(1),
    STARTED(2),
    STOPING(3);

    private int num;

    OperationState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Maps the session's state code; any unknown code counts as IDLE.
     */
    public static OperationState getOperationState(int num) {
        if (num == STARTING.num)
            return STARTING;
        if (num == STARTED.num)
            return STARTED;
        if (num == STOPING.num)
            return STOPING;
        return IDLE;
    }
}
