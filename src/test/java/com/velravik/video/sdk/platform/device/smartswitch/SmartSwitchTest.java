package com.velravik.video.sdk.platform.device.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.PlatformStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.smartswitch.result.ObtainSmartSwitchStateResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.utils.PlatfromArgUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartSwitchTest {

    private final PlatformStandIn platform = new PlatformStandIn();
    private final SmartSwitch smartSwitch = new SmartSwitch();
    private final RecordingHandler handler = new RecordingHandler();

    @Before
    public void setUp() throws Exception {
        platform.start();
        smartSwitch.setDeviceId("sw1");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void readingIsRefusedUntilTheSwitchCountIsKnown() throws Exception {
        assertFalse(smartSwitch.obtainSwitchState(1, handler));
        PlatformStandIn.settle();
        assertFalse(handler.answered());
    }

    @Test
    public void eachSwitchIsItsBitOfTheReport() throws Exception {
        DeviceCmdInfo info = new DeviceCmdInfo();
        info.setProductType(Collections.singletonList(ProductType.SMART_SWITCH));
        PlatfromArgUtil.handleDeviceProductConfigArg(info, "{\"switch_number\":3}");
        smartSwitch.setDeviceCmdInfo(info);
        // 10 = binary 1010: switches 1 and 3 on, switch 2 off
        platform.answerDevice("{\"code\":0,\"body\":[{\"device_data\":[{\"data_int32\":[10]}]}]}");

        assertTrue(smartSwitch.obtainSwitchState(2, handler));
        PlatformStandIn.waitFor(handler::answered);

        List<SmartSwitchState> states = ((ObtainSmartSwitchStateResult) handler.success).getCurrentSwitchStateList();
        assertEquals(3, states.size());
        assertEquals(Switch.OPEN, states.get(0).getState());
        assertEquals(Switch.CLOSE, states.get(1).getState());
        assertEquals(3, states.get(2).getNum());
        assertEquals(Switch.OPEN, states.get(2).getState());
        assertEquals(states, smartSwitch.getListItem());
    }
}
