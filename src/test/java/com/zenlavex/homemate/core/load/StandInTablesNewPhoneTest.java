package com.zenlavex.homemate.core.load;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindSettingActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.AuthLockResultActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.message.MessageSettingActivity;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages and the smart lock on a new phone: an energy-saving reminder turned off (cmd 97), the timer messages
 * of all devices that a device's own switch turned on again (cmd 87), and a phone's
 * authorisation to open the lock (cmd 105, its time limit counted from now) come back with the log-in's loads (messagePush,
 * authorizedUnlock) on a phone that kept neither, and their pages show them. Device settings on a new phone:
 * a Wi-Fi device deleted on its settings page leaves the app's devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class StandInTablesNewPhoneTest {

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
    public void pushSettingAndLockAuthorisationComeBack() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String userId = UserCache.getCurrentUserId(home.app());
        // the reminders of all lamps (the first row) off, and a phone may open the lock for 30 minutes, twice
        ListView reminders = reminders(new MainScreen(home));
        reminders.getAdapter().getView(0, null, reminders).findViewById(R.id.switchButton).performClick();
        home.await("the reminders off", () -> new MessagePushDao().selAllSetMessagePushByType(userId, 11) != null
                && new MessagePushDao().selAllSetMessagePushByType(userId, 11).getIsPush() == 1);
        // timer messages of all devices off (as Me > Message settings > Timing messages asks), then the socket's on
        new TimerPush(home.app()) {
            public void onAllSetTimerPushResult(int result) { }
            public void onTimerPushResult(int result) { }
        }.startSetAllDeviceTimerPush(1);
        home.await("all off", () -> new MessagePushDao().selAllSetMessagePushByType(userId, 0) != null);
        Intent socket = new Intent(home.app(), BaseDeviceSettingActivity.class).putExtra("device", Answers.device("Socket"));
        Robolectric.buildActivity(BaseDeviceSettingActivity.class, socket).setup().get().findViewById(R.id.remindView).findViewById(R.id.rightCheck).performClick();
        home.await("all on", () -> new MessagePushDao().selAllSetMessagePushByType(userId, 0).getIsPush() == 0);
        Intent lockPage = MainScreen.tapDevice(home, "Door lock", LockRecordActivity.class);
        String lockId = ((Device) lockPage.getSerializableExtra("device")).getDeviceId();
        AuthLockResultActivity auth = authPage(lockPage);
        ((EditText) auth.findViewById(R.id.etAuthPhone)).setText("13900000000");
        ((EditText) auth.findViewById(R.id.etAuthMinutes)).setText("30");
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("2");
        auth.findViewById(R.id.btnAuthSend).performClick();
        home.await("the authorisation", () -> AuthUnlockDao.getInstance().getAvailableAuth(lockId) != null);
        // its time limit counts from now
        assertTrue(AuthUnlockDao.getInstance().getAvailableAuth(lockId).getStartTime() <= DateUtil.getUTCTime());

        // a new phone: neither row, no gateway, no load times
        assertEquals(0, home.logout());
        new MessagePushDao().deleteMessageSet(userId, HomeServer.HUB_UID);
        AuthUnlockDao.getInstance().delAuthUnlock(AuthUnlockDao.getInstance().getAvailableAuth(lockId));
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // both pages show them
        reminders = reminders(new MainScreen(home));
        View first = reminders.getAdapter().getView(0, null, reminders).findViewById(R.id.switchButton);
        assertEquals(1, ((MessagePush) first.getTag()).getIsPush());
        assertEquals(0, new MessagePushDao().selAllSetMessagePushByType(userId, 0).getIsPush());
        auth = authPage(MainScreen.tapDevice(home, "Door lock", LockRecordActivity.class));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.authResultLayout).getVisibility());
    }

    /**
     * Device settings on a new phone: a Wi-Fi device (the kitchen's formalin detector, type 65) deleted on
     * its settings page leaves the app's devices, its gateway row having come with the user's load.
     */
    @Test
    public void wifiDeviceLeavesNewPhone() {
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device detector = new DeviceDao().selWifiDevices(UserCache.getCurrentUserId(home.app()), 65).get(0);
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                new Intent().putExtra("device", detector)).setup().get();
        settings.findViewById(R.id.deleteButton).performClick();
        settings.getFragmentManager().executePendingTransactions();
        ((DialogFragmentTwoButton) settings.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.right_tv).performClick();
        home.await("the detector deleted", settings::isFinishing);
        assertNull(new DeviceDao().selDevice(detector.getDeviceId()));
    }

    /** Me > Message settings > Energy-saving reminders: its list. */
    private static ListView reminders(MainScreen screen) {
        screen.tap(screen.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.messageSetting));
        screen.tap(screen.next(MessageSettingActivity.class).findViewById(R.id.energyRemindSettingItem));
        return (ListView) screen.next(EnergySavingRemindSettingActivity.class).findViewById(R.id.devicesEnergySetListView);
    }

    /** The lock's records page, then its authorisation page. */
    private static AuthLockResultActivity authPage(Intent lockPage) {
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class, lockPage).setup().get();
        records.findViewById(R.id.btnAuthUnlock).performClick();
        return Robolectric.buildActivity(AuthLockResultActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
    }
}
