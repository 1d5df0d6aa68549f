package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 服务是否已绑定到设备通道 (b_used)
 */
public enum UseType {

    UNUSED(0), //未使用
    USED(1); //已使用

    private int num;

    UseType(int num) {
        this.num = num;
    }

    /**
     * 获取 b_used 值对应的 UseType
     *
     * @return 无效值返回 null
     */
    public static UseType getType(int num) {
        for (UseType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
