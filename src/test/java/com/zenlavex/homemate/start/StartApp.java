package com.zenlavex.homemate.start;

import static com.zenlavex.homemate.MainScreen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.floor.room.select.SelectRoomActivity;
import com.zenlavex.homemate.scenelinkage.SceneLinkageFragment;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.user.PersonalFragment;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.view.custom.SwitchButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.ap.ApDevice;
import standin.homeserver.HomeServer;
import standin.platform.PlatformStandIn;

/**
 * The start: the app run from its launcher activity as a user would, under Robolectric as the
 * Android host, against the stand-ins on this machine's loopback; it prints each screen it reaches
 * and, on the main screen, the rooms and devices the app shows.
 * <p>
 * Not logged in, the launch screen leads to the login screen; logging in there as the home
 * server stand-in's user leads to the main screen with the home's rooms and devices and its four
 * tabs, where the log-in holds (the first tap on a device's switch reaches the device, the home's
 * next report of it reaches the row); launched
 * again with that user stored, the app logs in by itself and goes straight to the main screen.
 * <p>
 * The host part of this class does what Android would: it starts the activities and services the
 * app asks for, closes finished activities, and runs the main looper with its clock following real
 * time, so the app's delays and the socket answers keep their order. -Dstart.log=true also prints
 * the app's log, -Dstandin.homeserver.quiet=false the home server's packets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class StartApp {

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list of its own and never puts them in
     * the TabWidget; with these two shadows the framework's TabHost runs as on a device.
     */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    private static final String USER = "demo";
    private static final String PASSWORD = "demo123";
    /** The longest wait for one screen, and for the whole start. */
    private static final long WAIT_MS = 15000;
    private static final long WHOLE_MS = 50000;

    private static HomeServer home;
    private static PlatformStandIn platform;
    private static ApDevice apDevice;
    private static final Map<String, String> settingsBefore = new LinkedHashMap<String, String>();

    /** The started services, one instance each, as Android keeps them. */
    private final Map<String, ServiceController<? extends Service>> services =
            new LinkedHashMap<String, ServiceController<? extends Service>>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Intent> startedServices = new ArrayList<Intent>();
    private long clock = System.currentTimeMillis();
    private final long deadline = clock + WHOLE_MS;

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("standin.homeserver.quiet", System.getProperty("standin.homeserver.quiet", "true"));
        home = new HomeServer(0, 0, 0);
        home.start();
        platform = new PlatformStandIn();
        platform.start(0, 0);
        // a Wi-Fi device in AP mode, for the add button's set-up
        apDevice = new ApDevice(home, "standin43", "A0B1C2D3E4F5").network("Home Wi-Fi", "homewifi1");
        apDevice.start(0);
        set("homemate.ap.host", "127.0.0.1");
        set("homemate.ap.port", String.valueOf(apDevice.getPort()));
        set("homemate.server.port", String.valueOf(home.getPort()));
        set("homemate.gateway.port", String.valueOf(home.getGatewayPort()));
        set("homemate.search.port", String.valueOf(home.getUdpPort()));
        set("homemate.search.host", "127.0.0.1");
        set("velravik.platform.url", platform.url());
        set("velravik.oss.endpoint", "http://127.0.0.1:" + platform.ossPort());
        set("music.server", platform.url());
        set("homemate.update.url", platform.url() + "/standin/update");
        set("homemate.web.url", platform.url());
        System.out.println("start: home server on 127.0.0.1:" + home.getPort() + " (gateway " + home.getGatewayPort()
                + ", search " + home.getUdpPort() + "), camera platform and web services on " + platform.url()
                + ", a device in AP mode on 127.0.0.1:" + apDevice.getPort());
    }

    /** A setting that points the app at a stand-in; the old value comes back after the class. */
    private static void set(String key, String value) {
        settingsBefore.put(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    @AfterClass
    public static void stopStandIns() {
        if (home != null) {
            home.stop();
        }
        if (platform != null) {
            platform.stop();
        }
        if (apDevice != null) {
            try {
                apDevice.stop();
            } catch (java.io.IOException ignored) {
            }
        }
        for (Map.Entry<String, String> setting : settingsBefore.entrySet()) {
            if (setting.getValue() == null) {
                System.clearProperty(setting.getKey());
            } else {
                System.setProperty(setting.getKey(), setting.getValue());
            }
        }
    }

    /** The app ends as its process would: open screens close, services stop. */
    @After
    public void closeApp() {
        for (ActivityController<? extends Activity> controller : screens) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        // not logged in: the launch screen's countdown ends on the login screen
        Activity launch = launch();
        LoginActivity login = await(LoginActivity.class);
        assertTrue(launch.isDestroyed());

        // the user types the stand-in's account and logs in
        System.out.println("start: the user logs in as " + USER + "/" + PASSWORD);
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(USER);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        MainActivity main = await(MainActivity.class);
        assertEquals(Arrays.asList("Home", "Scene", "Security", "Me"), texts(main.findViewById(android.R.id.tabs)));
        System.out.println("main: tabs " + texts(main.findViewById(android.R.id.tabs)));
        Map<String, List<String>> rooms = rooms(main);
        assertRoom(rooms, "Living room", "Ceiling light Off", "Socket Off", "Door sensor");
        assertRoom(rooms, "Kitchen", "Wall switch Off");
        openTabs(main, HomeFragment.class, SceneLinkageFragment.class, SecurityFragment.class, PersonalFragment.class);

        // the log-in holds: the first tap on a row's switch turns the device on, and the home's
        // next status report of it reaches the row
        System.out.println("start: the user turns the ceiling light on, then it is turned off at the wall");
        ((ViewPager) main.findViewById(R.id.devicesViewPager)).setCurrentItem(0, false);
        step();
        find(row(main, "Ceiling light"), SwitchButton.class).performClick();
        waitForRow(main, "Ceiling light", "On");
        assertTrue(home.deviceEvent("Ceiling light", 1, 0, 0, 0));
        waitForRow(main, "Ceiling light", "Off");
        pause();

        // the room picker shows every floor; the user picks the bedroom upstairs
        System.out.println("start: the user opens the room picker and picks Bedroom on 2F");
        main.findViewById(R.id.roomTextView).performClick();
        SelectRoomActivity picker = await(SelectRoomActivity.class);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        waitFor(picker, "Bedroom");
        find(picker.getWindow().getDecorView(), "2F").performClick();
        step();
        tapRow(find(picker.getWindow().getDecorView(), "Bedroom"));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        step();
        assertRoom(rooms(main), "Bedroom", "Curtain Closed");

        // the user leaves the app and launches it again: auto-login, straight to the main screen
        System.out.println("start: the user leaves the app and launches it again");
        close(main);
        int shown = screens.size();
        startedServices.clear();
        launch = launch();
        MainActivity again = await(MainActivity.class);
        assertTrue(launch.isDestroyed());
        assertEquals("launch, then main", shown + 2, screens.size());
        assertTrue("a log-in as the stored user", loginStartedFor(USER));
        assertRoom(rooms(again), "Bedroom", "Curtain Closed");
    }

    // ---- the host ----

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        return show(Robolectric.buildActivity(LaunchActivity.class, intent));
    }

    private Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        screens.add(controller);
        View content = activity.findViewById(android.R.id.content);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(content));
        return activity;
    }

    private void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        step();
    }

    /** Runs the host until an activity of the given type has been started and shown. */
    private <T extends Activity> T await(Class<T> type) {
        long end = end();
        while (System.currentTimeMillis() < end) {
            Activity started = step();
            if (type.isInstance(started)) {
                return type.cast(started);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " within " + WAIT_MS + " ms");
    }

    /** Runs the host until the activity shows the text. */
    private void waitFor(Activity activity, String text) {
        long end = end();
        while (find(activity.getWindow().getDecorView(), text) == null) {
            assertTrue(activity.getClass().getSimpleName() + " shows no " + text, System.currentTimeMillis() < end);
            step();
        }
    }

    /** The user taps each tab in turn, the home tab last; each shows its page. */
    private void openTabs(MainActivity main, Class<?>... pages) {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        for (int i = 1; i <= pages.length; i++) {
            int index = i % pages.length;
            pause();
            tabs.getTabWidget().getChildTabViewAt(index).performClick();
            step();
            Object shown = main.getFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertTrue(pages[index].getSimpleName() + " shown: " + shown, pages[index].isInstance(shown));
            System.out.println("main: tab " + tabs.getCurrentTabTag() + ": " + texts(main.findViewById(R.id.maincontent)));
        }
    }

    /** Runs the host for 1.1 s: the app drops a tap within 300 ms (tabs) or 1 s (room picker) of the last. */
    private void pause() {
        long until = System.currentTimeMillis() + 1100;
        while (System.currentTimeMillis() < until) {
            step();
        }
    }

    /** The device row of the room page in view that shows this name, or null. */
    private static View row(MainActivity main, String name) {
        View text = find(pageInView((ViewPager) main.findViewById(R.id.devicesViewPager)), name);
        while (text != null && !(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** Runs the host until the device's row shows the text (the app may rebuild its rows meanwhile). */
    private void waitForRow(MainActivity main, String name, String text) {
        long end = end();
        while (find(row(main, name), text) == null) {
            assertTrue(name + " shows no " + text + ": " + texts(row(main, name)), System.currentTimeMillis() < end);
            step();
        }
    }

    private long end() {
        return Math.min(System.currentTimeMillis() + WAIT_MS, deadline);
    }

    /**
     * One turn of the host: the main looper runs what is due by real time, started services run,
     * finished activities are closed, and the next started activity is created and shown; returns
     * it, or null.
     */
    private Activity step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        for (ActivityController<? extends Activity> controller : screens) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return show(Robolectric.buildActivity(classOf(next, Activity.class), next));
    }

    private void startService(Intent intent) {
        startedServices.add(intent);
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(classOf(intent, Service.class), intent).create();
            services.put(name, controller);
            System.out.println("service: " + name.substring(name.lastIndexOf('.') + 1));
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the app asked its centre service to log in the user. */
    private boolean loginStartedFor(String user) {
        for (Intent intent : startedServices) {
            if (intent.getBooleanExtra("login", false) && user.equals(intent.getStringExtra("userName"))) {
                return true;
            }
        }
        return false;
    }

    // ---- what the screens show ----

    /**
     * Waits until the main screen shows its rooms, then goes through the room pages in turn (the
     * user swipes through them, and down each room's list) and prints each room with its device
     * rows; returns the rows by room.
     */
    private Map<String, List<String>> rooms(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.devicesViewPager);
        assertNotNull("the main screen's home tab", pager);
        // the page in view, once shown, stays the same for 300 ms: the home has loaded
        long end = end();
        List<String> before = texts(pageInView(pager));
        long same = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && (before.isEmpty() || System.currentTimeMillis() - same < 300)) {
            step();
            List<String> now = texts(pageInView(pager));
            if (!now.equals(before)) {
                before = now;
                same = System.currentTimeMillis();
            }
        }
        Map<String, List<String>> rooms = new LinkedHashMap<String, List<String>>();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            pager.setCurrentItem(i, false);
            step();
            String room = ((TextView) main.findViewById(R.id.roomTextView)).getText().toString();
            List<String> rows = rows(pageInView(pager));
            System.out.println("main: room " + room + ": " + rows);
            rooms.put(room, rows);
        }
        return rooms;
    }

    /** Checks that the room is shown with rows that begin with each of the texts. */
    private static void assertRoom(Map<String, List<String>> rooms, String room, String... rowStarts) {
        List<String> rows = rooms.get(room);
        assertNotNull(room + " shown on the main screen: " + rooms.keySet(), rows);
        for (String start : rowStarts) {
            boolean found = false;
            for (String row : rows) {
                found |= row.startsWith(start);
            }
            assertTrue(start + " shown in " + room + ": " + rows, found);
        }
    }

    /** The room page in view. */
    private static View pageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    /** The rows of the page's device list, each as its texts; the list is scrolled to its end. */
    private List<String> rows(View page) {
        RecyclerView list = find(page, RecyclerView.class);
        Map<Integer, String> rows = new TreeMap<Integer, String>();
        if (list == null) {
            return new ArrayList<String>();
        }
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> texts = texts(row);
                if (!texts.isEmpty()) {
                    rows.put(list.getChildAdapterPosition(row), join(texts));
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            step();
        }
        list.scrollToPosition(0);
        step();
        return new ArrayList<String>(rows.values());
    }

    private static String join(List<String> texts) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            sb.append(sb.length() == 0 ? "" : " ").append(text);
        }
        return sb.toString();
    }

    /** The texts a user sees in a view: every shown, non-empty TextView, in layout order. */
    private static List<String> texts(View view) {
        List<String> list = new ArrayList<String>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                list.add(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), list);
            }
        }
    }

    /** A finger's tap on the list row that holds the view. */
    private static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
