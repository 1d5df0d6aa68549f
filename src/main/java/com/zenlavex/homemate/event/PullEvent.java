/*
 * Serializable signal asking for server data to be pulled. Callers set only the logined flag,
 * once, through the constructor, and type stays TYPE_LOGIN because nothing here changes it.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

/**
 * 获取服务器数据事件主要用于登录成功后，获取服务器数据
 */
public class PullEvent implements Serializable {
    /**
     * 表示是由登录成功导致的拉取数据
     */
    public static final int TYPE_LOGIN = 1;

    private int type = TYPE_LOGIN;
    /**
     * 只有登录的时候，才有效。logined==true,说明由登录触发的拉数据；为false，则是由接收到消息上报触发的拉取数据。
     */
    private boolean logined;

    /**
     * Instantiates a new Pull event.
     *
     * @param logined true:登陆成功后启动拉取服务器数据操作
     */
    public PullEvent(boolean logined) {
        this.logined = logined;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    public boolean isLogined() {
        return logined;
    }

    @Override
    public String toString() {
        // Both fields appear in the text: for example, new PullEvent(true) prints
        // PullEvent{type=1, logined=true}.
        return "PullEvent{" +
                "type=" + type +
                ", logined=" + logined +
                '}';
    }
}
