/*
 * Logs in through HomeStandIn and checks that UserManage and UserCache show the log-in. It then
 * logs out the way the account screen does: first UserApi.logout to the server, then exitAccount
 * locally. The log-out result comes through a listener, so the test polls an AtomicInteger until
 * it changes.
 */
package com.zenlavex.homemate.model.login;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account: log-in and log-out against the home server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginXTest {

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
    public void logsInAndOut() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        UserManage userManage = UserManage.getInstance(home.app());
        assertTrue(userManage.isLogined());
        assertEquals(HomeServer.HUB_UID, UserCache.getCurrentMainUid(home.app()));

        // As the account screen does: log out of the server, then the main screen clears the account.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        UserApi.logout(UserCache.getCurrentUserId(home.app()), null, 0, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                result.set(event.getResult());
            }
        });
        home.await("the log-out result", () -> result.get() != Integer.MIN_VALUE);
        assertEquals(0, result.get());
        userManage.exitAccount(UserCache.getCurrentUserId(home.app()));
        // isLogined is checked after exitAccount, the local step, not after the server's log-out
        // alone.
        assertFalse(userManage.isLogined());
    }
}
