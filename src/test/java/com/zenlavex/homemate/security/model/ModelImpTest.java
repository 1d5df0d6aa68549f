package com.zenlavex.homemate.security.model;

import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.GatewayDao;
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
 * Security: on the main screen's security page the home is armed away and disarmed; a
 * sensor of the armed mode sets off an alarm, which shows on the security records screen, opened
 * from the page, and marks the mode as gone off (red on the page, also on a phone that kept no
 * data) until it is disarmed.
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

        // Security messages: the door sensor opens, disarmed (no alarm) and then armed at home (it
        // watches at once, and the door): the security records screen fetches the one alarm.
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));
        screen.tap(page.findViewById(R.id.home_layout));
        screen.await("armed at home", () -> SecurityDao.getInstance().selSecurity(UID, 0).getIsArm() == 0);
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));
        // The mode has gone off: the top panel shows 'at home' in red.
        final TextView atHome = page.findViewById(R.id.home_tv);
        final int red = home.app().getResources().getColor(R.color.arm_red);
        screen.await("gone off at home", () -> atHome.getCurrentTextColor() == red);
        screen.tap(page.findViewById(R.id.security_record_iv));
        SecurityMessageActivity records = screen.next(SecurityMessageActivity.class);
        final View list = records.findViewById(R.id.list_rl);
        final String userId = UserCache.getCurrentUserId(home.app());
        screen.await("the security message", () -> list.getVisibility() == View.VISIBLE);
        MessageSecurity alarm = new MessageSecurityDao().selLatestMessage(userId);
        assertEquals(Answers.device("Door sensor").getDeviceId() + ": Door sensor: opened", alarm.getDeviceId() + ": " + alarm.getText());
        assertEquals(alarm.getMessageId(), new MessageSecurityDao().getOldestMessage(userId).getMessageId());

        // A phone that kept no data loads the mode as gone off; a disarm clears it.
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 0).getIsOccurred());
        screen.tap(page.findViewById(R.id.disarm_layout));
        screen.await("disarmed", () -> SecurityDao.getInstance().selSecurityByArmType(UID, 0) == null);
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(0, SecurityDao.getInstance().selSecurity(UID, 0).getIsOccurred());
    }

    /** A hub that has not reported its software version yet: the security page still opens. */
    @Test
    public void securityPageOfAHubWithoutSoftwareVersion() {
        Gateway hub = new GatewayDao().selGatewayByUid(UID);
        hub.setSoftwareVersion(null);
        new GatewayDao().updGateway(hub);
        final MainScreen screen = new MainScreen(home);
        final View page = screen.tab(MainConstant.Tab.SECURITY);
        screen.await("the security modes", () -> page.findViewById(R.id.out_layout) != null);
    }
}
