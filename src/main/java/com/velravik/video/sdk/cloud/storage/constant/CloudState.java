package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 设备通道的云存储状态
 */
public enum CloudState {

    NOT_OPEN(0), //未开通或已过期
    OPENED(1); //已开通

    private int num;

    CloudState(int num) {
        this.num = num;
    }

    /**
     * 获取 state 值对应的 CloudState
     *
     * @return 无效值返回 null
     */
    public static CloudState getCloudState(int num) {
        for (CloudState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
