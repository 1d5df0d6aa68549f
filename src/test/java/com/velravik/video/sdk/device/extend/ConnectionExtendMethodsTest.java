/*
 * Each test opens a Connection to a device id, sends one or two extension commands with distinct
 * request ids, and uses waitFor on the handler before checking the result's class and values.
 * Read-after-write pairs check that a setting took effect: the garage door toggling, the floor
 * lamp's link switch and the sport DV config. The DV test also listens for the record-status
 * broadcast that follows its command. setUp sets the velravik.camera.standin property before any
 * Connection exists, and tearDown destroys the connection before clearing it.
 */
package com.velravik.video.sdk.device.extend;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.extend.dv.DvControlRecordResult;
import com.velravik.video.sdk.device.extend.dv.DvNotifyRecordStatusChangeRequest;
import com.velravik.video.sdk.device.extend.dv.RecordAction;
import com.velravik.video.sdk.device.extend.dv.RecordStatus;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampControlLinkSwitchResult;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampObtainLinkSwitchStateResult;
import com.velravik.video.sdk.device.extend.floorlamp.LinkSwitchState;
import com.velravik.video.sdk.device.extend.garagedoor.GarageDoorControlResult;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateResult;
import com.velravik.video.sdk.device.extend.garagedoor.constant.GarageDoorState;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetConfigResult;
import com.velravik.video.sdk.device.extend.sportdv.SportDvSetConfigResult;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The extension commands of the DV, sport DV, floor lamp and garage door families, sent over a
 * Connection to the simulated camera; each reply comes back through DeviceExtendDispatcher to the
 * caller's handler as the result class of its request.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionExtendMethodsTest {

    /**
     * Set by connect so tearDown can destroy whichever connection the test opened; it stays null
     * if a test fails before connecting.
     */
    private Connection connection;

    @Before
    public void setUp() {
        System.setProperty("velravik.camera.standin", "true");
    }

    @After
    public void tearDown() {
        if (connection != null) {
            connection.destroy();
        }
        System.clearProperty("velravik.camera.standin");
    }

    @Test
    public void garageDoorSwitchesAndReportsItsNewState() throws Exception {
        connect("EXTGARAGE0001");
        GarageDoorState before = garageDoorState(61);
        Reply control = new Reply();
        connection.garageDoorControl(62, "door1", 1, control);
        waitFor(control::answered);
        assertTrue(control.success instanceof GarageDoorControlResult);

        // Expects the state to flip: OPEN before means CLOSE after, and any other state before
        // means OPEN after.
        assertEquals(before == GarageDoorState.OPEN ? GarageDoorState.CLOSE : GarageDoorState.OPEN, garageDoorState(63));
    }

    @Test
    public void floorLampLinkSwitchIsSetAndRead() throws Exception {
        connect("EXTLAMP000001");
        Reply control = new Reply();
        connection.floorLampControlLinkSwitch(64, "lamp1", 1, LinkSwitchState.OPEN, control);
        waitFor(control::answered);
        assertTrue(control.success instanceof FloorLampControlLinkSwitchResult);

        Reply state = new Reply();
        connection.floorLampObtainLinkSwitchState(65, "lamp1", 1, state);
        waitFor(state::answered);
        assertEquals(LinkSwitchState.OPEN, ((FloorLampObtainLinkSwitchStateResult) state.success).getLinkSwitchState());
    }

    @Test
    public void dvRecordingStartIsAnsweredAndBroadcast() throws Exception {
        connect("EXTDV00000001");
        final DvNotifyRecordStatusChangeRequest[] notice = new DvNotifyRecordStatusChangeRequest[1];
        // The intent action and the extra key are the same constant. The receiver stores the
        // request in a one-slot array because the anonymous class can only capture effectively
        // final locals.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notice[0] = (DvNotifyRecordStatusChangeRequest) intent.getSerializableExtra(
                        DvNotifyRecordStatusChangeRequest.EXTRA_NOTIFY_RECORD_STATUS);
            }
        }, new IntentFilter(DvNotifyRecordStatusChangeRequest.EXTRA_NOTIFY_RECORD_STATUS), Context.RECEIVER_NOT_EXPORTED);

        Reply control = new Reply();
        connection.dvControlRecord(66, "dv1", 1, RecordAction.OPEN, control);
        // Waits for both the reply and the broadcast, since they may arrive in either order.
        waitFor(() -> control.answered() && notice[0] != null);

        assertTrue(control.success instanceof DvControlRecordResult);
        assertNotNull(notice[0]);
        // After the OPEN action, the broadcast is expected to report RECORDING and to carry the
        // connection's device id.
        assertEquals(RecordStatus.RECORDING, notice[0].getRecordStatus());
        assertEquals("EXTDV00000001", notice[0].getDeviceId());
    }

    @Test
    public void sportDvConfigIsWrittenAndReadBack() throws Exception {
        connect("EXTSPORT00001");
        Reply set = new Reply();
        // Reading back checks the impact level, microphone state, record quality and record-time
        // flag; the defog level, the 2 and the resolution are set but not checked.
        connection.sportDVSetConfig(67, ImpactLevel.LOW, DefogLevel.MIDDLE, MicrophoneState.CLOSE, 2,
                ShotImageResolution.SIZE_1920_1200, RecordQuality.Q_1080_60, false, set);
        waitFor(set::answered);
        assertTrue(set.success instanceof SportDvSetConfigResult);

        Reply get = new Reply();
        connection.sportDVGetConfig(68, get);
        waitFor(get::answered);
        SportDvGetConfigResult config = (SportDvGetConfigResult) get.success;
        assertEquals(ImpactLevel.LOW, config.getImpactLevel());
        assertEquals(MicrophoneState.CLOSE, config.getMicrophoneState());
        assertEquals(RecordQuality.Q_1080_60, config.getRecordQuality());
        assertFalse(config.isRecordTimeEnable());
    }

    /**
     * Reads the garage door state under the given request id and returns it from the success
     * result. The callers pass 61 and 63 so that each reply matches its own request.
     */
    private GarageDoorState garageDoorState(int requestId) throws InterruptedException {
        Reply state = new Reply();
        connection.getGarageDoorState(requestId, "door1", 1, state);
        waitFor(state::answered);
        return ((GetGarageDoorStateResult) state.success).getGarageDoorState();
    }

    private void connect(String deviceId) throws InterruptedException {
        connection = new Connection(deviceId);
        // Integer.MIN_VALUE marks no answer yet. onSuccess stores 0 and onFailure stores the error
        // code, so the assert passes only on success.
        final int[] result = {Integer.MIN_VALUE};
        connection.connect(60, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult r) {
                result[0] = 0;
            }

            @Override
            public void onFailure(DeviceResult r, int errorCode) {
                result[0] = errorCode;
            }
        });
        waitFor(() -> result[0] != Integer.MIN_VALUE);
        assertEquals(0, result[0]);
    }

    /**
     * Collects one extension reply. The fields are volatile so that values written by the
     * delivering thread are seen by the thread polling answered.
     */
    private static class Reply implements DeviceExtendJsonResultHandler {
        volatile DeviceExtendJsonResult success;
        volatile boolean failed;

        @Override
        public void onSuccess(DeviceExtendJsonResult result) {
            success = result;
        }

        @Override
        public void onFailure(DeviceExtendJsonResult result, int errorCode) {
            failed = true;
        }

        /**
         * True once either callback has run; each waitFor waits on this.
         */
        boolean answered() {
            return success != null || failed;
        }
    }
}
