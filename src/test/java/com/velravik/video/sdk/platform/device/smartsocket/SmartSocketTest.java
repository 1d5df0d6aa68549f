package com.velravik.video.sdk.platform.device.smartsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.device.PlatformStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.TimeTask.Week;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmartSocketTest {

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
    public void timerTravelsAsFiveBytesWithOneBitPerDay() throws Exception {
        // time 542 = 2 * 256 + 30; week byte 5 = open flag 1 + Tuesday 4; on; socket 1
        String timer = Base64.getEncoder().encodeToString(new byte[]{2, 30, 5, 1, 1});
        platform.answerCommand("{\"code\":0,\"body\":[{\"cmd_result\":0,\"arg_byte\":[\"" + timer + "\"]}]}");
        SmartSocket socket = new SmartSocket();
        socket.setDeviceId("sock1");
        RecordingHandler handler = new RecordingHandler();

        socket.addScoketTimeTask(5, 1, 542, Collections.singletonList(Week.TUESDAY), true, false, true, handler);
        PlatformStandIn.waitFor(handler::answered);

        assertTrue(handler.succeeded);
        assertEquals(timer, new JSONObject(platform.commandBodies().get(0)).getJSONArray("arg_byte").getString(0));
        TimeTask task = socket.getTimeTasks().get(0);
        assertEquals(542, task.time);
        assertEquals(Collections.singletonList(Week.TUESDAY), task.week);
        assertTrue(task.isTaskOpen && task.isOn);
        assertEquals(1, task.socketItemNo);
    }
}
