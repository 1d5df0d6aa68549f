/*
 * Result of adding an infrared key, pairing a DeviceIr record with a KKIr record alongside the
 * base command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;

public class AddIrKeyEvent extends BaseEvent {

    /**
     * Both infrared records can be replaced after construction through their setters, so a handler
     * may fill them in later.
     */
    private DeviceIr deviceIr;
    private KKIr kkIr;


    public AddIrKeyEvent(int cmd,int serial, int result, DeviceIr deviceIr, KKIr kkIr) {
        super( cmd,serial, result);
        this.deviceIr = deviceIr;
        this.kkIr = kkIr;
    }

    public DeviceIr getDeviceIr() {
        return deviceIr;
    }

    public void setDeviceIr(DeviceIr deviceIr) {
        this.deviceIr = deviceIr;
    }

    public KKIr getKkIr() {
        return kkIr;
    }

    public void setKkIr(KKIr kkIr) {
        this.kkIr = kkIr;
    }
}
