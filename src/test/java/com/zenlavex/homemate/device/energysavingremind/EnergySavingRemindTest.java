package com.zenlavex.homemate.device.energysavingremind;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.power.QueryPower;
import com.zenlavex.homemate.model.power.QueryPowerEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Energy: the reminders' page follows a light turned off on it; the energy-saving
 * reminder switch of the settings page goes to the server (cmd 97) and the setting it answers is
 * kept; a socket's power reading (cmd 128) comes back through model.power, none while off and
 * its load once switched on on its page (opened from the main screen), and its energy statistics
 * page loads and charts its energy records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class EnergySavingRemindTest {

    private static final String UID = HomeServer.HUB_UID;

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void reminderSwitchIsKeptAndPowerIsRead() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final String userId = UserCache.getCurrentUserId(home.app());
        shareSettings(home.app(), RuntimeEnvironment.getApplication());

        EnergySavingRemindSettingActivity activity = Robolectric.buildActivity(EnergySavingRemindSettingActivity.class)
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.devicesEnergySetListView);
        View all = list.getAdapter().getView(0, null, list);
        all.findViewById(R.id.switchButton).performClick();
        home.await("the reminders' setting kept", () -> {
            MessagePush setting = new MessagePushDao().selAllSetMessagePushByType(userId, 11);
            return setting != null && setting.getIsPush() == 1;
        });

        final AtomicReference<BaseEvent> answer = new AtomicReference<BaseEvent>();
        QueryPower query = new QueryPower(home.app());
        query.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                answer.set(event);
            }
        });
        // The socket draws nothing while off; the user opens its page from its row on the main
        // screen and switches it on there: it draws its 60 W.
        String socket = deviceId("Socket");
        query.queryPower(UID, socket);
        home.await("the power reading", () -> answer.get() != null);
        assertEquals(0, answer.get().getResult());
        assertEquals(socket, ((QueryPowerEvent) answer.get()).getDeviceId());
        assertTrue(((QueryPowerEvent) answer.get()).getDevicePower().toString().contains("power='0.0'"));
        answer.set(null);
        SocketStatusActivity page = Robolectric.buildActivity(SocketStatusActivity.class,
                MainScreen.tapDevice(home, "Socket", SocketStatusActivity.class)).setup().get();
        page.findViewById(R.id.ivOnOff).performClick();
        home.await("the socket on", () -> new DeviceStatusDao().selDeviceStatus(UID, socket).getValue1() == 0);
        query.queryPower(UID, socket);
        home.await("the power reading when on", () -> answer.get() != null);
        assertTrue(((QueryPowerEvent) answer.get()).getDevicePower().toString().contains("power='60.0'"));

        // Its energy statistics page (the page's energy entry) loads its day, week and month
        // records (cmd 4) and draws them in its charts.
        page.findViewById(R.id.tvEnergy).performClick();
        Robolectric.buildActivity(EnergyStatisticActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible();
        home.await("the energy records", () -> EnergyUploadDayDao.getInstance().selEnergyUploadDays(socket).size() == 7
                && EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(socket).size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At noon the home page tells of the light left on; the reminders' page it opens drops the
     * light once the user has turned it off there (its status report follows the control's answer).
     */
    @Test
    public void aLightTurnedOffLeavesTheReminders() {
        TimeZone zone = TimeZone.getDefault(); // the phone's zone is one where it is noon now
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            shareSettings(home.app(), RuntimeEnvironment.getApplication());
            MainScreen screen = new MainScreen(home);
            screen.tab(MainConstant.Tab.HOME);
            assertTrue(home.server().deviceEvent("Ceiling light", 0, 0, 0, 0));
            screen.tap(screen.main, screen.main.getString(R.string.energy_remind_tips4, 1));
            EnergySavingRemindActivity reminders = screen.next(EnergySavingRemindActivity.class);
            screen.tap(reminders, "Ceiling light");
            screen.await("the light gone from the reminders",
                    () -> MainScreen.find(reminders.getWindow().getDecorView(), "Ceiling light") == null);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Robolectric builds the page in this test's application, while the log-in kept the user's
     * settings in the app's context (see HomeStandIn.start; the same one only in the first test
     * of a run): the page gets a copy of them.
     */
    private static void shareSettings(Context from, Context to) {
        if (from == to) {
            return;
        }
        SharedPreferences.Editor editor = to.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> e : from.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getAll().entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            }
        }
        editor.commit();
    }

    private static String deviceId(String name) {
        for (Device device : new DeviceDao().selAllDevices(UID)) {
            if (name.equals(device.getDeviceName())) {
                return device.getDeviceId();
            }
        }
        throw new AssertionError("no device " + name);
    }
}
