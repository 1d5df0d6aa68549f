/*
 * Sets out the contract between a room presenter and its view: the presenter loads, switches and
 * edits rooms, and the view receives the room list with its selection, the room switched to, and
 * an edited room with its index.
 */
package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface HomeRoomContract {
    interface Presenter extends BasePresenter {

        /**
         * 初始化房间信息
         */
        void initRoom();

        /**
         * 切换房间
         */
        void switchRoom(int position);

        /**
         * 修改房间
         */
        void modifyRoom(Room room, int roomIndex);
    }

    interface IRoomView extends BaseView {
        /**
         * selectedRoom is passed apart from the rooms list.
         */
        void onRoomInit(List<Room> rooms, Room selectedRoom, int targetRoomPosition);

        void onSwitchRoom(Room room, int targetRoomPosition);

        void onModifyRoom(Room room, int roomIndex);
    }
}
