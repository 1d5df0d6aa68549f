/*
 * Reports a nickname change result; the constructor takes only command, serial and result.
 */
package com.zenlavex.homemate.event;

public class ModifyNicknameEvent extends BaseEvent {

    private String userName;

    public ModifyNicknameEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }

    public String getUserName() {
        return userName;
    }
}
