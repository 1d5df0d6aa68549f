package com.zenlavex.homemate.api;


import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 21 (device settings) through DeviceApi. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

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

    /** Job 21: a device is renamed and moved to another room, and another is deleted. */
    @Test
    public void renameMoveAndDeleteDevices() {
        String userName = UserCache.getCurrentUserName(home.app());
        Device wallSwitch = Answers.device("Wall switch");
        String bedroom = null;
        for (Room room : new RoomDao().selAllRooms(UID)) {
            if ("Bedroom".equals(room.getRoomName())) {
                bedroom = room.getRoomId();
            }
        }
        DeviceApi.modifyDevice(userName, UID, wallSwitch.getDeviceId(), "Bed switch", wallSwitch.getDeviceType(),
                bedroom, wallSwitch.getIrDeviceId(), null, answers.listener());
        answers.success(home, "the device changed");
        Device changed = Answers.device("Bed switch");
        assertEquals(wallSwitch.getDeviceId(), changed.getDeviceId());
        assertEquals(bedroom, changed.getRoomId());

        Device curtain = Answers.device("Curtain");
        DeviceApi.deleteDevice(userName, UID, curtain.getDeviceId(), curtain.getExtAddr(), curtain.getDeviceType(),
                answers.listener());
        answers.success(home, "the device deleted");
        assertNull(Answers.device("Curtain"));
    }
}
