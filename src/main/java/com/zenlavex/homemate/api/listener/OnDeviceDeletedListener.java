/*
 * Single callback naming the uid and deviceId of a removed device.
 */
package com.zenlavex.homemate.api.listener;

/**
 * 设备被删除的上报
 */
public interface OnDeviceDeletedListener {
    void onDeviceDeleted(String uid, String deviceId);
}
