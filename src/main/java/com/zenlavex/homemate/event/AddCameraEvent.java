/*
 * Result of adding a monitoring device: the base command, serial and result, plus the Device
 * record and its CameraInfo, both fixed at construction since neither has a setter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * 添加监控设备的event
 */

public class AddCameraEvent extends BaseEvent {
    private Device device;
    private CameraInfo cameraInfo;

    public AddCameraEvent(int cmd, int serial, int result,Device device, CameraInfo cameraInfo) {
        super(cmd, serial, result);
        this.device = device;
        this.cameraInfo = cameraInfo;
    }

    public Device getDevice() {
        return device;
    }

    public CameraInfo getCameraInfo() {

        return cameraInfo;
    }
}
