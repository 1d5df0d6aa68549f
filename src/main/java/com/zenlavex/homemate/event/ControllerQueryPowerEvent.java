/*
 * Result of an air-conditioner power consumption query: the list of ControllerPowerData readings
 * plus command, serial, uid and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ControllerPowerData;

import java.util.List;

/**
 * 空调电量查询event
 * ControllerQueryPowerEvent
 */
public class ControllerQueryPowerEvent extends BaseEvent{

    /**
     * Stored as passed; setPowerDatas replaces the whole list rather than merging.
     */
    private List<ControllerPowerData> powerDatas;

    public ControllerQueryPowerEvent(int cmd, int serial, String uid, int result, List<ControllerPowerData> powerDatas) {
        super(cmd, serial, uid, result);
        this.powerDatas = powerDatas;
    }

    public List<ControllerPowerData> getPowerDatas() {
        return powerDatas;
    }

    public void setPowerDatas(List<ControllerPowerData> powerDatas) {
        this.powerDatas = powerDatas;
    }
}
