/*
 * Fills the app database with two floors for one uid and one room on each. It builds a SelectRoom
 * for that uid and initializes it with a room id that has no row. The test then checks which room
 * and floor the fallback chose.
 */
package com.zenlavex.homemate.view.popup;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.util.RoomTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A saved room that is gone falls back to the first room offered on any floor.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectRoomTest {

    /**
     * Every floor and room row is written under this uid, which is the one SelectRoom is built
     * with.
     */
    private static final String UID = "selectRoomTestUid";

    @Test
    public void goneRoomFallsBackToARoomOfALaterFloor() {
        // The application context has to be set first, because initDB gets it from
        // ViHomeApplication.getAppContext().
        HomeStandIn.pinAppContext();
        BaseDao.initDB(ViHomeApplication.getAppContext());
        for (String floorId : new String[]{"floorA", "floorB"}) {
            Floor floor = new Floor();
            floor.setUid(UID);
            floor.setFloorId(floorId);
            new FloorDao().insFloor(floor);
        }
        // The first floor holds only the default room, which is not offered.
        addRoom(RoomTool.getDefaultRoomId(UID), "floorA");
        addRoom("roomB", "floorB");
        // Both callbacks are left empty because the test reads the selection through
        // getSelectedRoomId and getSelectedFloorId.
        SelectRoom selectRoom = new SelectRoom(ViHomeApplication.getAppContext(), UID, false, true) {
            @Override
            protected void onSelected(Floor floor, Room room) {
            }

            @Override
            protected void onSelectFloor(String selectedFloorId, List<Room> rooms) {
            }
        };
        // "goneRoom" matches no row. floorA offers no room, since it holds only the default room,
        // so the selection moves on to roomB on floorB.
        selectRoom.init("goneRoom");
        assertEquals("roomB", selectRoom.getSelectedRoomId());
        assertEquals("floorB", selectRoom.getSelectedFloorId());
    }

    /**
     * Inserts one room under UID on the given floor.
     */
    private static void addRoom(String roomId, String floorId) {
        Room room = new Room();
        room.setUid(UID);
        room.setRoomId(roomId);
        room.setFloorId(floorId);
        new RoomDao().insRoom(room);
    }
}
