package com.velravik.video.sdk.platform.constant;

/**
 * 设备工作状态
 */
public enum WorkState {

    OFFLINE(-1), //离线
    OFF(0),      //关闭
    ON(1);       //开启

    private int num;

    WorkState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 state 值对应的 WorkState
     *
     * @return 无效值返回 null
     */
    public static WorkState getWorkState(int num) {
        for (WorkState workState : values()) {
            if (workState.num == num) {
                return workState;
            }
        }
        return null;
    }
}
