package com.velravik.video.sdk.platform.device.smartlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.device.PlatformStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlBrightnessResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartLightTest {

    private final PlatformStandIn platform = new PlatformStandIn();

    @Before
    public void setUp() throws Exception {
        platform.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void brightnessAbove100IsRefusedWithoutARequest() throws Exception {
        SmartLight light = new SmartLight();
        light.setDeviceId("light1");
        RecordingHandler handler = new RecordingHandler();

        assertFalse(light.controlBrightness(4, 101, handler));

        assertTrue(handler.failure instanceof ControlBrightnessResult);
        assertEquals(4, handler.failure.getRequestId());
        assertTrue(handler.exception instanceof HttpClientException);
        PlatformStandIn.settle();
        assertTrue(platform.commandBodies().isEmpty());
    }
}
