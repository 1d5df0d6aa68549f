/*
 * Maps a socket's switch_status to OFF (0) or ON (1) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 插座开关状态
 */
public enum SwitchState {

    OFF(0), //关
    ON(1);  //开

    private int num;

    SwitchState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 switch_status 值对应的 SwitchState
     *
     * @return 无效值返回 null
     */
    public static SwitchState getSwitchState(int num) {
        // Any value other than 0 or 1 returns null.
        for (SwitchState switchState : values()) {
            if (switchState.num == num) {
                return switchState;
            }
        }
        return null;
    }
}
