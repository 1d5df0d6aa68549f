/*
 * Carries command, serial and result of an SMS verification-code check.
 */
package com.zenlavex.homemate.event;

public class CheckSmsCodeEvent extends BaseEvent{


    public CheckSmsCodeEvent(int cmd,int serial, int result) {
        super( cmd,serial, result);
    }
}
