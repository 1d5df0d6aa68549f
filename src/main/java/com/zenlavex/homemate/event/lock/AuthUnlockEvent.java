/*
 * Wraps a door-lock authorization reply with its AuthUnlockData and DoorUserData, alongside the
 * usual cmd, serial, uid and result.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 授权开门的返回event, with the authorization and the door user it created.
 */
public class AuthUnlockEvent extends BaseEvent {

    private AuthUnlockData authUnlockData;
    private DoorUserData doorUserData;

    /**
     * The two data objects come first; cmd, serial, uid and result are passed on to BaseEvent in
     * that order.
     */
    public AuthUnlockEvent(AuthUnlockData authUnlockData, DoorUserData doorUserData, int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
        this.authUnlockData = authUnlockData;
        this.doorUserData = doorUserData;
    }

    public AuthUnlockData getAuthUnlockData() {
        return authUnlockData;
    }

    public DoorUserData getDoorUserData() {
        return doorUserData;
    }
}
