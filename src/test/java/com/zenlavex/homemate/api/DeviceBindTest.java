package com.zenlavex.homemate.api;


import android.widget.GridView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gateway search and binding (DeviceApi), the new-device notice (the AP set-up: ap/ApGetDeviceTest; the
 * main screen's hub offer: device/searchdevice/SearchDeviceTest).
 */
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
     * On Wi-Fi, binding searches the LAN (UDP and mDNS, sent to the stand-in on the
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

    /**
     * The new-device notice: while the hub's join window is open a door sensor joins; the
     * add screen counts it and, when the join is stopped, hands it on to be named.
     */
    @Test
    public void aDeviceThatJoinsTheOpenHubIsNoticed() {
        Answers.wifi(home.app());
        DeviceAddListActivity add = Robolectric.buildActivity(DeviceAddListActivity.class).setup().get();
        // the magnetometer, a ZigBee kind
        ((GridView) add.findViewById(R.id.gvDeviceKinds)).performItemClick(null, 6, 6);
        TextView joined = (TextView) add.findViewById(R.id.tvJoinDevice);
        Answers.awaitInRealTime(home, "the new device", () -> joined.getText().toString().endsWith("(1)"));
        add.findViewById(R.id.btnJoinStop).performClick();
        List<?> added = (List<?>) shadowOf(add).getNextStartedActivity().getSerializableExtra("add_success_device_list");
        assertEquals(1, added.size());
        assertEquals("New sensor", ((Device) added.get(0)).getDeviceName());
    }
}
