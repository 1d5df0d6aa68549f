package com.zenlavex.homemate.security.model;

import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.security.SecurityMessageActivity;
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
 * Job 17 (security): on the main screen's security page the home is armed away and disarmed; a
 * sensor's alarm shows on the security records screen, opened from the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class ModelImpTest {

    private static final String UID = HomeServer.HUB_UID;
    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void armThenDisarm() {
        final MainScreen screen = new MainScreen(home);
        final View page = screen.tab(MainConstant.Tab.SECURITY);
        screen.await("the security modes", () -> page.findViewById(R.id.out_layout) != null);
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 1).getIsArm());

        // Away: the away security is armed (isArm 0).
        screen.tap(page.findViewById(R.id.out_layout));
        screen.await("armed away", () -> SecurityDao.getInstance().selSecurity(UID, 1).getIsArm() == 0);
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 0).getIsArm());

        // Disarm: no security stays armed.
        screen.tap(page.findViewById(R.id.disarm_layout));
        screen.await("disarmed", () -> SecurityDao.getInstance().selSecurityByArmType(UID, 0) == null);

        // Security messages: the door sensor opens, and the security records screen fetches its message.
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));
        screen.tap(page.findViewById(R.id.security_record_iv));
        SecurityMessageActivity records = screen.next(SecurityMessageActivity.class);
        final View list = records.findViewById(R.id.list_rl);
        final String userId = UserCache.getCurrentUserId(home.app());
        screen.await("the security message", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(Answers.device("Door sensor").getDeviceId(),
                new MessageSecurityDao().selLatestMessage(userId).getDeviceId());
    }
}
