package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 对象修改的结果
 */
public enum ModifyState {

    MODIFY_SUCCESS(0), //修改成功
    MODIFY_FAILED(1); //修改失败

    private int num;

    ModifyState(int num) {
        this.num = num;
    }

    /**
     * 获取 state 值对应的 ModifyState
     *
     * @return 无效值返回 null
     */
    public static ModifyState getModifyState(int num) {
        for (ModifyState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
