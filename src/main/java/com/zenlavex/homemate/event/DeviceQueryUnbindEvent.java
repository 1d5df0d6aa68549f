/*
 * Carries the list of unbound devices returned by a query, together with the base command, serial
 * and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;

import java.util.ArrayList;

public class DeviceQueryUnbindEvent extends BaseEvent {

    private ArrayList<DeviceQueryUnbind> deviceQueryUnbinds;

    public DeviceQueryUnbindEvent(ArrayList<DeviceQueryUnbind> deviceQueryUnbinds, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.deviceQueryUnbinds = deviceQueryUnbinds;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show in the event.
     */
    public ArrayList<DeviceQueryUnbind> getDeviceUnbindList() {
        return deviceQueryUnbinds;
    }
}
