package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 主机固件升级状态: the answer to an upgrade status check (cmd 142) or an upgrade report (cmd 138).
 */
public class HubUpgradeEvent extends BaseEvent {

    private int upgradeStatus;

    /**
     * 检查升级状态的返回
     */
    public HubUpgradeEvent(String uid, int serial, int result, int upgradeStatus) {
        super(142, serial, uid, result);
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * 升级状态上报, which has no serial.
     */
    public HubUpgradeEvent(String uid, int cmd, int upgradeStatus) {
        super(cmd, 0, uid, 0);
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    @Override
    public String toString() {
        return "HubUpgradeEvent{" + super.toString() + ", upgradeStatus=" + upgradeStatus + '}';
    }
}
