/*
 * Two callbacks, one for a newly joined Device and one for a new CameraInfo record.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * 新设备加入
 */
public interface OnNewDeviceListener {
    void onNewDevice(Device device);

    void onNewCamera(CameraInfo cameraInfo);
}
