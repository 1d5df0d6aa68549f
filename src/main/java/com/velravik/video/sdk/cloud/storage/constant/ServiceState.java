package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 用户某类云服务的开通状态. 从未购买或已过期的服务, 平台答 NOT_OPEN
 */
public enum ServiceState {

    NOT_OPEN(0), //未开通或已过期
    OPEN(1); //已开通

    private int num;

    ServiceState(int num) {
        this.num = num;
    }

    /**
     * 获取 state 值对应的 ServiceState
     *
     * @return 无效值返回 null
     */
    public static ServiceState getType(int num) {
        for (ServiceState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
