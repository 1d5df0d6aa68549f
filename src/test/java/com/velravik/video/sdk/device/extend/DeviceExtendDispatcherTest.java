/*
 * Drives the DeviceExtendDispatcher singleton directly by passing reply bytes to handerData.
 * Explicit handlers are registered with a request and are expected to receive the reply whose
 * request_id matches, parsed into that request's result class. Indistinct handlers receive the raw
 * payload. Delivery is posted to the main looper, so deliver and the third test idle it until a
 * callback lands.
 */
package com.velravik.video.sdk.device.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateRequest;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateResult;
import com.velravik.video.sdk.device.extend.garagedoor.constant.GarageDoorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device's JSON reply to an extended request reaches the handler registered for its request_id,
 * parsed into the result class of that request.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceExtendDispatcherTest {

    /**
     * JUnit makes a new test instance for each method, so these fields start null in every test.
     */
    private DeviceExtendJsonResult success;
    private DeviceExtendJsonResult failure;
    private int errorCode;

    private final DeviceExtendJsonResultHandler handler = new DeviceExtendJsonResultHandler() {
        @Override
        public void onSuccess(DeviceExtendJsonResult result) {
            success = result;
        }

        @Override
        public void onFailure(DeviceExtendJsonResult result, int code) {
            failure = result;
            errorCode = code;
        }
    };

    @Test
    public void replyIsParsedIntoTheRequestsResult() throws Exception {
        GetGarageDoorStateRequest request = new GetGarageDoorStateRequest(41, "door1");
        // The request serializes with keys in the order body, cmd, request_id, with the device id
        // inside body.
        assertEquals("{\"body\":{\"device_id\":\"door1\"},\"cmd\":\"GetGarageDoorState\",\"request_id\":41}",
                request.parseToString());
        DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, request);

        // request_id 41 matches the registered request, and a state of 0 is expected to read as
        // GarageDoorState.OPEN.
        deliver("{\"cmd\":\"GetGarageDoorState\",\"request_id\":41,\"code\":0,\"body\":{\"state\":0}}");

        assertEquals(GarageDoorState.OPEN, ((GetGarageDoorStateResult) success).getGarageDoorState());
        assertNull(failure);
    }

    @Test
    public void nonZeroCodeIsAFailure() throws Exception {
        DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler,
                new GetGarageDoorStateRequest(42, "door1"));

        // Code 3 goes to onFailure with 3 as the error code, and the result is still of the
        // request's result class.
        deliver("{\"cmd\":\"GetGarageDoorState\",\"request_id\":42,\"code\":3}");

        assertNull(success);
        assertTrue(failure instanceof GetGarageDoorStateResult);
        assertEquals(3, errorCode);
    }

    @Test
    public void rawHandlerMayRemoveItselfWhileAPayloadIsDelivered() throws Exception {
        final List<String> heard = new ArrayList<String>();
        final DeviceExtendDispatcher dispatcher = DeviceExtendDispatcher.getInstance();
        DeviceExtendByteResultHandler once = new DeviceExtendByteResultHandler() {
            @Override
            public void onSuccess(byte[] data) {
                heard.add("once");
                // Removes itself from inside its own callback, while the dispatcher is still
                // delivering this payload.
                dispatcher.removeIndistinctDeviceExtendResultHandler(this);
            }
        };
        DeviceExtendByteResultHandler always = new DeviceExtendByteResultHandler() {
            @Override
            public void onSuccess(byte[] data) {
                heard.add("always");
            }
        };
        dispatcher.addIndistinctDeviceExtendResultHandler(once);
        dispatcher.addIndistinctDeviceExtendResultHandler(always);
        try {
            // Both handlers must hear this payload once, in the order they were added, so removal
            // during delivery must neither skip always nor fail.
            dispatcher.handerData("{\"cmd\":\"NotifyLight\",\"request_id\":43,\"code\":0}".getBytes());
            long end = System.currentTimeMillis() + 5000;
            while (heard.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // Unregistered in finally because the dispatcher is a singleton, and always would
            // otherwise hear payloads in later tests.
            dispatcher.removeIndistinctDeviceExtendResultHandler(always);
        }

        assertEquals(Arrays.asList("once", "always"), heard);
    }

    private void deliver(String reply) throws InterruptedException {
        DeviceExtendDispatcher.getInstance().handerData(reply.getBytes());
        long end = System.currentTimeMillis() + 5000;
        // Idles the main looper before each sleep until a callback arrives or five seconds pass; a
        // timeout leaves both fields null for the asserts.
        while (success == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
