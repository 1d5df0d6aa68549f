/*
 * Checks SuperDevice commands. Night mode set on a light listed under the hub reads back as set.
 * Commands for a device id the platform does not know come back through the command-failure
 * callback, each with its own result class, the request id and error code 1006.
 */
package com.velravik.video.sdk.platform.device.superdevice;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.superdevice.constant.NightMode;
import com.velravik.video.sdk.platform.device.superdevice.constant.TimeSeason;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeSeasonResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperDeviceTest {

    private final DeviceStandIn platform = new DeviceStandIn();
    /**
     * Used for the first call of each test. JUnit builds a new instance for every test method, so
     * no answer is carried over between tests.
     */
    private final RecordingHandler handler = new RecordingHandler();

    @Before
    public void setUp() throws Exception {
        platform.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void nightModeSetThroughTheHubIsReadFromTheDevice() throws Exception {
        // The light listed under the hub is cast to SuperDevice, so the class the SDK builds for
        // it must be a SuperDevice.
        SuperDevice device = (SuperDevice) platform.subDevice("STANDINLIGHT0001");
        assertTrue(device.controlNightModeState(7, NightMode.OPEN, handler));
        waitFor(handler::answered);

        RecordingHandler read = new RecordingHandler();
        assertTrue(device.obtainNightModeState(8, read));
        waitFor(read::answered);
        assertEquals(NightMode.OPEN, ((ObtainNightModeResult) read.success).getNightMode());
    }

    @Test
    public void refusedCommandGivesItsOwnResultWithTheCode() throws Exception {
        // Built directly rather than listed, and given an id the platform does not know, so the
        // command is sent and refused by the platform.
        SuperDevice device = new SuperDevice();
        device.setDeviceId("NOSUCHDEVICE0001");

        // Request id 8 with time 1000. The error code being set shows that the refusal arrives
        // through onCommandExecFailure, and success stays null.
        device.setTime(8, 1000, handler);
        waitFor(handler::answered);

        assertNull(handler.success);
        assertTrue(handler.failure instanceof SetTimeResult);
        assertEquals(8, handler.failure.getRequestId());
        // The refusal code from the platform is handed to the caller unchanged.
        assertEquals(1006, handler.errorCode);
    }

    @Test
    public void refusedSeasonGivesASeasonResult() throws Exception {
        SuperDevice device = new SuperDevice();
        device.setDeviceId("NOSUCHDEVICE0001");

        device.setTimeSeason(9, TimeSeason.SUMMER, handler);
        waitFor(handler::answered);

        // Each command builds its own result type for a failure, so the season command gives
        // SetTimeSeasonResult rather than SetTimeResult.
        assertTrue(handler.failure instanceof SetTimeSeasonResult);
        assertEquals(1006, handler.errorCode);
    }
}
