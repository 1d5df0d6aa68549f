/*
 * Logs in over the LAN path with Answers.loginOnWifi, then takes one floor through HouseApi: it is
 * added, renamed, gets a room that is created, renamed and deleted, and is finally deleted. After
 * each answer the test checks FloorDao or RoomDao for the change. Answers.success waits for the
 * listener and returns the data it carried, which the test casts to the shape each call hands
 * back. For addFloorAndRoom that shape is the list of floor-to-rooms maps, and for createRoom it
 * is a Room. The floor id assigned on adding is read from that returned map and used by every
 * later call, so the steps only work in this order. The first test ends by adding a floor with a
 * tap from the Me tab. The second checks that a floor sent with no rooms still comes back.
 */
package com.zenlavex.homemate.api;

import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.room.manager.RoomManagerActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Floors and rooms through HouseApi: add, modify and delete a floor and its rooms; from
 * the Me tab's room management row, a floor is added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class HouseApiTest {

    // Every floor and room here is stored and looked up under the hub's uid.
    private static final String UID = HomeServer.HUB_UID;
    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        // The home's set-up is changed through the gateway on the LAN.
        assertEquals(0, Answers.loginOnWifi(home));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    // The returned data comes back as Object and is cast to the list of floor-to-rooms maps.
    @SuppressWarnings("unchecked")
    @Test
    public void floorAndRoomsAddModifyDelete() {
        String userName = UserCache.getCurrentUserName(home.app());
        Floor floor = new Floor();
        floor.setFloorName("3F");
        Room study = new Room();
        study.setRoomName("Study");
        // addFloorAndRoom takes a list of maps, each keyed by a floor with its rooms; here one map
        // holds one floor, still without an id, and one room.
        HashMap<Floor, List<Room>> floorRooms = new HashMap<Floor, List<Room>>();
        floorRooms.put(floor, Collections.singletonList(study));
        ArrayList<HashMap<Floor, List<Room>>> list = new ArrayList<HashMap<Floor, List<Room>>>();
        list.add(floorRooms);
        HouseApi.addFloorAndRoom(userName, UID, list, answers.dataListener());
        List<HashMap<Floor, List<Room>>> added = (List<HashMap<Floor, List<Room>>>) answers.success(home, "the new floor");
        // The single map has one entry, so its first entry is the added floor, now carrying the id
        // used by every step below.
        Map.Entry<Floor, List<Room>> entry = added.get(0).entrySet().iterator().next();
        String floorId = entry.getKey().getFloorId();
        assertEquals("3F", entry.getKey().getFloorName());
        assertEquals("Study", entry.getValue().get(0).getRoomName());

        HouseApi.modifyFloor(userName, UID, floorId, "Attic", answers.dataListener());
        answers.success(home, "the floor renamed");
        // The rename is checked in the local database, not only in the answer.
        assertEquals("Attic", new FloorDao().selFloor(UID, floorId).getFloorName());

        HouseApi.createRoom(userName, UID, floorId, "Store", answers.dataListener());
        Room store = (Room) answers.success(home, "the new room");
        assertEquals("Store", new RoomDao().selRoom(UID, store.getRoomId()).getRoomName());
        // The room is found by the id in the returned Room and must sit on the floor passed to
        // createRoom.
        assertEquals(floorId, new RoomDao().selRoom(UID, store.getRoomId()).getFloorId());

        HouseApi.modifyRoom(userName, UID, store.getRoomId(), floorId, "Storage", answers.dataListener());
        answers.success(home, "the room renamed");
        assertEquals("Storage", new RoomDao().selRoom(UID, store.getRoomId()).getRoomName());

        // deleteRoom and deleteFloor take the plain listener, as no data from their answers is
        // used.
        HouseApi.deleteRoom(userName, UID, store.getRoomId(), answers.listener());
        answers.success(home, "the room deleted");
        assertNull(new RoomDao().selRoom(UID, store.getRoomId()));

        HouseApi.deleteFloor(userName, UID, floorId, answers.listener());
        answers.success(home, "the floor deleted");
        assertNull(new FloorDao().selFloor(UID, floorId));
        // Study, added together with the floor, must be gone too: Store was already deleted, so a
        // count of 0 means no room of the floor is left.
        assertEquals(0, new RoomDao().selRoomsByFloor(UID, floorId).size());

        // By use: the Me tab shows the hub's row and the room management row, which opens the
        // floors and rooms, where a floor is added.
        MainScreen screen = new MainScreen(home);
        View me = screen.tab(MainConstant.Tab.PERSONAL);
        assertTrue(me.findViewById(R.id.myHost).isShown());
        assertTrue(me.findViewById(R.id.rl_room_mamage).isShown());
        screen.tap(me.findViewById(R.id.rl_room_mamage));
        RoomManagerActivity floors = screen.next(RoomManagerActivity.class);
        // Counted after the room page is open, so before + 1 means only the tap's floor was added,
        // for example 2 floors becoming 3.
        final int before = new FloorDao().selAllFloors(UID).size();
        screen.tap(floors.findViewById(R.id.add_floor_tv));
        screen.await("the new floor", () -> new FloorDao().selAllFloors(UID).size() == before + 1);
    }

    /** A floor added without rooms comes back to the caller, with no rooms. */
    @SuppressWarnings("unchecked")
    @Test
    public void aFloorAddedWithoutRoomsComesBack() {
        Floor floor = new Floor();
        floor.setFloorName("4F");
        HashMap<Floor, List<Room>> floorRooms = new HashMap<Floor, List<Room>>();
        // An empty but non-null room list for the floor.
        floorRooms.put(floor, new ArrayList<Room>());
        ArrayList<HashMap<Floor, List<Room>>> list = new ArrayList<HashMap<Floor, List<Room>>>();
        list.add(floorRooms);
        HouseApi.addFloorAndRoom(UserCache.getCurrentUserName(home.app()), UID, list, answers.dataListener());
        List<HashMap<Floor, List<Room>>> added = (List<HashMap<Floor, List<Room>>>) answers.success(home, "the new floor");
        // The returned map still has exactly one entry, the floor, even though it brought no
        // rooms.
        assertEquals(1, added.get(0).size());
        Map.Entry<Floor, List<Room>> entry = added.get(0).entrySet().iterator().next();
        assertEquals("4F", entry.getKey().getFloorName());
        assertTrue(entry.getValue().isEmpty());
    }
}
