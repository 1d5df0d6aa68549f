/*
 * Single callback that spreads a property report into plain fields (ids, types, four values and an
 * alarm type), plus its PayloadData.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.PayloadData;

/**
 * 设备属性上报, field by field
 */
public interface OnPropertyReportListener {
    void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType,
                          int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData);
}
