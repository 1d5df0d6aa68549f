package com.zenlavex.homemate.device.timing;

import android.content.Intent;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 14 (timers): a device timer is created and changed on the timing screen, switched off and on,
 * its timing messages are switched off, and it is deleted on the timing screen; every step reaches
 * the stand-in and the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimingCreateActivityTest {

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
    public void createModifyActivateAndDeleteATimer() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final String uid = HomeServer.HUB_UID;
        Device socket = null;
        for (Device device : new DeviceDao().selAllDevices(uid)) {
            if ("Socket".equals(device.getDeviceName())) {
                socket = device;
            }
        }
        final TimingDao timingDao = new TimingDao();
        final String deviceId = socket.getDeviceId();
        assertEquals(0, timingDao.selTimingsByDevice(uid, deviceId).size());

        // Create: switch "on" at 21:05 every day.
        final DeviceTimingCreateActivity add = open(new Intent().putExtra("device", socket));
        add.onSwitchOpened();
        ((com.zenlavex.homemate.view.custom.MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentHour(21);
        ((com.zenlavex.homemate.view.custom.MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentMinute(5);
        add.onSelectWeek(127);
        ClickUtil.clearTime();
        add.onBarRightClick(null);
        home.await("the new timer", () -> add.isFinishing());
        List<Timing> timings = timingDao.selTimingsByDevice(uid, deviceId);
        assertEquals(1, timings.size());
        Timing timing = timings.get(0);
        assertEquals("on", timing.getCommand());
        assertEquals("21:05/127", timing.getHour() + ":0" + timing.getMinute() + "/" + timing.getWeek());
        final String timingId = timing.getTimingId();

        // Modify: switch "off" instead.
        final DeviceTimingCreateActivity modify = open(new Intent().putExtra("device", socket).putExtra("timing", timing));
        modify.onSwitchClosed();
        ClickUtil.clearTime();
        modify.onBarRightClick(null);
        home.await("the changed timer", () -> modify.isFinishing());
        assertEquals("off/1", timingDao.selTiming(uid, timingId).getCommand() + "/"
                + timingDao.selTiming(uid, timingId).getValue1());

        // Activate: pause it, then run it again.
        for (final int isPause : new int[]{0, 1}) {
            final AtomicInteger result = new AtomicInteger(-1);
            new ActivateTimer(home.app()) {
                @Override
                public void onActivateTimerResult(String u, int esn, int r) {
                    result.set(r);
                }
            }.startActivateTimer(uid, HomeStandIn.USER, timingId, isPause);
            home.await("the activation", () -> result.get() != -1);
            assertEquals(0, result.get());
            assertEquals(isPause, timingDao.selTiming(uid, timingId).getIsPause());
        }

        // Timing messages: this timer's messages are switched off (cmd 87), as the settings screen does.
        final AtomicInteger pushed = new AtomicInteger(-1);
        new TimerPush(home.app()) {
            @Override
            public void onAllSetTimerPushResult(int r) {
                pushed.set(r);
            }

            @Override
            public void onTimerPushResult(int r) {
                pushed.set(r);
            }
        }.startSetDeviceTimerPush(uid, deviceId, 1);
        home.await("the timing messages off", () -> pushed.get() != -1);
        assertEquals(0, pushed.get());
        assertEquals(1, new MessagePushDao().selMessagePushByDeviceId(UserCache.getCurrentUserId(home.app()), deviceId)
                .getIsPush());

        // Delete from the modify screen.
        final DeviceTimingCreateActivity delete = open(new Intent().putExtra("device", socket)
                .putExtra("timing", timingDao.selTiming(uid, timingId)));
        delete.findViewById(R.id.tvDelete).performClick();
        home.await("the deletion", () -> delete.isFinishing());
        assertNull(timingDao.selTiming(uid, timingId));
    }

    private static DeviceTimingCreateActivity open(Intent intent) {
        ActivityController<DeviceTimingCreateActivity> controller =
                Robolectric.buildActivity(DeviceTimingCreateActivity.class, intent).setup();
        return controller.get();
    }
}
