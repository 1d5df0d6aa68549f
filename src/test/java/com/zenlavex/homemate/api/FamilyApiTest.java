package com.zenlavex.homemate.api;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.core.InfoPushManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.user.family.FamilyActivity;
import com.zenlavex.homemate.user.family.FamilyInviteActivity;
import com.zenlavex.homemate.user.family.FamilyInviteDialogActivity;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family through FamilyApi, called as FamilyAddActivity, FamilyInviteActivity,
 * FamilyInviteDialogActivity and FamilyActivity call it: create a family, invite the stand-in's
 * second user, who accepts on the screen the invitation's push opens and is then in the family
 * list (and the creator in hers at her next log-in), from which the creator removes them (Me tab,
 * family list; hers then falls back to the invite page); with the app in front the push
 * opens that screen itself, over the main screen of the invitee, who has no gateway yet, also when
 * it came with the log-in before the main screen was there.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyApiTest {

    private HomeStandIn home;
    private final Answers answers = new Answers();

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
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void createFamilyAndInviteMember() {
        FamilyApi.addFamily("Beach house", answers.listener());
        home.await("the new family", () -> answers.event.get() != null);
        Family created = ((AddFamilyEvent) answers.event.get()).getFamily();
        assertEquals(0, answers.event.get().getResult());
        assertEquals("Beach house", FamilyDao.getInstance().getFamily(created.getFamilyId()).getFamilyName());
        assertEquals(UserCache.getCurrentUserId(home.app()), created.getCreator());
        answers.event.set(null);

        FamilyApi.inviteFamilyMember("guest", 0, null, answers.listener());
        home.await("the invitation", () -> answers.event.get() != null);
        InviteFamilyMemberEvent invitation = (InviteFamilyMemberEvent) answers.event.get();
        assertEquals(0, invitation.getResult());
        answers.event.set(null);

        // The invitee logs in on the same phone with the app in the background, gets the
        // invitation's push as a notification and accepts it on the screen the notification opens.
        assertEquals(0, home.logout());
        Robolectric.buildService(InfoPushService.class).create();
        shadowOf((ActivityManager) home.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        assertEquals(0, home.login("guest", "guest123"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) home.app().getSystemService(Context.NOTIFICATION_SERVICE));
        home.await("the invitation's notification", () -> !notifications.getAllNotifications().isEmpty());
        Intent intent = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(invitation.getInviteId(), ((InfoPushMsg) intent.getSerializableExtra("infoPushMsg")).getPushInviteFamilyInfo().getInviteId());
        FamilyInviteDialogActivity dialog = Robolectric.buildActivity(FamilyInviteDialogActivity.class, intent).setup().get();
        assertEquals("demo invites you to the family", ((TextView) dialog.findViewById(R.id.inviteTextView)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.acceptButton).performClick();
        home.await("the acceptance", dialog::isFinishing);
        assertEquals("no error toast", toasts, ShadowToast.shownToastCount());

        // At her next log-in on the same phone her Me tab's family row lists demo.
        assertEquals(0, home.logout());
        assertEquals(0, home.login("guest", "guest123"));
        MainScreen own = new MainScreen(home);
        own.tap(own.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.familyMember));
        FamilyActivity ownFamily = own.next(FamilyActivity.class);
        own.await("demo in her family list", () -> MainScreen.find(ownFamily.getWindow().getDecorView(), "demo") != null);

        // Accepted: the member's account is in the family list at the next log-in, and inviting
        // them again is refused with 33 (already a member).
        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        List<Account> members = new AccountDao().selFamily(UserCache.getCurrentUserId(home.app()));
        assertEquals(1, members.size());
        assertEquals("guest", members.get(0).getUserName());
        FamilyApi.inviteFamilyMember("guest", 0, null, answers.listener());
        home.await("the second invitation", () -> answers.event.get() != null);
        assertEquals(33, answers.event.get().getResult());

        // The Me tab's family row opens the family list, where a long press on the member and the
        // delete button remove them from the list and from the app's database.
        MainScreen screen = new MainScreen(home);
        screen.tap(screen.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.familyMember));
        FamilyActivity family = screen.next(FamilyActivity.class);
        MainScreen.find(family.getWindow().getDecorView(), "guest").performLongClick();
        family.getFragmentManager().executePendingTransactions();
        ((DialogFragmentTwoButton) family.getFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.right_tv).performClick();
        screen.await("the member removed", () -> MainScreen.find(family.getWindow().getDecorView(), "guest") == null);
        assertTrue(new AccountDao().selFamily(UserCache.getCurrentUserId(home.app())).isEmpty());
        // A phone of demo's that still holds guest's account drops it at his next log-in.
        new AccountDao().insAccount(members.get(0));
        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertTrue(new AccountDao().selFamily(UserCache.getCurrentUserId(home.app())).isEmpty());
        // Removed, at her next log-in her family row falls back to the invite page.
        assertEquals(0, home.logout());
        assertEquals(0, home.login("guest", "guest123"));
        own = new MainScreen(home);
        own.tap(own.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.familyMember));
        own.next(FamilyInviteActivity.class);
        // The app ends as its process would: the main screen's push listeners go (MainPresenter.doExitApp).
        InfoPushManager.getInstance(home.app()).unregisters();
    }

    @Test
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void invitationWhileInFront() {
        FamilyApi.addFamily("Beach house", answers.listener());
        answers.success(home, "the new family");
        FamilyApi.inviteFamilyMember("guest", 0, null, answers.listener());
        answers.success(home, "the invitation");
        assertEquals(0, home.logout());
        Robolectric.buildService(InfoPushService.class).create();
        assertEquals(0, home.login("guest", "guest123"));

        // The invitee's main screen (no gateway: its device queries bind no null) stays open while
        // the app logs in again and gets the invitation's push.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BooleanSupplier invitationShown = () -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                return next != null && next.getComponent() != null
                        && FamilyInviteDialogActivity.class.getName().equals(next.getComponent().getClassName());
            };
            // The push that came with the log-in, before the main screen was there, is shown as it opens.
            home.await("the invitation's screen from the log-in", invitationShown);
            assertEquals(0, home.login("guest", "guest123"));
            home.await("the invitation's screen", invitationShown);
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("the bind value at index"));
    }
}
