/*
 * Converts between the is_exist integer and whether the platform knows a device, through getValue
 * and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备是否存在于平台
 */
public enum ExistState {

    NOT_EXIST(0), //不存在
    EXIST(1);     //存在

    private int value;

    ExistState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 is_exist 值对应的 ExistState
     *
     * @return 无效值返回 null
     */
    public static ExistState getType(int value) {
        for (ExistState existState : values()) {
            if (existState.value == value) {
                return existState;
            }
        }
        // Codes other than 0 and 1, such as -1, yield null.
        return null;
    }
}
