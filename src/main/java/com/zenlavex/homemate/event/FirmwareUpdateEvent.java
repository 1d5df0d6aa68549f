/*
 * Holds only the base command, serial and result for a firmware operation.
 */
package com.zenlavex.homemate.event;

/**
 * 固件升级相关的事件
 */
public class FirmwareUpdateEvent extends BaseEvent {
    public FirmwareUpdateEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
