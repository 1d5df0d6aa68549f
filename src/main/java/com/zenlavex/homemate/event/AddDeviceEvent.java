/*
 * Result of adding a device: the base command, serial and result plus the Device, set only at
 * construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Device;

public class AddDeviceEvent extends BaseEvent {

    private Device device;

    public AddDeviceEvent(int cmd,int serial, int result, Device device) {
        super( cmd,serial, result);
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

}
