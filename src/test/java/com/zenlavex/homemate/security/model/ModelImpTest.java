package com.zenlavex.homemate.security.model;

import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.security.SecurityMessageActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 17 (security): the security tab's model arms the home's away mode and disarms it; a
 * sensor's alarm shows on the security records screen.
 */
@RunWith(RobolectricTestRunner.class)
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
        final Security unset = new Security();
        final AtomicReference<Security> answer = new AtomicReference<Security>(unset);
        ModelImp model = new ModelImp();
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 1).getIsArm());

        // Arming away (armType 2) arms the security of secType 1.
        model.setSecurityRequest(home.app(), UID, 2, security -> answer.set(security));
        home.await("armed", () -> answer.get() != unset);
        assertEquals("Away", answer.get().getSecurityName());
        assertEquals(0, SecurityDao.getInstance().selSecurity(UID, 1).getIsArm());
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 0).getIsArm());

        answer.set(unset);
        model.setSecurityRequest(home.app(), UID, 0, security -> answer.set(security));
        home.await("disarmed", () -> answer.get() != unset);
        assertNull(answer.get());
        assertEquals(1, SecurityDao.getInstance().selSecurity(UID, 1).getIsArm());

        // Security messages: the door sensor opens, and the security records screen fetches its message.
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));
        SecurityMessageActivity records = Robolectric.buildActivity(SecurityMessageActivity.class).setup().get();
        final View list = records.findViewById(R.id.list_rl);
        final String userId = UserCache.getCurrentUserId(home.app());
        home.await("the security message", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(Answers.device("Door sensor").getDeviceId(),
                new MessageSecurityDao().selLatestMessage(userId).getDeviceId());
    }
}
