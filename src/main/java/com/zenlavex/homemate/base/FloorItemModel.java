/*
 * Pairs a Floor with an unfold flag and its rooms. The room list is created empty on first read,
 * so getRooms never returns null, and containDefaultRoom uses FloorAndRoomUtil to check whether
 * any room is a default room.
 */
package com.zenlavex.homemate.base;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;

import java.util.ArrayList;
import java.util.List;

public class FloorItemModel {
    public Floor floor;
    public boolean unfold;
    private List<Room> rooms;

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<Room> getRooms() {
        // Lazily replacing null means callers can add rooms straight to the returned list, and
        // those rooms are kept.
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        return rooms;
    }

    /**
     * 房间列表中是否有默认房间
     *
     * @return true 有defaultRoom
     */
    public boolean containDefaultRoom() {
        // Reads the field directly so the check does not allocate a list. A null list, an empty
        // list or null entries all lead to false.
        if (rooms == null || rooms.isEmpty()) {
            return false;
        }
        for (Room room : rooms) {
            if (room != null && FloorAndRoomUtil.isDefaultRoom(room)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "FloorItemModel{" +
                "floor=" + floor +
                ", unfold=" + unfold +
                ", rooms=" + rooms +
                '}';
    }
}
