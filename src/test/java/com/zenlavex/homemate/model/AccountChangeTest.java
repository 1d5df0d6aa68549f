package com.zenlavex.homemate.model;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Account: a logged-in user changes the password and the nickname, called as
 * UserActivity calls them; after log-out the new password logs in and the old one no longer does,
 * and the nickname is still the account's at the next log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void modifiesThePassword() {
        UserApi.modifyPassword("wrong" + HomeStandIn.PASSWORD, "changed123", answers.listener());
        home.await("the refusal of a wrong old password", () -> answers.event.get() != null);
        assertEquals(12, answers.event.get().getResult());
        answers.event.set(null);

        UserApi.modifyPassword(HomeStandIn.PASSWORD, "changed123", answers.listener());
        answers.success(home, "the new password");
        assertEquals(0, home.logout());
        assertEquals(12, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(0, home.login(HomeStandIn.USER, "changed123"));
    }

    @Test
    public void modifiesTheNickname() {
        UserApi.modifyNickname("Dana", answers.listener());
        answers.success(home, "the new nickname");
        String userId = UserCache.getCurrentUserId(home.app());
        assertEquals("Dana", new AccountDao().selCurrentAccount(userId).getUserName());
        // The next log-in loads the account row from the server: the nickname is kept there.
        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals("Dana", new AccountDao().selCurrentAccount(userId).getUserName());
    }
}
