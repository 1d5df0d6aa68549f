/*
 * Reports a level delay time result, passing the uid to the base along with command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

public class LevelDelayTimeEvent extends BaseEvent{

    public LevelDelayTimeEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
