package com.velravik.video.sdk.platform.http.request;

import com.velravik.video.sdk.http.request.Request;

/**
 * 平台 V4 接口的请求, 发往 V4 的家庭, 设备, 消息, 注册和命令服务器. 请求体与旧接口相同, 是由请求对象生成的 JSON.
 */
public class V4Request extends Request {

    public V4Request(String url) {
        super(url);
    }
}
