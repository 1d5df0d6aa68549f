/*
 * Reports a countdown change result with only command, serial and result.
 */
package com.zenlavex.homemate.event;

public class ModifyCountdownEvent extends BaseEvent {
    public ModifyCountdownEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
