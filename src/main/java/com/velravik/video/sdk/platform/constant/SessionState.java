package com.velravik.video.sdk.platform.constant;

/**
 * 平台会话状态
 */
public enum SessionState {

    ONLINE,  //已登录
    OFFLINE, //未登录或已登出
    INVALID; //会话被服务器结束(如登录失效), 需要重新登录

    /**
     * 获取服务器返回码对应的会话状态. 0 表示会话正常, 其他结束会话的返回码都对应 INVALID.
     */
    public static SessionState getSessionState(int code) {
        return code == 0 ? ONLINE : INVALID;
    }
}
