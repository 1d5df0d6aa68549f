/*
 * Reports a timer change result with only command, serial and result.
 */
package com.zenlavex.homemate.event;

public class ModifyTimerEvent extends BaseEvent {

    public ModifyTimerEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
