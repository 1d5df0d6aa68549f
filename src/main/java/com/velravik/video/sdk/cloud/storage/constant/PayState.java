package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 订单的支付状态
 */
public enum PayState {

    UNPAID(0), //未支付
    SUCCESS(1); //支付成功

    private int num;

    PayState(int num) {
        this.num = num;
    }

    /**
     * 获取 state 值对应的 PayState
     *
     * @return 无效值返回 null
     */
    public static PayState getType(int num) {
        for (PayState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
