package com.velravik.video.sdk.platform.device.senser;

import static org.junit.Assert.assertEquals;

import com.velravik.video.sdk.platform.device.PlatformStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirQualitySenserTest {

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
    public void readingsAreScaledByTheSharedExponent() throws Exception {
        // exponent -1, mode 2, then co2, temperature, humidity, pm1.0, pm2.5, pm10, hcho and three more
        platform.answerCommand("{\"code\":0,\"body\":[{\"cmd_result\":0,"
                + "\"arg_int32\":[-1,2,4000,235,550,80,120,300,5,1,2,3]}]}");
        AirQualitySenser senser = new AirQualitySenser();
        senser.setDeviceId("aq1");
        RecordingHandler handler = new RecordingHandler();

        senser.obtainSenserAirQuality(3, handler);
        PlatformStandIn.waitFor(handler::answered);

        ObtainSenserAirQualityResult result = (ObtainSenserAirQualityResult) handler.success;
        assertEquals(2, result.getMode());
        assertEquals(400.0, result.getCo2(), 1e-9);
        assertEquals(23.5, result.getTemperature(), 1e-9);
        assertEquals(55.0, result.getHumidity(), 1e-9);
    }
}
