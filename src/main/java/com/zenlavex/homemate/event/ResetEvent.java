package com.zenlavex.homemate.event;

/**
 * Reset reply carrying only the base cmd, serial and result.
 */
public class ResetEvent extends BaseEvent {
    /**
     * Instantiates a new Reset event.
     *
     * @param cmd    the cmd
     * @param serial the serial
     * @param result the result
     */
    public ResetEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
