package com.zenlavex.homemate.device.smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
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
 * Job 13 (lock members): the log-in loads the lock's members, the lock's settings page counts
 * them, and naming a member reaches the stand-in and the app's database.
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
