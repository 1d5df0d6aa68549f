/*
 * Maps a cloud-service order's payment state, unpaid (0), paid (1) or closed (2), to its code and
 * back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 云服务订单的支付状态
 */
public enum PaymentState {

    UNPAID(0), //未支付
    PAID(1),   //已支付
    CLOSED(2); //已关闭

    private int num;

    PaymentState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 state 值对应的 PaymentState
     *
     * @return 无效值返回 null
     */
    public static PaymentState getPaymentType(int num) {
        // Codes 0 to 2 match. For example, 3 returns null.
        for (PaymentState paymentState : values()) {
            if (paymentState.num == num) {
                return paymentState;
            }
        }
        return null;
    }
}
