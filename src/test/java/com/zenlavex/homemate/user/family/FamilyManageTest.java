package com.zenlavex.homemate.user.family;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The current family of the user logged in, as the family cache keeps it, is the one that the
 * family list (FamilyManagePresenter) checks.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyManageTest {

    @Test
    public void currentFamilyFromTheCache() {
        Context app = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(app, "user1");
        new FamilyCache().saveCurrentFamilyId(app, "user1", "family1");
        assertEquals("family1", FamilyManage.getCurrentFamilyId(app));
    }
}
