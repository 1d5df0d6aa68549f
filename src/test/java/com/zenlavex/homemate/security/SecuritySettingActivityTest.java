package com.zenlavex.homemate.security;

import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Security: the door lock ticked for the at-home arming in the security settings sets
 * off the alarm when it is opened, not when it is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class SecuritySettingActivityTest {

    // Started fresh before each test and stopped after it, so no server or app state carries over
    // between tests.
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
    public void aTickedLockAlarmsOnOpening() {
        // A login result of 0 means success; the logged-in user's id keys the message lookup at
        // the end.
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        MainScreen screen = new MainScreen(home);
        final View page = screen.tab(MainConstant.Tab.SECURITY);
        // The at-home view exists only once the security modes have loaded; tapping earlier would
        // find no view.
        screen.await("the security modes", () -> page.findViewById(R.id.home_layout) != null);
        screen.tap(page.findViewById(R.id.security_set_iv));
        final SecuritySettingActivity settings = screen.next(SecuritySettingActivity.class);
        screen.tap(settings.findViewById(R.id.homeListView), "Door lock");
        screen.tap(settings.findViewById(R.id.right_tv));
        // Waiting for the settings screen to finish confirms the save went through before arming
        // uses the ticked lock.
        screen.await("the settings saved", () -> settings.isFinishing());

        screen.tap(page.findViewById(R.id.home_layout));
        // In the at-home record (type 0), isArm 0 marks it armed; the lock reports are sent only
        // after this, so the lock is watched.
        screen.await("armed at home", () -> SecurityDao.getInstance().selSecurity(HomeServer.HUB_UID, 0).getIsArm() == 0);
        assertTrue(home.server().deviceEvent("Door lock", 1, 0, 0, 0));
        // Only the latest message is checked, so after both reports it must still be the opening
        // alarm.
        assertTrue(home.server().deviceEvent("Door lock", 0, 1, 0, 0));
        screen.tap(page.findViewById(R.id.security_record_iv));
        final View list = screen.next(SecurityMessageActivity.class).findViewById(R.id.list_rl);
        // The list turns visible once the records screen has fetched its messages, so the database
        // read below sees the alarm.
        screen.await("the security message", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("Door lock: opened by Admin",
                new MessageSecurityDao().selLatestMessage(UserCache.getCurrentUserId(home.app())).getText());
    }
}
