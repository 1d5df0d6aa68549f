package com.zenlavex.homemate.user;

import android.content.Intent;
import android.widget.EditText;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.password.PasswordForgotActivity;
import com.zenlavex.homemate.util.AppTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account: after a log-out from the main screen (which stops ViCenterService and so
 * releases the server socket), the login screen's "Forgot password?" still gets a code; after the
 * reset, the open login screen shows the account whose password was reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordAfterLogoutTest {

    private HomeStandIn home;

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
    public void getsTheCodeAfterLogOut() throws Exception {
        // MainPresenter.exitAccount: the log-out, then the services stop (Android destroys them).
        assertEquals(0, home.logout());
        AppTool.stopService(home.app());
        destroyService();

        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        // Android creates the services the screen started before the user taps anything.
        home.runServices();
        EditText account = (EditText) login.findViewById(R.id.userNameEditText);
        account.setText("someone");
        login.findViewById(R.id.forgetPasswordTextView).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        PasswordForgotActivity forgot = Robolectric.buildActivity(PasswordForgotActivity.class, intent).setup().get();
        ((EditText) forgot.findViewById(R.id.accountEditText)).setText(HomeStandIn.USER);
        forgot.findViewById(R.id.getCodeButton).performClick();

        final String sent = home.app().getString(R.string.verification_code_sent);
        home.await("the code's answer on the screen", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(home.sentCode(HomeStandIn.USER));

        ((EditText) forgot.findViewById(R.id.codeEditText)).setText(home.sentCode(HomeStandIn.USER));
        ((EditText) forgot.findViewById(R.id.passwordEditText)).setText("reset123");
        forgot.findViewById(R.id.resetButton).performClick();
        home.await("the reset", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        loginScreen.newIntent(shadowOf(forgot).getNextStartedActivity());
        assertEquals(HomeStandIn.USER, account.getText().toString());
    }

    /** Destroys the ViCenterService that HomeStandIn runs, as Android does on stopService. */
    private void destroyService() throws ReflectiveOperationException {
        Field field = HomeStandIn.class.getDeclaredField("service");
        field.setAccessible(true);
        ((ServiceController<?>) field.get(home)).destroy();
        field.set(home, null);
    }
}
