package com.zenlavex.homemate.device.velravik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.platform.PlatformStandIn;

/**
 * The camera platform stand-in and the simulated cameras for the camera screens' tests: start()
 * points the SDK at a fresh platform on the loopback, stop() ends it.
 */
final class CameraStandIn {

    static final String CAMERA = "STANDINCAM000001";
    static final String LAN_CAMERA = "STANDINCAM000003";
    static final String USER_ID = "standin-home-user";
    static final String ACCESS_TOKEN = "standin-access-token";
    static final String TOKEN_SECRET = "standin-token-secret";

    private PlatformStandIn platform;

    CameraStandIn start() throws Exception {
        // Under Robolectric the process is not named after the package, so ViHomeApplication
        // skips its main-process set-up; the camera screens need it.
        ViHomeApplication.context = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ViHomeApplication.setImageCacheConfig(RuntimeEnvironment.getApplication());
        }
        // the home account that is logged in; it owns the cameras
        UserCache.setCurrentUserId(RuntimeEnvironment.getApplication(), USER_ID);
        platform = new PlatformStandIn();
        platform.start(0, 0);
        System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, platform.url());
        System.setProperty("velravik.oss.endpoint", "http://127.0.0.1:" + platform.ossPort());
        System.setProperty("velravik.camera.standin", "true");
        return this;
    }

    void stop() {
        // the cameras' streams end with the test
        DanaDevSession.destoryAllConnect();
        platform.stop();
        System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
        System.clearProperty("velravik.oss.endpoint");
        System.clearProperty("velravik.camera.standin");
    }

    /** Logs the SDK in with the platform token, as the camera screens do. */
    void login() throws Exception {
        login(ACCESS_TOKEN, TOKEN_SECRET);
    }

    /** Logs the SDK in with a token that the home server handed out (cmd 148). */
    void login(String accessToken, String tokenSecret) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        Session.loginWithTokenAuth(0, accessToken, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                done.countDown();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                done.countDown();
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.getCount() == 0;
            }
        });
        if (!ok[0]) {
            throw new AssertionError("platform log-in failed");
        }
    }

    /**
     * Logs in and holds the camera on the application, with the cloud service set up, as the live
     * video screen leaves them for the record, alarm and settings screens.
     */
    Device openCamera(String uid) throws Exception {
        login();
        new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
        for (com.velravik.video.sdk.platform.entity.Device camera
                : Velravik.getSession().getDeviceList(GetType.MINE, 1, 30).getDeviceList()) {
            if (camera.getDeviceId().equals(uid)) {
                ((ViHomeProApp) RuntimeEnvironment.getApplication()).setVelravikDevice(camera);
            }
        }
        return device(uid);
    }

    /** The app's record of a camera, as the device list hands it to the camera screens. */
    static Device device(String uid) {
        Device d = new Device();
        d.setUid(uid);
        d.setDeviceId("dev-" + uid);
        d.setDeviceName("Camera " + uid);
        return d;
    }

    /** Runs the main looper until the condition holds (at most 8 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
