/*
 * Parameters for the appUpdateCheck command: app version name and code, app id, check type, patch
 * versions, user type, package name, last modification time, device id, ptt_model, ptt_identify,
 * os_bite and OS version. Each constructor argument is stored unchanged in the matching snake_case
 * field.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 应用更新检查
 */
public class AppUpdateCheckRequest extends BaseRequest {

    private final String app_version;
    private final int app_code;
    private final String app_id;
    private final int check_type;
    /**
     * The array is kept by reference, so changing it after construction changes what the request
     * holds. Null is accepted.
     */
    private final int[] patch_versions;
    private final int user_type;
    private final String package_name;
    private final long last_modify_time;
    private final String device_id;
    private final String ptt_model;
    private final String ptt_identify;
    private final String os_bite;
    private final String os_version;

    public AppUpdateCheckRequest(int requestId, String appVersion, int appCode, String appId, int checkType, int[] patchVersions, int userType, String packageName, long lastModifyTime, String deviceId, String pttModel, String pttIdentify, String osBite, String osVersion) {
        super(PlatformCmd.appUpdateCheck, requestId);
        this.app_version = appVersion;
        this.app_code = appCode;
        this.app_id = appId;
        this.check_type = checkType;
        this.patch_versions = patchVersions;
        this.user_type = userType;
        this.package_name = packageName;
        this.last_modify_time = lastModifyTime;
        this.device_id = deviceId;
        this.ptt_model = pttModel;
        this.ptt_identify = pttIdentify;
        this.os_bite = osBite;
        this.os_version = osVersion;
    }
}
