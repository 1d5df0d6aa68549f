/*
 * Request for the country code list; isCheck and isShow are plain int flags passed through as
 * given, with no check on their values.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取国家代码列表
 */
public class GetCountryCodesRequest extends BaseRequest {

    private final int is_check;
    private final int is_show;

    public GetCountryCodesRequest(int requestId, int isCheck, int isShow) {
        super(PlatformCmd.getCountryCodes, requestId);
        this.is_check = isCheck;
        this.is_show = isShow;
    }
}
