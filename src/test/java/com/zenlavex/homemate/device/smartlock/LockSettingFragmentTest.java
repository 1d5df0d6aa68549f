package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart lock: the lock's row on the main screen opens its records page, which names the
 * last opener, also one who opens it then; its settings count the members the log-in loaded, naming a member reaches the
 * stand-in and the app's database, and from the records page a phone's authorisation to open the
 * lock is given and cancelled; one whose openings are used up leaves the members at the next log-in,
 * and Send again then reaches the phone's new one.
 * On a phone that kept no data the log-in brings the lock's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class LockSettingFragmentTest {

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
    public void settingsCountTheMembersAndAMemberIsNamed() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // The lock's row on the main screen's page of its room opens its records.
        Intent opened = MainScreen.tapDevice(home, "Door lock", LockRecordActivity.class);
        Device lock = (Device) opened.getSerializableExtra("device");
        // The records page loads the lock's records (doorLockRecord) and names the last opener.
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class, opened).setup().get();
        final TextView lastOpener = (TextView) records.findViewById(R.id.tvLockState);
        home.await("the lock's records", () -> lastOpener.getText().toString().startsWith("Member 2"));
        // Admin opens the lock: the page names them
        home.server().deviceEvent("Door lock", 0, 1, 0, 0);
        home.await("the new opening", () -> lastOpener.getText().toString().startsWith("Admin"));
        List<DoorUserData> members = DoorUserDao.getInstance().getDoorUserList(lock.getDeviceId());
        assertEquals(2, members.size());

        // Its settings count the members.
        records.onBarRightClick(null);
        Intent settingsIntent = shadowOf(records).getNextStartedActivity();
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class, settingsIntent).setup().get();
        String count = "2" + settings.getString(R.string.common_unit);
        assertTrue(texts(settings.findViewById(R.id.memberView)).contains(count));

        final DoorUserData second = members.get(1);
        final AtomicInteger result = new AtomicInteger(-1);
        DeviceApi.authSetName(HomeStandIn.USER, lock.getUid(), second.getDoorUserId(), "Grandma",
                new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent event) {
                        result.set(event.getResult());
                    }
                });
        home.await("the name's answer", () -> result.get() != -1);
        assertEquals(0, result.get());
        assertEquals("Grandma", DoorUserDao.getInstance().getDoorUser(second.getDoorUserId()).getName());

        // Authorisation, from the records page: a phone may open the lock for 30 minutes, twice;
        // then it is cancelled.
        final String lockId = lock.getDeviceId();
        records.findViewById(R.id.btnAuthUnlock).performClick();
        AuthLockResultActivity auth = Robolectric.buildActivity(AuthLockResultActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ((EditText) auth.findViewById(R.id.etAuthPhone)).setText("13900000000");
        ((EditText) auth.findViewById(R.id.etAuthMinutes)).setText("30");
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("2");
        auth.findViewById(R.id.btnAuthSend).performClick();
        home.await("the authorisation", () -> AuthUnlockDao.getInstance().getAvailableAuth(lockId) != null);
        assertEquals("13900000000", AuthUnlockDao.getInstance().getAvailableAuth(lockId).getPhone());
        auth.findViewById(R.id.btnAuthCancel).performClick();
        home.await("the authorisation cancelled", () -> AuthUnlockDao.getInstance().getAvailableAuth(lockId) == null);
    }

    /**
     * A phone may open the lock once; it does (as member 1000): its authorisation has ended; so
     * does a second phone's. After a log-out and log-in the records name each phone with its
     * temporary password (also on a phone that kept no data), and the lock's members no longer
     * show the phones.
     */
    @Test
    public void anAuthorisationUsedUpLeavesTheMembers() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // the lock's records page (the main screen's row of the lock opens it: see the test above)
        Intent lockPage = new Intent(home.app(), LockRecordActivity.class).putExtra("device", Answers.device("Door lock"));
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class, lockPage).setup().get();
        records.findViewById(R.id.btnAuthUnlock).performClick();
        AuthLockResultActivity auth = Robolectric.buildActivity(AuthLockResultActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ((EditText) auth.findViewById(R.id.etAuthPhone)).setText("13900000001");
        ((EditText) auth.findViewById(R.id.etAuthMinutes)).setText("30");
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("1");
        auth.findViewById(R.id.btnAuthSend).performClick();
        home.await("the authorisation", () -> auth.findViewById(R.id.authResultLayout).getVisibility() == View.VISIBLE);
        assertTrue(home.server().deviceEvent("Door lock", 0, 1000, 0, 0));
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        authorise("1");
        assertTrue(home.server().deviceEvent("Door lock", 0, 1000, 0, 0));

        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        records = Robolectric.buildActivity(LockRecordActivity.class, lockPage).setup().get();
        String recorded = rows((ListView) records.findViewById(R.id.lvLockRecord));
        assertTrue(recorded, recorded.contains("13900000001|Temporary password")
                && recorded.contains("13900000002|Temporary password"));
        records.onBarRightClick(null);
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.memberView).performClick();
        LockMemberListActivity members = Robolectric.buildActivity(LockMemberListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String shown = rows((ListView) members.findViewById(R.id.lvLockMember));
        assertTrue(shown, shown.contains("Admin") && !shown.contains("1390000000"));
        // the same records on a phone that kept no lock members
        Answers.forgetLastHome(home);
        BaseDao.sDB.delete("doorUser", null, null);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        records = Robolectric.buildActivity(LockRecordActivity.class, lockPage).setup().get();
        assertEquals(recorded, rows((ListView) records.findViewById(R.id.lvLockRecord)));
    }

    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return shown.toString();
    }

    /**
     * A phone's authorisation is used up and a new one is given to the same phone; Send again
     * sends the code of the new one (the log-out and log-in brings it marked as sent again), not
     * of the one that has ended.
     */
    @Test
    public void sendAgainReachesThePhonesNewAuthorisation() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final String lockId = Answers.device("Door lock").getDeviceId();
        AuthLockResultActivity auth = authorise("1");
        assertTrue(home.server().deviceEvent("Door lock", 0, 1000, 0, 0));
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        auth = authorise("2");
        ResendAnswer answer = new ResendAnswer();
        EventBus.getDefault().register(answer);
        auth.findViewById(R.id.btnAuthResend).performClick();
        home.await("the answer to Send again", () -> answer.result.get() == 0);
        EventBus.getDefault().unregister(answer);

        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(1, AuthUnlockDao.getInstance().getAvailableAuth(lockId).getIsSmsResend());
    }

    /** From the lock's records page, phone 13900000002 may open the lock for 30 minutes this many times. */
    private AuthLockResultActivity authorise(String number) {
        Intent lockPage = new Intent(home.app(), LockRecordActivity.class).putExtra("device", Answers.device("Door lock"));
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class, lockPage).setup().get();
        records.findViewById(R.id.btnAuthUnlock).performClick();
        final AuthLockResultActivity auth = Robolectric.buildActivity(AuthLockResultActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ((EditText) auth.findViewById(R.id.etAuthPhone)).setText("13900000002");
        ((EditText) auth.findViewById(R.id.etAuthMinutes)).setText("30");
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText(number);
        auth.findViewById(R.id.btnAuthSend).performClick();
        home.await("the authorisation", () -> auth.findViewById(R.id.authResultLayout).getVisibility() == View.VISIBLE);
        return auth;
    }

    /** Hears the server's answer to Send again (cmd 108). */
    public static final class ResendAnswer {
        final AtomicInteger result = new AtomicInteger(-1);

        public void onEventMainThread(AuthResendUnlockEvent event) {
            result.set(event.getResult());
        }
    }

    /**
     * Security, on a phone that kept no data: the log-in's load of the hub brings the lock's records,
     * so the security tab's row of the lock, which shows the lock's latest record, names the last
     * opener though the records page was never opened. (The record the row reads, not the tab: a
     * main screen runs only in the first test of a class.)
     */
    @Test
    public void theLastOpeningComesWithTheLogInOnANewPhone() {
        Answers.forgetLastHome(home);
        BaseDao.sDB.delete("doorLockRecord", null, null);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final String lockId = Answers.device("Door lock").getDeviceId();
        home.await("the lock's records", () -> DoorLockRecordDao.getInstance().getRecentLockRecord(lockId) != null);
        assertEquals("Member 2", DoorLockRecordDao.getInstance().getRecentLockRecord(lockId).getDoorUser().getName());
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
