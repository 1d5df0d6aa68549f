/*
 * Maps a cloud-service order's payment method to its code, 1 to 3, and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 云服务订单的支付方式
 */
public enum PaymentMethod {

    ALIPAY(1), //支付宝
    WECHAT(2), //微信
    PAYPAL(3); //PayPal

    private int num;

    PaymentMethod(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 payment_methods 值对应的 PaymentMethod
     *
     * @return 无效值返回 null
     */
    public static PaymentMethod getPaymentMethod(int num) {
        // Codes start at 1, so a 0 from the server returns null, as does anything above 3.
        for (PaymentMethod paymentMethod : values()) {
            if (paymentMethod.num == num) {
                return paymentMethod;
            }
        }
        return null;
    }
}
