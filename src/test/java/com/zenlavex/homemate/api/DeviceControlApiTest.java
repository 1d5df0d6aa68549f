package com.zenlavex.homemate.api;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * Control a device: DeviceControlApi's orders go out through CmdManage, the stand-in's
 * answer (cmd 15) reaches the caller's listener, and its status report (cmd 42) lands in the
 * database through ProcessPayload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlApiTest {

    private static final String UID = HomeServer.HUB_UID;

    private HomeStandIn home;
    /**
     * Set from the listener's callback and read by the await predicates; cleared to null once each
     * answer has been checked.
     */
    private final AtomicReference<BaseEvent> answer = new AtomicReference<BaseEvent>();
    private final BaseResultListener listener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent event) {
            answer.set(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void onDimmingColourAndCurtainReachTheDeviceAndTheDatabase() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String socket = deviceId("Socket");
        String light = deviceId("Ceiling light");
        String curtain = deviceId("Curtain");

        // Status strings are value1/value2/value3/value4, so dimming to 60 is expected as
        // "0/60/0/0" and colour 80, 120, 200 as "0/80/120/200".
        DeviceControlApi.deviceOpen(UID, socket, 0, listener);
        awaitAnswerAndStatus(socket, "0/0/0/0");

        DeviceControlApi.dimmingLight(UID, light, 60, false, listener);
        awaitAnswerAndStatus(light, "0/60/0/0");

        DeviceControlApi.rgbLight(UID, light, 80, 120, 200, false, listener);
        awaitAnswerAndStatus(light, "0/80/120/200");

        DeviceControlApi.curtainOpen(UID, curtain, 0, 0, listener);
        awaitAnswerAndStatus(curtain, "100/0/0/0");
    }

    @Test
    public void eachOfTwoControlsInFlightAnswersItsOwnCaller() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final AtomicReference<BaseEvent> first = new AtomicReference<BaseEvent>();
        // Both controls are sent before any wait, so they are in flight together; the socket's
        // answer must reach `first` and the light's the shared `answer`.
        DeviceControlApi.deviceOpen(UID, deviceId("Socket"), 0, first::set);
        DeviceControlApi.dimmingLight(UID, deviceId("Ceiling light"), 60, false, listener);
        home.await("both control answers", () -> first.get() != null && answer.get() != null);
        assertEquals(0, first.get().getResult());
    }

    /**
     * The answer is awaited before the status, and getAndSet(null) empties the reference so the
     * next control waits for its own answer.
     */
    private void awaitAnswerAndStatus(final String deviceId, final String values) {
        home.await("the control answer", () -> answer.get() != null);
        assertEquals(0, answer.getAndSet(null).getResult());
        home.await("status " + values + " in the database", () -> values.equals(status(deviceId)));
    }

    private static String status(String deviceId) {
        DeviceStatus s = new DeviceStatusDao().selDeviceStatus(UID, deviceId);
        // With no status row this gives null, which never equals the expected string, so the await
        // keeps waiting.
        return s == null ? null : s.getValue1() + "/" + s.getValue2() + "/" + s.getValue3() + "/" + s.getValue4();
    }

    private static String deviceId(String name) {
        for (Device device : new DeviceDao().selAllDevices(UID)) {
            if (name.equals(device.getDeviceName())) {
                return device.getDeviceId();
            }
        }
        // A device name that is not in the hub's list fails the test here instead of passing a
        // null id to the API.
        throw new AssertionError("no device " + name);
    }
}
