package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.ClientType;
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The platform token that the home server hands out (its answer to cmd 148, given to the
 * screen as the app's request model hands it on) logs the camera screens in to the platform and
 * is kept for the user; the video screen then finds its camera in the user's camera list.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikLoginTest {

    private final CameraStandIn standIn = new CameraStandIn();
    /**
     * Outcome words in the order the callbacks fire; comparing its toString with "[success]"
     * checks both which callback ran and that exactly one had run by then.
     */
    private final List<String> outcomes = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        standIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private VelravikNeedLoginBaseActivity loginScreen() {
        VelravikNeedLoginBaseActivity activity = Robolectric.buildActivity(VelravikNeedLoginBaseActivity.class).setup().get();
        // Assigned after setup() returns, so it must be in place before onResultReturn is called;
        // any callback fired during setup itself would go unrecorded.
        activity.mLoginStateCallBack = new VelravikNeedLoginBaseActivity.LoginStateCallBack() {
            @Override
            public void loginVelravikSuccess() {
                outcomes.add("success");
            }

            @Override
            public void loginVelravikFail() {
                outcomes.add("fail");
            }

            @Override
            public void getTokenFail() {
                outcomes.add("token");
            }
        };
        return activity;
    }

    private static VelravikGetTokenEvent tokenAnswer(String accessToken, String tokenSecret) {
        VelravikGetTokenBean bean = new VelravikGetTokenBean();
        bean.setAccessToken(accessToken);
        bean.setTokenSecret(tokenSecret);
        // Wraps the token pair as the home server's cmd 148 answer reaches the screen; the other
        // two numbers are passed as they stand.
        return new VelravikGetTokenEvent(148, 1, 0, bean);
    }

    private void awaitOutcome() throws Exception {
        // Polls instead of asserting at once, so the test doesn't depend on the outcome arriving
        // within onResultReturn; it returns on the first word, so a later second word would only
        // show in the assertion.
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !outcomes.isEmpty();
            }
        });
    }

    @Test
    public void platformTokenLogsInAndTheVideoScreenFindsItsCameraInTheList() throws Exception {
        VelravikNeedLoginBaseActivity login = loginScreen();
        login.onResultReturn(tokenAnswer(CameraStandIn.ACCESS_TOKEN, CameraStandIn.TOKEN_SECRET));
        awaitOutcome();
        assertEquals("[success]", outcomes.toString());
        assertEquals(CameraStandIn.ACCESS_TOKEN, VelravikSharePreference.getVelravikAccessToken(login, CameraStandIn.USER_ID));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", CameraStandIn.device(CameraStandIn.CAMERA));
        ActivityController<VelravikDeviceVideoActivity> video = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup();
        final ViHomeProApp app = (ViHomeProApp) RuntimeEnvironment.getApplication();
        // The video screen looks its camera up in the list after setup returns, so the test waits
        // until the application holds a device.
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getVelravikDevice() != null;
            }
        });
        Device camera = app.getVelravikDevice();
        assertEquals(CameraStandIn.CAMERA, camera.getDeviceId());
        assertEquals("Living room camera", camera.getAlias());
        video.pause().stop().destroy();
    }

    @Test
    public void aTokenThePlatformRefusesIsALoginFailure() throws Exception {
        loginScreen().onResultReturn(tokenAnswer("expired-token", CameraStandIn.TOKEN_SECRET));
        awaitOutcome();
        assertEquals("[fail]", outcomes.toString());
    }

    /** The SDK's app update check that the platform answers with an error code reports that code. */
    @Test
    public void updateCheckAnsweredWithAnErrorCodeIsAFailure() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back below to build the
        // platform URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets this body with HTTP 200, so the failure must come from the body's
            // code 1 rather than the transport, and is expected on onCommandExecFailure.
            byte[] answer = "{\"code\":1,\"count\":0,\"body\":null}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Set before the call so the SDK sends its update check to this server.
        System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        final List<String> answers = new ArrayList<String>();
        try {
            Session.appUpdateCheck(1, "standin-app", ClientType.APP, 1, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    answers.add("success");
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    answers.add("code " + errorCode);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException e) {
                    answers.add("other");
                }
            });
            CameraStandIn.await(() -> !answers.isEmpty());
        } finally {
            // Runs even if the wait throws, shutting the server down with no delay.
            server.stop(0);
        }
        // "[code 1]" means exactly one callback ran, the command failure, carrying the body's
        // code.
        assertEquals("[code 1]", answers.toString());
    }
}
