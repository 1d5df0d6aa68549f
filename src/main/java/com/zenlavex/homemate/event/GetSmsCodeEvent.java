/*
 * Reports an SMS code request result through the base command, serial and result only.
 */
package com.zenlavex.homemate.event;

public class GetSmsCodeEvent extends BaseEvent {
    public GetSmsCodeEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
