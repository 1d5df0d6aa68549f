package com.zenlavex.homemate.api;


import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Job 21: a device is renamed and moved to another room; on the curtain's settings page one of
     * its frequently used positions is renamed and moved; the curtain is deleted.
     */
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

        // The curtain's settings page lists its frequently used positions; the third is renamed and moved.
        Device curtain = Answers.device("Curtain");
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                new Intent().putExtra("device", curtain)).setup().get();
        settings.findViewById(R.id.modeThree).performClick();
        final PercentCurtainSetPercentActivity mode = Robolectric.buildActivity(PercentCurtainSetPercentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) mode.findViewById(R.id.etModeName)).setText("Half open");
        ((SeekBar) mode.findViewById(R.id.sbPercent)).setProgress(60);
        mode.onBarRightClick(null);
        home.await("the mode saved", () -> mode.isFinishing());
        FrequentlyMode saved = new FrequentlyModeDao().selFrequentlyMode(UID, curtain.getDeviceId(), 3);
        assertEquals("Half open/60", saved.getName() + "/" + saved.getValue1());

        DeviceApi.deleteDevice(userName, UID, curtain.getDeviceId(), curtain.getExtAddr(), curtain.getDeviceType(),
                answers.listener());
        answers.success(home, "the device deleted");
        assertNull(Answers.device("Curtain"));
    }
}
