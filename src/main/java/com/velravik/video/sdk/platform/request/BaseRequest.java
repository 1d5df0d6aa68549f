package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 平台请求体的公共部分. 每个请求对象由 JsonBody 序列化为一次平台调用的 JSON 请求体:
 * cmd 为命令名, request_id 为调用方的请求id, 子类的字段为该命令的参数.
 */
public abstract class BaseRequest {

    public final String cmd;
    public final int request_id;

    protected BaseRequest(PlatformCmd cmd, int requestId) {
        this.cmd = cmd.name();
        this.request_id = requestId;
    }

    /**
     * 位置以 "经度,纬度" 发送, 没有位置时发送 ","
     */
    protected static String locationCode(Location location) {
        return location == null ? "," : location.toString();
    }
}
