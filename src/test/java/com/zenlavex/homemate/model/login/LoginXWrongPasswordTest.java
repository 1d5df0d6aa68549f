/*
 * First checks through HomeStandIn that a wrong password gets 12. Then it types the same user and
 * wrong password into LoginActivity, clicks log-in, and waits until the latest toast shows the
 * USER_PASSWORD_ERROR string.
 */
package com.zenlavex.homemate.model.login;

import android.widget.EditText;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Account: a wrong password gets the home server's code, which the login screen shows
 * as its message (ErrorMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginXWrongPasswordTest {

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
    public void wrongPasswordGetsTheServersCode() {
        assertEquals(12, home.login(HomeStandIn.USER, "wrong" + HomeStandIn.PASSWORD));

        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(HomeStandIn.USER);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("wrong" + HomeStandIn.PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        // The expected text is read from the activity's own resources, so the check holds for
        // whatever locale is in use.
        final String message = login.getString(R.string.USER_PASSWORD_ERROR);
        // The answer comes back asynchronously, so the test polls the latest toast instead of
        // reading it once after the click.
        home.await("the login screen's message", () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
