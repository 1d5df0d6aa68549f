/*
 * Makes a setMemRemark request that names one member by home_guid and user_guid and carries the
 * remark. All strings are stored as given, so an empty or null remark passes through unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 设置家庭成员的备注名
 */
public class SetMemRemarkRequest extends BaseRequest {

    private final String home_guid;
    private final String user_guid;
    private final String remark;

    public SetMemRemarkRequest(int requestId, String homeGuid, String userGuid, String remark) {
        super(PlatformCmd.setMemRemark, requestId);
        this.home_guid = homeGuid;
        this.user_guid = userGuid;
        this.remark = remark;
    }
}
