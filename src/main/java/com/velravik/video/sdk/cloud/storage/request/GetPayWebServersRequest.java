/*
 * Asks for the address of the payment server; the request holds nothing beyond the command and the
 * request id.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取支付服务器的地址
 */
public class GetPayWebServersRequest extends BaseRequest {

    public GetPayWebServersRequest(int requestId) {
        super(PlatformCmd.getPayWebServers, requestId);
    }
}
