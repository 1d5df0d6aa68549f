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

/** Job 22 (gateway search and binding) through DeviceApi. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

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

    /**
     * Job 22: on Wi-Fi, binding searches the LAN (UDP and mDNS, sent to the stand-in on the
     * loopback), finds the gateway, logs in to it and loads it: the answer names its uid.
     */
    @Test
    public void bindFindsTheGatewayOnTheLan() {
        Answers.wifi(home.app());
        DeviceApi.bindVicenter(answers.listener());
        // The search's rounds and the bind's countdown run on main-thread delays: let them pass.
        Answers.awaitInRealTime(home, "the bind result", () -> answers.event.get() != null);
        assertEquals(0, answers.event.get().getResult());
        assertEquals(UID, answers.event.get().getUid());
    }
}
