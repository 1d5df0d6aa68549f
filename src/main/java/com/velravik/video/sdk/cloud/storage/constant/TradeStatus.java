/*
 * Holds the only trade status this code reports. getStatus returns the wire string that SUCCESS
 * carries.
 */
package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 上报给平台验签的交易状态
 */
public enum TradeStatus {

    SUCCESS("TRADE_SUCCESS"); //交易成功

    private String status;

    TradeStatus(String status) {
        this.status = status;
    }

    /**
     * @return 请求中发送的 trade_status
     */
    public String getStatus() {
        return status;
    }
}
