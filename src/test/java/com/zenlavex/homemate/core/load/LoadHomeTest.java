package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Load the home: the log-in's load fills the database with the stand-in's home, read
 * back through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadHomeTest {

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void loginLoadsFloorsRoomsDevicesAndStatuses() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String uid = HomeServer.HUB_UID;

        List<String> floors = new ArrayList<String>();
        Map<String, String> floorNames = new HashMap<String, String>();
        for (Floor floor : new FloorDao().selAllFloors(uid)) {
            floors.add(floor.getFloorName());
            floorNames.put(floor.getFloorId(), floor.getFloorName());
        }
        Collections.sort(floors);
        assertEquals("[1F, 2F]", floors.toString());

        List<String> rooms = new ArrayList<String>();
        Map<String, String> roomNames = new HashMap<String, String>();
        for (Room room : new RoomDao().selAllRooms(uid)) {
            rooms.add(room.getRoomName() + "@" + floorNames.get(room.getFloorId()));
            roomNames.put(room.getRoomId(), room.getRoomName());
        }
        Collections.sort(rooms);
        assertEquals("[Bedroom@2F, Kitchen@1F, Living room@1F]", rooms.toString());

        List<String> devices = new ArrayList<String>();
        DeviceStatusDao statusDao = new DeviceStatusDao();
        for (Device device : new DeviceDao().selAllDevices(uid)) {
            DeviceStatus status = statusDao.selDeviceStatus(uid, device.getDeviceId());
            devices.add(device.getDeviceName() + "@" + roomNames.get(device.getRoomId()) + "="
                    + status.getValue1() + "/" + status.getValue2() + "/" + status.getOnline());
        }
        assertTrue(devices.toString(), devices.containsAll(Arrays.asList("Ceiling light@Living room=1/200/1",
                "Curtain@Bedroom=0/0/1", "Door sensor@Living room=0/0/1", "Socket@Living room=1/0/1",
                "Wall switch@Kitchen=1/0/1")));
    }

    /**
     * Start and load: a second log-in (after a log-out, or the auto-login of a relaunch) shows the
     * home as the first: the living room's rows keep the RF hub, magic cube and robot (Wi-Fi
     * devices), the security tab its cameras.
     */
    @Test
    public void aSecondLoginKeepsTheWifiDevicesAndCameras() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        List<String> first = shown();
        assertTrue(first.toString(), first.containsAll(Arrays.asList("RF hub", "Magic cube", "Robot cleaner",
                "Air conditioner", "Living room camera", "Door camera")));
        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(first, shown());
    }

    /**
     * A page of the device table with a row that can't be stored (it has no device id) is rolled
     * back as a whole, and its update time is not reported: the next load reads it again.
     */
    @Test
    public void aPageThatIsRolledBackReportsNoUpdateTime() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device light = Answers.device("Ceiling light");
        light.setUpdateTime(light.getUpdateTime() + 1000);
        Device noId = new Device();
        noId.setUid(HomeServer.HUB_UID);
        assertEquals(0, LoadDataHelper.updateTableToDB(home.app(), HomeServer.HUB_UID, "device",
                Arrays.asList(light, noId)));
    }

    /** The devices of the living room's page and of the security tab's camera list. */
    private List<String> shown() {
        String living = Answers.device("Ceiling light").getRoomId();
        List<Device> devices = new DeviceDao().selDevicesByRoom(HomeServer.HUB_UID, living);
        devices.addAll(new DeviceDao().selWifiDevices(UserCache.getCurrentUserId(home.app()), 14));
        List<String> names = new ArrayList<String>();
        for (Device device : devices) {
            names.add(device.getDeviceName());
        }
        return names;
    }
}
