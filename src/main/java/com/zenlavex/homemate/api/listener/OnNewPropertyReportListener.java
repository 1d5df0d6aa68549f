package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;

/**
 * 设备属性上报, with the device and its status as stored
 */
public interface OnNewPropertyReportListener {
    void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData);
}
