package com.zenlavex.homemate.device.timing;

import android.widget.ListView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.TimerApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.TimerPush;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 14 (timers): from the main screen's home page, the socket's timers screen; a timer is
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
