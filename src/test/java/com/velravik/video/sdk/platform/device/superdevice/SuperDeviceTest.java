package com.velravik.video.sdk.platform.device.superdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.device.PlatformStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.superdevice.constant.PowerSituation;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainPowerSituationResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperDeviceTest {

    private final PlatformStandIn platform = new PlatformStandIn();
    private final SuperDevice device = new SuperDevice();
    private final RecordingHandler handler = new RecordingHandler();

    @Before
    public void setUp() throws Exception {
        platform.start();
        device.setDeviceId("dev1");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void powerSituationIsTheFirstReportedInteger() throws Exception {
        platform.answerDevice("{\"code\":0,\"body\":[{\"device_data\":[{\"data_int32\":[2,1]}]}]}");

        assertTrue(device.obtainPowerSituation(7, handler));
        PlatformStandIn.waitFor(handler::answered);

        ObtainPowerSituationResult result = (ObtainPowerSituationResult) handler.success;
        assertEquals(7, result.getRequestId());
        assertEquals(PowerSituation.BATTERY, result.getPowerSituation());
    }

    @Test
    public void refusedCommandGivesItsOwnResultWithTheCode() throws Exception {
        platform.answerCommand("{\"code\":3005}");

        device.setTime(8, 1000, handler);
        PlatformStandIn.waitFor(handler::answered);

        assertNull(handler.success);
        assertTrue(handler.failure instanceof SetTimeResult);
        assertEquals(8, handler.failure.getRequestId());
        assertEquals(3005, handler.errorCode);
    }
}
