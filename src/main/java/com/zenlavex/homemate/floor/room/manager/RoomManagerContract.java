/*
 * Contract between the room manager screen and its presenter: the presenter loads floors and
 * rooms, adds floors and deletes floors or rooms, while the view renders the results and shows
 * delete warnings. Deletes take two steps: del* asks the view to warn, and confirmDel* performs
 * it.
 */
package com.zenlavex.homemate.floor.room.manager;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

/**
 * MVP设计模式
 */

public interface RoomManagerContract {
    interface IView extends IBaseActivityView {
        void onRefreshFloors(List<FloorItemModel> floorItemModels);

        void onRefreshRooms(FloorItemModel floorItemModel);

        /**
         * Receives the flags the view uses to pick the warning for a floor delete.
         */
        void onDelFloorWarm(Floor delFloor,boolean floorHasRoom,boolean floorHasDevice);
        
        void onDelRoomWarm(Room delRoom,boolean emptyRoom);
    }
    interface IPresenter extends BasePresenter {
        void initData();
        void addFloor();
        void delFloor(Floor delFloor);
        void confirmDelFloor(Floor delFloor);
        void delRoom(Room delRoom);
        void confirmDelRoom(Room delRoom);
		/**
		 * Marks one floor as unfolded by its id.
		 */
		void unfoldFloor(String floorId);
    }
}
