/*
 * Parameters for the appVerCheck command: check id and type, OS version and type, ptt_model,
 * ptt_identify, os_bite, and the current app version name and code. Each argument is copied
 * unchanged into its field.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取客户端最新版本信息
 */
public class AppVerCheckRequest extends BaseRequest {

    private final String check_id;
    private final int check_type;
    private final String os_version;
    private final String ptt_model;
    private final String ptt_identify;
    private final int os_type;
    /**
     * Here os_bite is an int, while AppUpdateCheckRequest holds it as a String.
     */
    private final int os_bite;
    private final String app_version;
    private final int app_code;

    public AppVerCheckRequest(int requestId, String checkId, int checkType, String osVersion, String pttModel, String pttIdentify, int osType, int osBite, String appVersion, int appCode) {
        super(PlatformCmd.appVerCheck, requestId);
        this.check_id = checkId;
        this.check_type = checkType;
        this.os_version = osVersion;
        this.ptt_model = pttModel;
        this.ptt_identify = pttIdentify;
        this.os_type = osType;
        this.os_bite = osBite;
        this.app_version = appVersion;
        this.app_code = appCode;
    }
}
