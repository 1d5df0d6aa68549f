/*
 * Reads one air-quality sensor listed under the hub. The test checks that its raw readings come
 * out multiplied by ten to the power of the exponent the device reports once for all of them,
 * while the mode is passed through as it was sent.
 */
package com.velravik.video.sdk.platform.device.senser;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirQualitySenserTest {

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
    public void readingsAreScaledByTheSharedExponent() throws Exception {
        // The stand-in's detector reports exponent -1, mode 1, then co2 4500, temperature 235,
        // humidity 450 and the rest.
        AirQualitySenser senser = (AirQualitySenser) platform.subDevice("STANDINAIRQUAL01");
        RecordingHandler handler = new RecordingHandler();

        senser.obtainSenserAirQuality(3, handler);
        waitFor(handler::answered);

        ObtainSenserAirQualityResult result = (ObtainSenserAirQualityResult) handler.success;
        // The mode 1 is not scaled.
        assertEquals(1, result.getMode());
        // With exponent -1, co2 4500 becomes 4500 × 10^-1 = 450.0. In the same way temperature 235
        // becomes 23.5 and humidity 450 becomes 45.0.
        assertEquals(450.0, result.getCo2(), 1e-9);
        assertEquals(23.5, result.getTemperature(), 1e-9);
        assertEquals(45.0, result.getHumidity(), 1e-9);
    }
}
