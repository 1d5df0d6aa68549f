/*
 * Carries a hub upgrade push: a uid, an upgrade status, and two separate int times, time and
 * timestamp. Each is set on its own and sent along when the object is serialized.
 */
package com.zenlavex.homemate.bo.infopush;

import java.io.Serializable;

/**
 * 主机升级推送策略
 */
public class InfoPushHubUpdateMsg implements Serializable {
    private String uid;
    private int time;
    private int timestamp;
    private int upgradeStatus;

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
