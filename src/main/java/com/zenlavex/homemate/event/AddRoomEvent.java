/*
 * Result of adding a room: the base command, serial and result plus the Room, with no setter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

public class AddRoomEvent extends BaseEvent {
    private Room room;

    public AddRoomEvent(int cmd,int serial, int result, Room room) {
        super( cmd,serial,result);
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }
}
