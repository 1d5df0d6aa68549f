/*
 * Reports a password change result together with the user name the caller passes in.
 */
package com.zenlavex.homemate.event;

public class ModifyPasswordEvent extends BaseEvent {
    private String uid;
    private String userName;

    public ModifyPasswordEvent(int cmd, int serial, int result, String userName) {
        super(cmd, serial, result);
        this.userName = userName;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
