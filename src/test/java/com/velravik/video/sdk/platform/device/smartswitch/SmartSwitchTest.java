/*
 * Checks that a smart switch refuses reads until initSwitches has learned its switch count. It
 * also checks that a switch set on one initialised object reads back, switch by switch, on another
 * object initialised afterwards.
 */
package com.velravik.video.sdk.platform.device.smartswitch;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.smartswitch.result.ObtainSmartSwitchStateResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartSwitchTest {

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
    public void readingIsRefusedUntilTheSwitchCountIsKnown() throws Exception {
        RecordingHandler handler = new RecordingHandler();
        // A SmartSwitch built without listing or init returns false and never calls the handler,
        // so answered() stays false without any waiting.
        assertFalse(new SmartSwitch().obtainSwitchState(1, handler));
        assertFalse(handler.answered());
    }

    @Test
    public void eachSwitchIsReadBackAsItWasSet() throws Exception {
        RecordingHandler set = new RecordingHandler();
        // Opens switch number 2. The read-back shows that numbers start at 1, since the list entry
        // at index 1 carries num 2.
        assertTrue(initialised().contrlSwitchItemOnOff(2, new SmartSwitchState(2, Switch.OPEN), set));
        waitFor(set::answered);
        assertTrue(set.succeeded);

        SmartSwitch again = initialised();
        RecordingHandler read = new RecordingHandler();
        assertTrue(again.obtainSwitchState(3, read));
        waitFor(read::answered);
        List<SmartSwitchState> states = ((ObtainSmartSwitchStateResult) read.success).getCurrentSwitchStateList();
        // Two switches are reported, and the first one, which was never touched, stays CLOSE.
        assertEquals(2, states.size());
        assertEquals(Switch.CLOSE, states.get(0).getState());
        assertEquals(2, states.get(1).getNum());
        assertEquals(Switch.OPEN, states.get(1).getState());
    }

    /**
     * Lists the switch, runs initSwitches with request id 1 and asserts isInit, so the object
     * returned is ready for obtainSwitchState and control calls.
     */
    private SmartSwitch initialised() throws Exception {
        SmartSwitch smartSwitch = (SmartSwitch) platform.subDevice("STANDINSWITCH001");
        RecordingHandler init = new RecordingHandler();
        smartSwitch.initSwitches(1, init);
        waitFor(init::answered);
        assertTrue(smartSwitch.isInit());
        return smartSwitch;
    }
}
