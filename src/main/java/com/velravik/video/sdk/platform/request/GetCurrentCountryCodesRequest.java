/*
 * Request for the caller's current country code, carrying nothing but the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取当前所在的国家代码
 */
public class GetCurrentCountryCodesRequest extends BaseRequest {

    public GetCurrentCountryCodesRequest(int requestId) {
        super(PlatformCmd.getCurrentCountryCodes, requestId);
    }
}
