/*
 * Sends one door-sensor event from HomeStandIn's server and checks three ends: a report listener,
 * the device status row and a warning listener. The test logs in, starts InfoPushService, marks
 * the app's process as foreground, registers both listeners, arms the home and waits for the
 * arming answer, and only then fires the event. The listener fields share their AtomicReferences
 * with the await conditions.
 */
package com.zenlavex.homemate.core;

import android.app.ActivityManager;
import android.content.Context;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.security.model.ModelImp;
import com.zenlavex.homemate.service.InfoPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Status reports and push messages: a door sensor that opens on its own, the home armed
 * at home, reaches the app as a status report (cmd 42), which ProcessPayload writes to the database and PropertyReport
 * hands to its listeners, and as an info push (cmd 82), which InfoPushService hands to
 * InfoPushManager, whose warning listener hears it while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    /**
     * The hub's uid, used for the arming request and for each DAO lookup.
     */
    private static final String UID = HomeServer.HUB_UID;

    private HomeStandIn home;
    /**
     * These are filled from the callbacks and read by the await conditions, so they are atomic
     * references; reported holds deviceId=value1, and warned holds the last push.
     */
    private final AtomicReference<String> reported = new AtomicReference<String>();
    private final AtomicReference<InfoPushMsg> warned = new AtomicReference<InfoPushMsg>();
    private final OnPropertyReportListener reportListener = new OnPropertyReportListener() {
        @Override
        public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType,
                                     int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
            reported.set(deviceId + "=" + value1);
        }
    };
    private final InfoPushManager.OnWarningListener warningListener = new InfoPushManager.OnWarningListener() {
        @Override
        public void onWarning(InfoPushMsg infoPushMsg) {
            warned.set(infoPushMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        // Both objects are reached through getInstance, so this test's listeners are removed
        // before the home stops rather than left for later tests.
        PropertyReport.getInstance(home.app()).unregisterPropertyReport(reportListener);
        InfoPushManager.getInstance(home.app()).unregisterWarningListener(warningListener);
        home.stop();
    }

    @Test
    public void aSensorsReportUpdatesTheDatabaseAndReachesTheListeners() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // The service is created here so that it exists when the info push arrives.
        Robolectric.buildService(InfoPushService.class).create();
        // Robolectric's ActivityManager then reports a single process, the app's own package, at
        // foreground importance, so the app counts as in front.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(
                home.app().getPackageName(), 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) home.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(front));
        PropertyReport.getInstance(home.app()).registerPropertyReport(reportListener);
        InfoPushManager.getInstance(home.app()).registerWarningListener(warningListener);
        final String door = deviceId("Door sensor");
        // armed at home, whose sensors include the door sensor: its opening is an alarm
        final AtomicReference<Security> armed = new AtomicReference<Security>();
        // The event is fired only after the arming callback has filled armed, so the door opens
        // while the home is armed.
        new ModelImp().setSecurityRequest(home.app(), UID, 1, armed::set);
        home.await("armed at home", () -> armed.get() != null);

        // value1 is 1 and the other three values are 0; the assert needs deviceEvent to return
        // true.
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));

        // With a door id d1, the expected string is "d1=1", built the same way the listener joins
        // deviceId and value1.
        home.await("the report at the listener", () -> (door + "=1").equals(reported.get()));
        DeviceStatus status = new DeviceStatusDao().selDeviceStatus(UID, door);
        assertEquals(1, status.getValue1());
        // The push may arrive later than the report, so it is awaited on its own.
        home.await("the push at the warning listener", () -> warned.get() != null);
        assertEquals(door, warned.get().getDeviceId());
        assertEquals("Door sensor: opened", warned.get().getText());
    }

    /**
     * Scans the hub's devices for the first one with exactly this name, and fails the test with an
     * AssertionError when none matches.
     */
    private static String deviceId(String name) {
        for (Device device : new DeviceDao().selAllDevices(UID)) {
            if (name.equals(device.getDeviceName())) {
                return device.getDeviceId();
            }
        }
        throw new AssertionError("no device " + name);
    }
}
