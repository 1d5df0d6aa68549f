/*
 * Result of a data update request, carrying the last update time alongside the fixed command,
 * serial, uid and result.
 */
package com.zenlavex.homemate.event;

/**
 * 数据更新返回Event
 */
public class DataUpdateEvent extends BaseEvent{

    private int lastUpdateTime;

    public DataUpdateEvent(String uid, int serial, int result, int lastUpdateTime) {
        // 113: data update command
        super(113,serial, uid, result);
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String toString() {
        // Appends super.toString(), so the output also shows cmd, result and uid.
        return "DataUpdateEvent{" +
                "lastUpdateTime=" + lastUpdateTime +
                "} " + super.toString();
    }
}
