/*
 * Submits a payment result to the platform for signature checking. Every value is stored as given
 * except the trade status, which is stored as its status string.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 把支付结果提交给平台验签
 */
public class UserOrderCloudCheckRequest extends BaseRequest {

    private final String order_id;
    private final String trade_status;
    private final String trade_no;
    private final String seller_id;
    private final String buyer_id;
    private final String subject;
    private final String total_fee;
    private final String sign;
    private final String sign_type;
    private final String notify_id;

    public UserOrderCloudCheckRequest(int requestId, String orderId, TradeStatus tradeStatus, String tradeNo, String sellerId, String buyerId, String subject, String totalFee, String sign, String signType, String notifyId) {
        super(PlatformCmd.userOrderCloudCheck, requestId);
        this.order_id = orderId;
        // A null tradeStatus throws NullPointerException here, before any other field is set.
        this.trade_status = tradeStatus.getStatus();
        this.trade_no = tradeNo;
        this.seller_id = sellerId;
        this.buyer_id = buyerId;
        this.subject = subject;
        // total_fee is a String here, unlike the double fees in the order entities, so text such
        // as "9.90" is kept exactly, with no rounding or reformatting.
        this.total_fee = totalFee;
        this.sign = sign;
        this.sign_type = signType;
        this.notify_id = notifyId;
    }
}
