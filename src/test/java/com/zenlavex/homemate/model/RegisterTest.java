/*
 * Runs the registration in order: the location service, the e-mail code request, a check with a
 * wrong code, a check with the right code, the registration, and then a log-in as the new account.
 * The code to use comes from home.sentCode for the address.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Account: register with the e-mail's verification code, called as RegisterEmailActivity
 * calls it (a wrong code is refused), then log in as the new user.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void registersWithTheEmailCodeAndLogsIn() {
        // Registering asks the app's location first.
        home.runLocationService();
        String email = "new@example.com";
        UserApi.getEmailCode(email, 0, answers.listener());
        answers.success(home, "the e-mail code");
        String code = home.sentCode(email);
        assertNotNull(code);

        // An x in front makes the code wrong; the expected answer is 15.
        UserApi.checkEmailCode("x" + code, email, answers.listener());
        home.await("the check of a wrong code", () -> answers.event.get() != null);
        assertEquals(15, answers.event.get().getResult());
        // Clearing the event makes the next waits see only the next answer, not this refusal.
        answers.event.set(null);

        UserApi.checkEmailCode(code, email, answers.listener());
        answers.success(home, "the check of the code");
        // Registration gets the MD5 of the password, while the log-in below gets the plain text.
        UserApi.register(email, MD5.encryptMD5("new123"), answers.dataListener());
        // The data listener's success gives back the new user's id, which is later compared with
        // the logged-in user's id.
        String userId = (String) answers.success(home, "the registration");
        assertNotNull(userId);

        assertEquals(0, home.login(email, "new123"));
        assertEquals(userId, UserCache.getCurrentUserId(home.app()));
    }
}
