/*
 * The first test asks for an SMS code, checks it with CheckSmsCode, resets the password, then
 * tries the old and the new passwords. The second test clears the network and waits for the
 * reset's answer.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account: reset a forgotten password with the phone's verification code, called as
 * PasswordForgotActivity calls it: the new password logs in, the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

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
    public void resetsAForgottenPasswordWithThePhoneCode() {
        UserApi.getSmsCode(HomeStandIn.USER, 0, answers.listener());
        answers.success(home, "the phone code");
        // onCheckSmsCodeResult is left empty; the result is read through the listener set below
        // instead.
        CheckSmsCode check = new CheckSmsCode(home.app()) {
            @Override
            public void onCheckSmsCodeResult(int result, String phoneNumber) {
            }
        };
        check.setEventDataListener(answers.listener());
        // The code passed is the one home.sentCode holds for the number, so the check succeeds.
        check.startCheckSmsCode(HomeStandIn.USER, home.sentCode(HomeStandIn.USER));
        answers.success(home, "the check of the code");
        UserApi.resetPassword("reset123", answers.listener());
        answers.success(home, "the reset");

        // The old password now gets 12, as a wrong password does.
        assertEquals(12, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertEquals(0, home.login(HomeStandIn.USER, "reset123"));
    }

    /** A reset tried with no network is answered with 319, so the screen's wait ends. */
    @Test
    public void aResetWithNoNetworkIsAnswered() {
        ConnectivityManager cm = (ConnectivityManager) home.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so the reset runs with no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        UserApi.resetPassword("reset123", answers.listener());
        home.await("the reset's answer", () -> answers.event.get() != null);
        assertEquals(319, answers.event.get().getResult());
    }
}
