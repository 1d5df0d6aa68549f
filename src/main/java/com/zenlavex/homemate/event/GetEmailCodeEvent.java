/*
 * Reports an email code request result through the base command, serial and result only.
 */
package com.zenlavex.homemate.event;

public class GetEmailCodeEvent extends BaseEvent {
    public GetEmailCodeEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
