package com.zenlavex.homemate.device.timing;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.TimerApi;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.MyTimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Timers: from the main screen's home page, the socket's timers screen; a timer is
 * created and changed on the timing screen, paused and run again on the timers screen, its timing
 * messages are switched off, and it is deleted on the timing screen; every step reaches the
 * stand-in and the app's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class DeviceTimingCreateActivityTest {

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void createModifyActivateAndDeleteATimer() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final String uid = HomeServer.HUB_UID;
        final TimingDao timingDao = new TimingDao();
        final String deviceId = Answers.device("Socket").getDeviceId();
        assertEquals(0, timingDao.selTimingsByDevice(uid, deviceId).size());

        // From the main screen's home page: the socket's control screen, its bar menu, Timers.
        MainScreen screen = new MainScreen(home);
        screen.tab(MainConstant.Tab.HOME);
        screen.tap(screen.main, "Socket");
        SocketStatusActivity control = screen.next(SocketStatusActivity.class);
        control.findViewById(R.id.right_iv).performClick();
        screen.tap(MainScreen.popup(), control.getString(R.string.timing));
        final TimingCountdownActivity timers = screen.next(TimingCountdownActivity.class);

        // Create: switch "on" at 21:05 every day.
        timers.findViewById(R.id.ivTimingAdd).performClick();
        final DeviceTimingCreateActivity add = screen.next(DeviceTimingCreateActivity.class);
        add.onSwitchOpened();
        ((MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentHour(21);
        ((MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentMinute(5);
        add.onSelectWeek(127);
        ClickUtil.clearTime();
        add.onBarRightClick(null);
        screen.await("the new timer", () -> add.isFinishing());
        List<Timing> timings = timingDao.selTimingsByDevice(uid, deviceId);
        assertEquals(1, timings.size());
        Timing timing = timings.get(0);
        assertEquals("on", timing.getCommand());
        assertEquals("21:05/127", timing.getHour() + ":0" + timing.getMinute() + "/" + timing.getWeek());
        final String timingId = timing.getTimingId();

        // Modify: the timer's row on the timers screen, switched "off" instead.
        screen.back(timers);
        final String time = TimeUtil.getTime(timers, 21, 5);
        screen.tap(timers, time);
        final DeviceTimingCreateActivity modify = screen.next(DeviceTimingCreateActivity.class);
        modify.onSwitchClosed();
        ClickUtil.clearTime();
        modify.onBarRightClick(null);
        screen.await("the changed timer", () -> modify.isFinishing());
        assertEquals("off/1", timingDao.selTiming(uid, timingId).getCommand() + "/"
                + timingDao.selTiming(uid, timingId).getValue1());

        // Activate: a long press on the row pauses it, the next one runs it again.
        ListView rows = (ListView) timers.findViewById(R.id.lvTimingCountdown);
        for (final int isPause : new int[]{0, 1}) {
            rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
            screen.await("the activation", () -> timingDao.selTiming(uid, timingId).getIsPause() == isPause);
        }

        // Timing messages: this timer's messages are switched off (cmd 87), as the settings screen does.
        final AtomicInteger pushed = new AtomicInteger(-1);
        new TimerPush(home.app()) {
            @Override
            public void onAllSetTimerPushResult(int r) {
                pushed.set(r);
            }

            @Override
            public void onTimerPushResult(int r) {
                pushed.set(r);
            }
        }.startSetDeviceTimerPush(uid, deviceId, 1);
        home.await("the timing messages off", () -> pushed.get() != -1);
        assertEquals(0, pushed.get());
        assertEquals(1, new MessagePushDao().selMessagePushByDeviceId(UserCache.getCurrentUserId(home.app()), deviceId)
                .getIsPush());

        // Delete from the modify screen.
        screen.tap(timers, time);
        final DeviceTimingCreateActivity delete = screen.next(DeviceTimingCreateActivity.class);
        delete.findViewById(R.id.tvDelete).performClick();
        screen.await("the deletion", () -> delete.isFinishing());
        assertNull(timingDao.selTiming(uid, timingId));
    }

    /**
     * A countdown of a minute, added on the socket's countdowns tab, ends at its time: the socket
     * switches, the server's push (infoType 11) stops it (isPause 0) and its row, shown meanwhile with the time
     * left, shows its minute again, not a time left of 00:00:00; a log-in on a phone that kept no
     * data loads it stopped as well. (The page opens straight away: the main screen's way to it
     * is the first test's.)
     */
    @Test
    public void aCountdownEndsOnTime() throws InterruptedException {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Robolectric.buildService(InfoPushService.class).create();
        Device socket = Answers.device("Socket");
        final DeviceStatusDao statusDao = new DeviceStatusDao();
        final int state = statusDao.selDeviceStatus(socket.getDeviceId()).getValue1();
        ActivityController<TimingCountdownActivity> controller = Robolectric.buildActivity(TimingCountdownActivity.class,
                new Intent().putExtra("device", socket)).setup();
        final TimingCountdownActivity page = controller.get();
        MainScreen.find(page.getWindow().getDecorView(), "Countdown").performClick();
        page.findViewById(R.id.ivTimingAdd).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        final CountdownDao countdownDao = new CountdownDao();
        home.await("the new countdown", () -> !countdownDao.selCountdownsByDevice(socket.getUid(), socket.getDeviceId()).isEmpty());
        Countdown countdown = countdownDao.selCountdownsByDevice(socket.getUid(), socket.getDeviceId()).get(0);
        assertEquals("1/1", countdown.getTime() + "/" + countdown.getIsPause());
        final String countdownId = countdown.getCountdownId();
        long end = countdown.getStartTime() * 1000L + 60000;

        // half-way the user comes back to the page: the time left
        Thread.sleep(Math.max(0, end - 30000 - System.currentTimeMillis()));
        controller.pause().resume();
        home.await("the time left", () -> title(page).startsWith("00:00:"));
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
        Answers.awaitInRealTime(home, "the countdown's end", () -> countdownDao.selCountdown(countdownId).getIsPause() == 0
                && "00:01:00".equals(title(page)));
        // and the socket has taken its order, the opposite of its state when it was set
        home.await("the socket switched", () -> statusDao.selDeviceStatus(socket.getDeviceId()).getValue1() != state);

        // a phone that kept no data loads it stopped
        assertEquals(0, home.logout());
        Answers.forgetLastHome(home);
        assertNull(countdownDao.selCountdown(countdownId));
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        home.await("the countdown loaded", () -> countdownDao.selCountdown(countdownId) != null);
        assertEquals(0, countdownDao.selCountdown(countdownId).getIsPause());
    }

    /**
     * A one-off timer, set on the socket's timing screen for the next minute to switch it the
     * other way, goes off at its time: the socket switches and the server's push (infoType 0)
     * stops the timer (isPause 0). (The page opens straight away: the main screen's way to it is
     * the first test's.)
     */
    @Test
    public void aTimerGoesOffOnTime() throws InterruptedException {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Robolectric.buildService(InfoPushService.class).create();
        Device socket = Answers.device("Socket");
        final DeviceStatusDao statusDao = new DeviceStatusDao();
        final int state = statusDao.selDeviceStatus(socket.getDeviceId()).getValue1();
        // not in a minute's last seconds, so that the timer is in before the next one starts
        if (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(60000 - System.currentTimeMillis() % 60000);
        }
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        final DeviceTimingCreateActivity add = Robolectric.buildActivity(DeviceTimingCreateActivity.class,
                new Intent().putExtra("device", socket)).setup().get();
        if (state == 0) {
            add.onSwitchClosed();
        } else {
            add.onSwitchOpened();
        }
        ((MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentHour(next.get(Calendar.HOUR_OF_DAY));
        ((MyTimePicker) add.findViewById(R.id.timePicker)).setCurrentMinute(next.get(Calendar.MINUTE));
        ClickUtil.clearTime();
        add.onBarRightClick(null);
        home.await("the new timer", () -> add.isFinishing());
        final TimingDao timingDao = new TimingDao();
        final String timingId = timingDao.selTimingsByDevice(socket.getUid(), socket.getDeviceId()).get(0).getTimingId();
        assertEquals(0, timingDao.selTiming(timingId).getWeek());
        Thread.sleep(Math.max(0, 60000 - System.currentTimeMillis() % 60000));
        Answers.awaitInRealTime(home, "the timer's run", () -> statusDao.selDeviceStatus(socket.getDeviceId()).getValue1() != state
                && timingDao.selTiming(timingId).getIsPause() == 0);
    }

    /** The title of the first row of the timers page's list. */
    private static String title(TimingCountdownActivity page) {
        ListView rows = (ListView) page.findViewById(R.id.lvTimingCountdown);
        return rows.getChildCount() == 0 ? null
                : ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * TimerApi, the timer calls offered to other code: a timer created and then changed through
     * them keeps the device, order, hour, minute and week it was given.
     */
    @Test
    public void timerApiKeepsWhatItIsGiven() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String uid = HomeServer.HUB_UID;
        String user = UserCache.getCurrentUserName(home.app());
        String deviceId = Answers.device("Socket").getDeviceId();
        Answers answers = new Answers();
        TimerApi.createTimingTask(user, uid, deviceId, "Evening", 0, 19, 45, 127, 0, 0, 0, 1, "on", 0, 0, "",
                answers.dataListener());
        Timing timing = (Timing) answers.success(home, "the new timer");
        Timing stored = new TimingDao().selTiming(uid, timing.getTimingId());
        assertEquals(deviceId + " on 19:45/127", stored.getDeviceId() + " " + stored.getCommand() + " "
                + stored.getHour() + ":" + stored.getMinute() + "/" + stored.getWeek());

        TimerApi.modifyTimingTask(user, uid, timing.getTimingId(), deviceId, "Evening", 0, 20, 30, 31, 0, 0, 0, 1,
                "off", 0, 0, "", answers.listener());
        answers.success(home, "the changed timer");
        stored = new TimingDao().selTiming(uid, timing.getTimingId());
        assertEquals(deviceId + " off 20:30/31", stored.getDeviceId() + " " + stored.getCommand() + " "
                + stored.getHour() + ":" + stored.getMinute() + "/" + stored.getWeek());
    }

    /**
     * A Wi-Fi socket bound after its AP set-up (it reached the server; the bind screen binds its
     * MAC) takes a timer of its own, and Me > Message settings then offers its timer messages; a
     * log-in on a new phone loads it again.
     */
    @Test
    public void aWifiSocketTakesATimer() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        home.server().wifiDeviceJoined(HomeStandIn.AP_DEVICE_MAC, "standin43");
        final AtomicInteger bound = new AtomicInteger(-1);
        new DeviceBind() {
            @Override
            public void onBindResult(String uid, int serial, int result) {
                bound.set(result);
            }
        }.bind(home.app(), HomeStandIn.AP_DEVICE_MAC);
        home.await("the socket bound", () -> bound.get() != -1);
        assertEquals(0, bound.get());
        String socketId = new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC).getDeviceId();
        Answers answers = new Answers();
        TimerApi.createTimingTask(UserCache.getCurrentUserName(home.app()), HomeStandIn.AP_DEVICE_MAC, socketId,
                "", 0, 21, 5, 127, 0, 0, 0, 1, "on", 0, 0, "", answers.dataListener());
        answers.success(home, "the socket's timer");
        // the socket's timers screen lists it; Me > Message settings offers its timer messages
        assertEquals(1, new TimingDao().selTimingsByDevice(HomeStandIn.AP_DEVICE_MAC, socketId).size());
        List<Device> offered = new DeviceDao().selTimingMessageSettingDevicesByUserId(UserCache.getCurrentUserId(home.app()));
        assertEquals(1, offered.size());
        assertEquals(socketId, offered.get(0).getDeviceId());

        // on a new phone (no timer, no time of a last load) the log-in brings the timer back
        assertEquals(0, home.logout());
        new TimingDao().delTiming(new TimingDao().selTimingsByDevice(HomeStandIn.AP_DEVICE_MAC, socketId).get(0).getTimingId());
        UpdateTimeCache.resetUpdateTimes(home.app());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        home.await("the socket's timer", () -> new TimingDao().selTimingsByDevice(HomeStandIn.AP_DEVICE_MAC, socketId).size() == 1);
    }
}
