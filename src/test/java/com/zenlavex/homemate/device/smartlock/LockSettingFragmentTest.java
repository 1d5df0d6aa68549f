package com.zenlavex.homemate.device.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13 (lock members and records): the log-in loads the lock's members, the lock's settings page
 * counts them, naming a member reaches the stand-in and the app's database, the records page shows
 * the last opener, and a phone's authorisation to open the lock is given and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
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
        Device lock = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 21) {
                lock = device;
            }
        }
        List<DoorUserData> members = DoorUserDao.getInstance().getDoorUserList(lock.getDeviceId());
        assertEquals(2, members.size());

        Bundle arguments = new Bundle();
        arguments.putSerializable("device", lock);
        LockSettingFragment page = new LockSettingFragment();
        page.setArguments(arguments);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        String count = "2" + activity.getString(R.string.common_unit);
        assertTrue(texts(page.getView().findViewById(R.id.memberView)).contains(count));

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

        // Records: the records page loads the lock's records (doorLockRecord) and names the last opener.
        Intent withLock = new Intent().putExtra("device", lock);
        LockRecordActivity records = Robolectric.buildActivity(LockRecordActivity.class, withLock).setup().get();
        final TextView lastOpener = (TextView) records.findViewById(R.id.tvLockState);
        home.await("the lock's records", () -> lastOpener.getText().length() > 0);

        // Authorisation: a phone may open the lock for 30 minutes, twice; then it is cancelled.
        final String lockId = lock.getDeviceId();
        AuthLockResultActivity auth = Robolectric.buildActivity(AuthLockResultActivity.class, withLock).setup().get();
        ((EditText) auth.findViewById(R.id.etAuthPhone)).setText("13900000000");
        ((EditText) auth.findViewById(R.id.etAuthMinutes)).setText("30");
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("2");
        auth.findViewById(R.id.btnAuthSend).performClick();
        home.await("the authorisation", () -> AuthUnlockDao.getInstance().getAvailableAuth(lockId) != null);
        assertEquals("13900000000", AuthUnlockDao.getInstance().getAvailableAuth(lockId).getPhone());
        auth.findViewById(R.id.btnAuthCancel).performClick();
        home.await("the authorisation cancelled", () -> AuthUnlockDao.getInstance().getAvailableAuth(lockId) == null);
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
