package com.zenlavex.homemate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.ap.ApDevice;
import standin.homeserver.HomeServer;
import standin.platform.PlatformStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the home app against the home server stand-in (stubs/standin/homeserver),
 * under Robolectric. Use from a {@code @RunWith(RobolectricTestRunner.class)} test:
 * <pre>
 *   home = HomeStandIn.start();            // in @Before
 *   assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));   // log-in and load
 *   SomeApi.call(..., listener);            // the app's own call, answered by the stand-in
 *   home.await("the answer", () -> answer.get() != null);
 *   home.stop();                           // in @After
 * </pre>
 * <ul>
 * <li>{@link #start()} starts the home server stand-in, the web services' stand-in
 * (stubs/standin/platform) and a Wi-Fi device in AP mode (stubs/standin/ap, {@link #apDevice()})
 * on free loopback ports and points the app at them (system properties homemate.server.port,
 * homemate.gateway.port, homemate.search.port, homemate.web.url, homemate.ap.host,
 * homemate.ap.port).</li>
 * <li>Services: Robolectric only records {@code startService}; {@link #runServices()} runs the
 * recorded starts of ViCenterService (created once, then onStartCommand per start). The other
 * services the app starts (MoonService, InfoPushService) are not run; LocationService only after
 * {@link #runLocationService()}.</li>
 * <li>{@link #await} waits, with a bounded time, for the app's threads and main-thread posts:
 * it runs the main looper's due tasks ({@code ShadowLooper.idle()}) and the service starts until
 * the condition holds. Delayed posts are not advanced: the app's 100 s log-in guard stays
 * pending while a log-in runs.</li>
 * <li>{@code mvn test -Dhomestandin.log=true} prints the app's log and the stand-in's packets.</li>
 * </ul>
 */
public final class HomeStandIn {

    /** The stand-in's user and password. */
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";
    /** Longest wait of {@link #await}. */
    public static final long TIMEOUT_MS = 30000;

    /** The AP-mode device's MAC and the home Wi-Fi it can join (it also sees an open one). */
    public static final String AP_DEVICE_MAC = "A0B1C2D3E4F5";
    public static final String WIFI_SSID = "Home Wi-Fi";
    public static final String WIFI_PASSWORD = "homewifi1";

    private static final String WEB_URL_PROPERTY = "homemate.web.url";
    private static final String[] PROPERTIES = {HomeServer.PORT_PROPERTY, HomeServer.GATEWAY_PORT_PROPERTY,
            HomeServer.UDP_PORT_PROPERTY, WEB_URL_PROPERTY, "homemate.ap.host", "homemate.ap.port"};

    private HomeServer server;
    private final PlatformStandIn web;
    private ApDevice apDevice;
    private final Application app;
    private ServiceController<ViCenterService> service;
    private int startId;
    private boolean runLocation;
    private ServiceController<LocationService> location;

    private HomeStandIn(HomeServer server, PlatformStandIn web) {
        this.server = server;
        this.web = web;
        this.app = (Application) ViHomeApplication.getAppContext();
    }

    /** Starts the stand-ins on free ports and points the app at them. */
    public static HomeStandIn start() throws IOException {
        if (Boolean.getBoolean("homestandin.log")) {
            ShadowLog.stream = System.out;
        } else {
            System.setProperty("standin.homeserver.quiet", "true");
        }
        HomeServer server = startServer();
        // The log-in also asks the app's web services (server host, device descriptions, tips).
        PlatformStandIn web = new PlatformStandIn();
        web.start(0, 0);
        System.setProperty(WEB_URL_PROPERTY, web.url());
        pinAppContext();
        resumeEventBus();
        HomeStandIn home = new HomeStandIn(server, web);
        home.startApDevice();
        return home;
    }

    private void startApDevice() throws IOException {
        apDevice = new ApDevice(server, "standin43", AP_DEVICE_MAC).network(WIFI_SSID, WIFI_PASSWORD).network("Cafe", "");
        apDevice.start(0);
        System.setProperty("homemate.ap.host", "127.0.0.1");
        System.setProperty("homemate.ap.port", String.valueOf(apDevice.getPort()));
    }

    /**
     * Robolectric makes a new application for each test, but the app's singletons (UserApi, LoginX,
     * DBHelper, the caches they fill, ...) live on in the JVM with the context they got first, as
     * in one process. Every test therefore goes on with that one context (ViHomeApplication's
     * static context, which the app reads everywhere else): UserApi's (the first the app takes, in
     * LaunchActivity's UserApi.init), else the current application. {@link #start()} calls this; a
     * test that runs the app's code without the stand-in calls it first.
     */
    public static void pinAppContext() {
        if (ViHomeApplication.getAppContext() == null) {
            ViHomeApplication.context = RuntimeEnvironment.getApplication();
        }
        try {
            Field field = UserApi.class.getDeclaredField("context");
            field.setAccessible(true);
            Context first = (Context) field.get(null);
            if (first != null) {
                ViHomeApplication.context = first;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HomeServer startServer() throws IOException {
        HomeServer server = new HomeServer(0, 0, 0);
        server.start();
        System.setProperty(HomeServer.PORT_PROPERTY, String.valueOf(server.getPort()));
        System.setProperty(HomeServer.GATEWAY_PORT_PROPERTY, String.valueOf(server.getGatewayPort()));
        System.setProperty(HomeServer.UDP_PORT_PROPERTY, String.valueOf(server.getUdpPort()));
        return server;
    }

    /**
     * Robolectric empties the main looper between tests. A post to the main thread dropped that way
     * leaves EventBus's main-thread poster waiting for a message that never comes, and no
     * onEventMainThread would run again in this JVM; a message to the poster lets it go on.
     */
    private static void resumeEventBus() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Handler handler = (Handler) poster.get(EventBus.getDefault());
            handler.sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app take in what has arrived, logs it out as the app does, stops its service (if it
     * ran) and the stand-ins, and clears the settings.
     */
    public void stop() {
        settle();
        // The app's state outlives the test (see pinAppContext): the next one starts logged out.
        UserManage userManage = UserManage.getInstance(app);
        if (userManage.isLogined()) {
            userManage.exitAccount(UserCache.getCurrentUserId(app));
            settle();
        }
        if (service != null) {
            service.destroy();
        }
        if (location != null) {
            location.destroy();
        }
        server.stop();
        web.stop();
        // the phone has left the device's access point: its connection goes first
        ApTcpClient.getInstance().close();
        try {
            apDevice.stop();
        } catch (IOException ignored) {
        }
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    /**
     * Runs the main looper until it stayed idle for 100 ms (at most 2 s): answers that came in are
     * delivered, and the requests they end stop, instead of retrying into the next test.
     */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 2000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            if (looper.isIdle()) {
                quiet++;
            } else {
                looper.idle();
                quiet = 0;
            }
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the home server stand-in and starts a fresh one (a server restart: the app's connections
     * and sessions are gone, the home is as at start). It listens on new ports, which the settings
     * then name: the old ones may be taken meanwhile.
     */
    public void restartServer() throws IOException {
        server.stop();
        server = startServer();
    }

    public HomeServer server() {
        return server;
    }

    /** The Wi-Fi device in AP mode that the app's AP set-up reaches. */
    public ApDevice apDevice() {
        return apDevice;
    }

    /** The app's context (see pinAppContext): use it for the app's caches and calls. */
    public Application app() {
        return app;
    }

    /**
     * Logs out as the account screen and then the main screen do (UserApi.logout to the server,
     * then UserManage.exitAccount) and returns the server's result. exitAccount closes the app's
     * connections on a thread of its own: this waits for that, so that it cannot also close the
     * connection of a log-in that follows at once.
     */
    public int logout() {
        String userId = UserCache.getCurrentUserId(app);
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        UserApi.logout(userId, null, 0, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                result.set(event.getResult());
            }
        });
        await("the log-out result", () -> result.get() != Integer.MIN_VALUE);
        UserManage.getInstance(app).exitAccount(userId);
        await("the app's connections closed", () -> !MinaSocket.isServerConnected());
        settle();
        return result.get();
    }

    /** From now on {@link #runServices()} also runs the app's LocationService (registering asks it). */
    public void runLocationService() {
        runLocation = true;
    }

    /**
     * The verification code the stand-in last sent to the phone or e-mail (what the user reads
     * there), or null.
     */
    public String sentCode(String contact) {
        return server.sentCode(contact);
    }

    /** Runs the service starts the app asked for since the last call; see the class comment. */
    public void runServices() {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (runLocation && intent.getComponent() != null
                    && LocationService.class.getName().equals(intent.getComponent().getClassName())) {
                if (location == null) {
                    location = Robolectric.buildService(LocationService.class, intent).create();
                }
                location.withIntent(intent).startCommand(0, ++startId);
                continue;
            }
            if (intent.getComponent() == null
                    || !ViCenterService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(ViCenterService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * Runs the main looper and the service starts until the condition holds; fails after
     * {@link #TIMEOUT_MS}.
     */
    public void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                List<ShadowLog.LogItem> log = ShadowLog.getLogs();
                for (ShadowLog.LogItem item : log.subList(Math.max(0, log.size() - 40), log.size())) {
                    System.out.println(item.tag + ": " + item.msg);
                }
                fail("timed out after " + TIMEOUT_MS + " ms waiting for " + what + " (the app's last log lines are printed)");
            }
            sleep(5);
        }
    }

    /**
     * Logs in the way the login screen does (LoadUtil.noticeLogin to ViCenterService, which runs
     * LoginX) and returns LoginX's result code (0 success). Log-in includes loading the home.
     */
    public int login(String userName, String password) {
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        LoginX.getInstance(app).setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                result.set(event.getResult());
            }
        });
        LoginConfig config = new LoginConfig();
        config.needSaveLastLoginUserName = true;
        config.isFromLoginView = true;
        LoadUtil.noticeLogin(app, userName, MD5.encryptMD5(password), config, "HomeStandIn");
        try {
            await("the log-in result", () -> result.get() != Integer.MIN_VALUE);
        } finally {
            LoginX.getInstance(app).setEventDataListener(null);
        }
        return result.get();
    }
}
