/*
 * Reports the result of deleting a room, adding the room id to the base command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

public class DeleteRoomEvent extends BaseEvent {
    private String roomId;

    public DeleteRoomEvent(int cmd, int serial, int result,String roomId) {
        super(cmd, serial, result);
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
