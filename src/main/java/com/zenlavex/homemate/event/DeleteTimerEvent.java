/*
 * Reports a timer delete result using only the base command, serial and result.
 */
package com.zenlavex.homemate.event;

public class DeleteTimerEvent extends BaseEvent {

    public DeleteTimerEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
