/*
 * Reports a user invite result with only command, serial and result.
 */
package com.zenlavex.homemate.event;

public class InviteUserEvent extends BaseEvent {
    public InviteUserEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
