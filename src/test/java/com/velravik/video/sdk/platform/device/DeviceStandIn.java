package com.velravik.video.sdk.platform.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.result.v4.GetSubDeviceListResult;

import java.lang.reflect.Field;

import standin.platform.PlatformStandIn;

/**
 * The camera platform stand-in (stubs/standin/platform) for the device tests: start() points the
 * SDK at a fresh one on the loopback and logs its user in; subDevice lists the hub's devices as a
 * caller does, and the SDK builds each kind's class.
 */
public class DeviceStandIn {

    public static final String HUB = "STANDINHUB000001";

    private final PlatformStandIn platform = new PlatformStandIn();

    public void start() throws Exception {
        platform.start(0, 0);
        System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, platform.url());
        Field session = Session.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        RecordingHandler login = new RecordingHandler();
        assertTrue(Session.login(1, "13800000000", "123456", AppType.ANDROID, null, login));
        waitFor(login::answered);
        assertTrue(login.succeeded);
    }

    public void stop() {
        System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
        platform.stop();
    }

    /** The hub's device of this id, from the first page of getSubDeviceListV4. */
    public Device subDevice(String id) throws InterruptedException {
        RecordingHandler list = new RecordingHandler();
        assertTrue(Session.getSession().getSubDeviceListV4(1, HUB, 1, 20, list));
        waitFor(list::answered);
        for (Device d : ((GetSubDeviceListResult) list.success).getDeviceList()) {
            if (id.equals(d.getDeviceId())) {
                return d;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean done();
    }
}
