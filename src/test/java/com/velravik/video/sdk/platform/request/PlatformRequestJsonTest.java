/*
 * Serialises request objects through JsonBody, parses the text back with Gson's JsonParser and
 * checks the field names and values the platform would receive. The cases are the login body, the
 * device list body, and an IoT command whose byte arguments travel as base64 and whose absent
 * argument lists are dropped.
 */
package com.velravik.video.sdk.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.request.v4.IotRunCmdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestJsonTest {

    /**
     * Parsing the written text back lets each test check the exact field names rather than the
     * request object's own fields.
     */
    private static JsonObject sent(Object request) {
        return new JsonParser().parse(new JsonBody(request).toString()).getAsJsonObject();
    }

    @Test
    public void loginBodyCarriesCmdRequestIdAndEmptyLocation() {
        JsonObject body = sent(new UserAuthRequest(7, "user", "pass", "", AppType.ANDROID, "en_US", null));

        assertEquals("userAuth", body.get("cmd").getAsString());
        assertEquals(7, body.get("request_id").getAsInt());
        assertEquals("user", body.get("user_name").getAsString());
        assertEquals(AppType.ANDROID.getNum(), body.get("app_type").getAsInt());
        // An empty location argument is sent as a single comma, not as an empty string.
        assertEquals(",", body.get("location").getAsString());
    }

    @Test
    public void deviceListSendsGetTypeCode() {
        JsonObject body = sent(new UserDeviceListRequest(3, GetType.SHARE_WITH_ME, 1, 20));

        assertEquals("userDeviceList", body.get("cmd").getAsString());
        // GetType goes out as its numeric code, not as its name.
        assertEquals(GetType.SHARE_WITH_ME.getNum(), body.get("get_type").getAsInt());
        assertEquals(1, body.get("page_no").getAsInt());
        assertEquals(20, body.get("page_size").getAsInt());
    }

    @Test
    public void iotCommandSendsByteArgsAsBase64AndLeavesOutMissingArgs() {
        JsonObject body = sent(new IotRunCmdRequest(1, "hub", "cmd", "sub", null, null, null,
                Arrays.asList(new byte[]{1, 2, 3})));

        // The bytes 1, 2, 3 are expected as the base64 text AQID in the first entry of arg_byte.
        assertEquals("AQID", body.getAsJsonArray("arg_byte").get(0).getAsString());
        // A null argument list is left out of the body entirely rather than being written as null
        // or as an empty array.
        assertFalse(body.has("arg_int32"));
    }
}
