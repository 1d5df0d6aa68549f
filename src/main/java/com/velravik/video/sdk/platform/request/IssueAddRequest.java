/*
 * Request that files a feedback issue, bundling the report text, contact, attachment list, and
 * details of the app, phone and network it came from. The constructor copies each argument into
 * the field of matching meaning, with no checks.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 提交反馈问题
 */
public class IssueAddRequest extends BaseRequest {

    private final int type_id;
    private final String user_id;
    private final String title;
    private final String content;
    private final String contact;
    private final List<String> attachment;
    private final int app_id;
    private final String phone_id;
    private final String phone_brand;
    private final String phone_model;
    private final String phone_version;
    private final String app_version;
    private final String ip;
    private final String netmask;
    private final String gateway;
    private final String dns;
    private final String net_type;
    private final String remark;

    /**
     * Arguments are positional and most are String, so swapping two, such as netmask and gateway,
     * still compiles; keep call sites in this exact order.
     */
    public IssueAddRequest(int requestId, int typeId, String userId, String title, String content, String contact, List<String> attachment, int appId, String phoneId, String phoneBrand, String phoneModel, String phoneVersion, String appVersion, String ip, String netmask, String gateway, String dns, String netType, String remark) {
        super(PlatformCmd.issueAdd, requestId);
        this.type_id = typeId;
        this.user_id = userId;
        this.title = title;
        this.content = content;
        this.contact = contact;
        // The attachment list is stored by reference, not copied.
        this.attachment = attachment;
        this.app_id = appId;
        this.phone_id = phoneId;
        this.phone_brand = phoneBrand;
        this.phone_model = phoneModel;
        this.phone_version = phoneVersion;
        this.app_version = appVersion;
        this.ip = ip;
        this.netmask = netmask;
        this.gateway = gateway;
        this.dns = dns;
        this.net_type = netType;
        this.remark = remark;
    }
}
