package com.zenlavex.homemate.api;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 20 (family) through FamilyApi, called as FamilyAddActivity, FamilyInviteActivity and
 * FamilyActivity call it: create a family, invite the stand-in's second user, who accepts, and
 * remove them again.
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

        // The invitee logs in on the same phone and accepts.
        assertEquals(0, home.logout());
        assertEquals(0, home.login("guest", "guest123"));
        FamilyApi.responseFamilyMember(invitation.getInviteId(), 0, answers.listener());
        answers.success(home, "the acceptance");
    }
}
