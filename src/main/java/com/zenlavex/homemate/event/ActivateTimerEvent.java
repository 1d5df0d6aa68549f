/*
 * Carries the command, serial and result code of an activation request.
 */
package com.zenlavex.homemate.event;

/**
 * 激活操作返回结果
 */
public class ActivateTimerEvent extends BaseEvent {
    public ActivateTimerEvent(int cmd,int serial, int result) {
        super( cmd,serial, result);
    }
}
