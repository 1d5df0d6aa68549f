/*
 * Request for an app manual address, keyed by app type and language.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取应用手册网址
 */
public class GetAppManualUrlRequest extends BaseRequest {

    private final int app_type;
    private final String lang_type;

    public GetAppManualUrlRequest(int requestId, AppType appType, String langType) {
        super(PlatformCmd.getAppManualUrl, requestId);
        // The enum is reduced to its number with getNum, so a null appType throws
        // NullPointerException.
        this.app_type = appType.getNum();
        this.lang_type = langType;
    }
}
