/*
 * Registers an on/off listener, logs in, then waits until the listener has stored a status for the
 * hub's uid and checks that it is 1.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.HomeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * On/off reports: the gateway's online state that a log-in reports reaches an OOReportListener.
 */
@RunWith(RobolectricTestRunner.class)
public class OOReportTest {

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
    public void aLogInReportsTheGatewayOnlineToAnOnOffListener() {
        // -1 marks "no report yet"; the wait ends at the first report for the hub.
        final AtomicInteger status = new AtomicInteger(-1);
        // Registered before the log-in, so the report the log-in brings is not missed.
        OOReport.getInstance(home.app()).registerOOReport((OOReport.OOReportListener) (uid, deviceId, outlet1Status) -> {
            // Reports for any other uid are ignored.
            if (HomeServer.HUB_UID.equals(uid)) {
                status.set(outlet1Status);
            }
        });
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        home.await("the gateway's on/off report", () -> status.get() != -1);
        assertEquals(1, status.get());
    }
}
