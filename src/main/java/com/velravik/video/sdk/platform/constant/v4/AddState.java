/*
 * Converts between the is_added integer and a device's add state, through getValue and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备添加状态
 */
public enum AddState {

    NOT_ADDED(0),      //未被添加
    ADDED_BY_ME(1),    //被自己添加
    ADDED_BY_OTHER(2); //被他人添加

    private int value;

    AddState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 is_added 值对应的 AddState
     *
     * @return 无效值返回 null
     */
    public static AddState getType(int value) {
        for (AddState addState : values()) {
            if (addState.value == value) {
                return addState;
            }
        }
        // Any code outside 0 to 2, such as 3, reaches here, so callers must handle null.
        return null;
    }
}
