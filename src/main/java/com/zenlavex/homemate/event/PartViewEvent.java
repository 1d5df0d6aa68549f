package com.zenlavex.homemate.event;

import com.kookong.app.data.IrData;

/**
 * Asks the remote control screen to refresh its keys, optionally with new IR data.
 */
public class PartViewEvent {

    private IrData irData;

    public PartViewEvent() {
    }

    public IrData getIrData() {
        return irData;
    }
}
