package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertSame;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An edited room reaches the home screen through the view's modify callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomPresenterTest {

    @Test
    public void modifyRoomTellsTheView() {
        HomeStandIn.pinAppContext();
        final Room[] modified = new Room[1];
        HomeRoomContract.IRoomView view = new HomeRoomContract.IRoomView() {
            @Override
            public void onRoomInit(List<Room> rooms, Room selectedRoom, int targetRoomPosition) {
            }

            @Override
            public void onSwitchRoom(Room room, int targetRoomPosition) {
            }

            @Override
            public void onModifyRoom(Room room, int roomIndex) {
                modified[roomIndex] = room;
            }
        };
        HomeRoomPresenter presenter = new HomeRoomPresenter(view, ViHomeApplication.getAppContext());
        List<Room> rooms = new ArrayList<>();
        rooms.add(new Room());
        presenter.selectRoom(rooms, 0);
        Room edited = new Room();
        presenter.modifyRoom(edited, 0);
        assertSame(edited, modified[0]);
    }
}
