/*
 * Wraps one pushed info message. Unlike the other events it has no base class, so it carries no
 * command, serial or result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.InfoPushMsg;

/**
 * 信息推送内容
 */
public class InfoPushEvent {

    private InfoPushMsg infoPushMsg;

    public InfoPushEvent(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }

    public InfoPushMsg getInfoPushMsg() {
        return infoPushMsg;
    }

    public void setInfoPush(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }
}
