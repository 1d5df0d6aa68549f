/*
 * Logs in as HomeStandIn's user, then reads the families back through FamilyDao for the current
 * user id and checks that "Demo family" is among them. Each test starts its own HomeStandIn and
 * stops it afterwards.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Load the home: the log-in's load fills the database with the stand-in's home, read
 * back through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadUserTablesTest {

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own HomeStandIn from start, and tearDown stops it.
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** The server's own tables of the user (cmd 147) land too: the family the user created. */
    @Test
    public void loginLoadsTheUsersFamily() {
        // The test expects 0 from login; the family query runs only after login has returned.
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        List<String> families = new ArrayList<String>();
        // Families are looked up by the user id that UserCache holds after the login, not by the
        // hub uid.
        for (Family family : FamilyDao.getInstance().getFamilies(UserCache.getCurrentUserId(home.app()))) {
            families.add(family.getFamilyName());
        }
        // The list's text is the failure message, so a failing run shows every family name that
        // was found.
        assertTrue(families.toString(), families.contains("Demo family"));
    }
}
