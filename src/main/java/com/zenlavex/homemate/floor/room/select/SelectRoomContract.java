/*
 * Callback and request interfaces connecting the room-picker activity and fragments to their
 * presenters: the presenters receive a floor or room request, and the views receive loaded data, a
 * failure or an empty result.
 */
package com.zenlavex.homemate.floor.room.select;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface SelectRoomContract {
    interface FragmentView {
        void onGetRooms(List<Room> rooms);

        void onGetRoomsFail();

        void onGetEmptyRoom();
    }

    interface ActivityView {

        void onGetFloors(List<Floor> floors, Room selectedRoom, int floorIndex, int roomIndex);

        void onGetFloorsFail();

        void onGetEmptyFloor();
    }


    interface FragmentPresenter {
        void getAllRoomsByFloor(String floorId);
    }

    interface ActivityPresenter {
        void getAllFloors(Room selectedRoom);
    }
}
