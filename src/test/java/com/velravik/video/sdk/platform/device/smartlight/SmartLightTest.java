/*
 * Checks that a smart light refuses a brightness above 100 on the client side and keeps the level
 * it had before. A level of 40 is set and confirmed first, then 101 is rejected, and a read must
 * still give 40.
 */
package com.velravik.video.sdk.platform.device.smartlight;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlBrightnessResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainBrightnessResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartLightTest {

    private final DeviceStandIn platform = new DeviceStandIn();

    @Before
    public void setUp() throws Exception {
        platform.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void brightnessAbove100IsRefusedAndTheLightKeepsItsLevel() throws Exception {
        SmartLight light = (SmartLight) platform.subDevice("STANDINLIGHT0001");
        RecordingHandler set = new RecordingHandler();
        // Setting 40 first and waiting for its answer gives the later read a known level to
        // compare against.
        assertTrue(light.controlBrightness(2, 40, set));
        waitFor(set::answered);
        RecordingHandler handler = new RecordingHandler();

        // 101 is refused synchronously. The call returns false, and the handler already holds a
        // ControlBrightnessResult carrying request id 4 plus an HttpClientException, with no
        // waitFor in between.
        assertFalse(light.controlBrightness(4, 101, handler));

        assertTrue(handler.failure instanceof ControlBrightnessResult);
        assertEquals(4, handler.failure.getRequestId());
        assertTrue(handler.exception instanceof HttpClientException);
        RecordingHandler read = new RecordingHandler();
        light.obtainBrightness(5, read);
        waitFor(read::answered);
        // Reading 40 back shows that the refused level did not change the light.
        assertEquals(40, ((ObtainBrightnessResult) read.success).getBrightness());
    }
}
