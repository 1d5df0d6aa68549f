package com.zenlavex.homemate.bo.infopush;

import com.zenlavex.homemate.bo.InfoPushMsg;

/**
 * 实体推送监听器
 */
public interface OnInfoPushListener {
    /**
     * 收到信息推送.
     *
     * @param msg 信息推送
     */
    void onInfoPush(InfoPushMsg msg);
}
