/*
 * Reports a room change together with the resulting Room object.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

public class ModifyRoomEvent extends BaseEvent{

    private Room room;

    public ModifyRoomEvent(int cmd, int serial, int result, Room room) {
        super(cmd, serial, result);
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Prints only the room; the base command, serial and result are not included.
     */
    @Override
    public String toString() {
        return "ModifyRoomEvent{" +
                "room=" + room +
                '}';
    }
}
