/*
 * Drives three devices through the logged-in session. A curtain under the hub is moved and read
 * back, and the hub found in the user's own device list starts pairing and then reports that
 * state. A thermostat refuses a temperature outside the range carried by its command info, then
 * accepts 22.5. Every asynchronous call is followed by waitFor on its handler's answered() before
 * the stored result is cast to its concrete result class.
 */
package com.velravik.video.sdk.platform.device.hub;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.HUB;
import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.hub.constant.MakePairState;
import com.velravik.video.sdk.platform.device.hub.result.ObtainMakePairStateResult;
import com.velravik.video.sdk.platform.device.smartcurtain.CurtainTrack;
import com.velravik.video.sdk.platform.device.smartcurtain.SmartCurtain;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ControlCurtainStateResult;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ObtainCurtainStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.TemperatureController;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.MyDeviceListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The platform's smart devices under a hub, as a caller reaches them: log in with the account,
 * list the devices (the SDK builds each kind's class), then read and control them through the
 * camera platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HubSubDevicesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts and stops its own
     * platform and login through setUp and tearDown.
     */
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
    public void curtainUnderTheHubIsMovedAndReadBack() throws Exception {
        SmartCurtain curtain = (SmartCurtain) platform.subDevice("STANDINCURTAIN01");
        // The curtain was listed by getSubDeviceListV4 for HUB, so it must carry that hub's id.
        assertEquals(HUB, curtain.getHubDeviceId());

        RecordingHandler move = new RecordingHandler();
        // Request id 2. The answer is expected to give the track values [1, 1, 60], and the later
        // read must give the same list, which shows that the state set here is kept on the
        // platform.
        assertTrue(curtain.controlCurtainState(2, 1, CurtainTrack.TrackState.OPEN, 60, move));
        waitFor(move::answered);
        assertEquals(Arrays.asList(1, 1, 60), ((ControlCurtainStateResult) move.success).getTrackValues());

        RecordingHandler read = new RecordingHandler();
        curtain.obtainCurtainState(3, read);
        waitFor(read::answered);
        assertEquals(Arrays.asList(1, 1, 60), ((ObtainCurtainStateResult) read.success).getTrackValues());
    }

    @Test
    public void hubStartsPairing() throws Exception {
        RecordingHandler list = new RecordingHandler();
        // The hub is looked up in page 1, of size 20, of the user's own devices. The cast below
        // succeeds only if the SDK built that entry as a HubDevice.
        Session.getSession().myDeviceListV4(2, 1, 20, list);
        waitFor(list::answered);
        HubDevice hub = null;
        for (Device d : ((MyDeviceListResult) list.success).getDeviceList()) {
            if (HUB.equals(d.getDeviceId())) {
                // There is no break, so if HUB were listed twice the last match would be kept.
                hub = (HubDevice) d;
            }
        }
        assertNotNull(hub);

        RecordingHandler pair = new RecordingHandler();
        assertTrue(hub.controlMakePair(3, MakePairState.START, pair));
        waitFor(pair::answered);
        assertTrue(pair.succeeded);

        RecordingHandler state = new RecordingHandler();
        assertTrue(hub.obtainMakePairState(4, state));
        waitFor(state::answered);
        // Reading START back shows that controlMakePair changed the state held by the platform and
        // did not only answer success.
        assertEquals(MakePairState.START, ((ObtainMakePairStateResult) state.success).getMakePairState());
    }

    @Test
    public void temperatureOutsideTheDevicesRangeIsRefused() throws Exception {
        TemperatureController thermostat = (TemperatureController) platform.subDevice("STANDINTHERMO001");
        RecordingHandler cmds = new RecordingHandler();
        // The set-temperature command, with the range it allows, comes from getDeviceCmdV4 for
        // this one device, so the first entry of getDeviceCmds belongs to it.
        Session.getSession().getDeviceCmdV4(2, Collections.singletonList("STANDINTHERMO001"), cmds);
        waitFor(cmds::answered);
        DeviceCmdInfo.DeviceCmd setTemperature = null;
        for (DeviceCmdInfo.DeviceCmd cmd : ((GetDeviceCmdResult) cmds.success).getDeviceCmds().get(0).getDeviceCmdList()) {
            if (cmd.getSupportCmd() == SupportControlCmd.CONTROL_TEMPERATURE) {
                setTemperature = cmd;
            }
        }

        RecordingHandler tooHot = new RecordingHandler();
        // 36 lies outside the command's range. The call returns false and the handler already
        // holds an HttpClientException with no waitFor in between, so the refusal happens before
        // any answer from the platform.
        assertFalse(thermostat.controlTemperature(3, 36, setTemperature, tooHot));
        assertTrue(tooHot.exception instanceof HttpClientException);

        RecordingHandler set = new RecordingHandler();
        // 22.5 is accepted, and reading it back within 1e-9 shows that the half degree is neither
        // rounded nor truncated.
        assertTrue(thermostat.controlTemperature(4, 22.5, setTemperature, set));
        waitFor(set::answered);
        RecordingHandler read = new RecordingHandler();
        thermostat.obtainTemperature(5, read);
        waitFor(read::answered);
        assertEquals(22.5, ((ObtainTemperatureResult) read.success).getTemperature(), 1e-9);
    }
}
