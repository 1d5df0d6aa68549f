/*
 * Carries command, serial and result of an email verification-code check.
 */
package com.zenlavex.homemate.event;

public class CheckEmailCodeEvent extends BaseEvent {

    public CheckEmailCodeEvent(int cmd,int serial, int result) {
        super( cmd,serial, result);
    }
}
