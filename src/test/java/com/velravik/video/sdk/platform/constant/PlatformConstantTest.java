/*
 * Checks the enum lookups from codes to constants. Each DeviceType number maps back to its own
 * constant, and unknown Feature and NetworkConfigureMethod codes give null. A bare numeric
 * msg_type read by Gson becomes SysMsgType.SHARE, and session codes 1005 and 0 map to INVALID and
 * ONLINE.
 */
package com.velravik.video.sdk.platform.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;

import org.junit.Test;

public class PlatformConstantTest {

    @Test
    public void lookupsMapCodesBackAndUnknownCodesToNull() {
        for (DeviceType type : DeviceType.values()) {
            // Every constant is looped over, so if two constants shared a number the lookup would
            // return the same one for both and one assertion would fail.
            assertEquals(type, DeviceType.getDeviceType(type.getNum()));
        }
        // Session skips features and configure methods whose code has no constant
        assertNull(Feature.getFeature(999));
        assertNull(com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(999));
    }

    @Test
    public void numericMsgTypeReadsAsShare() {
        // The JSON carries only the number 1, so this passes only if the msg_type field is filled
        // from the numeric code rather than from a constant name.
        GetSysMsgAbstractV2Response.LastMsg msg = new Gson().fromJson("{\"msg_type\":1}", GetSysMsgAbstractV2Response.LastMsg.class);

        assertEquals(SysMsgType.SHARE, msg.msg_type);
    }

    @Test
    public void sessionEndingCodeGivesInvalidState() {
        assertEquals(SessionState.INVALID, SessionState.getSessionState(1005));
        assertEquals(SessionState.ONLINE, SessionState.getSessionState(0));
    }
}
