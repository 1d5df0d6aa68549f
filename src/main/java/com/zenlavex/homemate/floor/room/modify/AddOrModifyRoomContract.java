/*
 * Defines the link between the add/modify room screen and its presenter: the view asks for a room
 * add or modify, and the presenter answers through the success callbacks and is destroyed with the
 * view.
 */
package com.zenlavex.homemate.floor.room.modify;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

public interface AddOrModifyRoomContract {

    interface IPresenter extends BasePresenter {
        void addRoom(Room room);

        void modifyRoom(Room room);

        void destroy();
    }

    interface IView extends IBaseActivityView {
        void onAddRoomSuccess();

        void onModifyRoomSuccess();

        void onAddFloorSuccess(Floor floor);
    }
}
