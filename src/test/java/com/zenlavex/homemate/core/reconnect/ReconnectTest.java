package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.model.Heartbeat;
import com.zenlavex.homemate.socket.MinaSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Gateway connection: the heartbeat over the server connection, and the reconnect
 * when the server went away and came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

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
    public void heartbeatReconnectsAfterTheServerRestarts() throws Exception {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertTrue(MinaSocket.isServerConnected());
        assertEquals(0, beat());

        home.restartServer();
        // Waiting for the drop first makes the next heartbeat meet a closed connection, so the
        // reconnect is really exercised rather than the old session being reused.
        home.await("the app to see the connection closed", () -> !MinaSocket.isServerConnected());
        assertEquals(0, beat());
        assertTrue(MinaSocket.isServerConnected());
    }

    /** One server heartbeat, as the heartbeat thread sends it; returns its result. */
    private int beat() {
        // Integer.MIN_VALUE marks "no answer yet", so any real result, 0 or otherwise, ends the
        // wait below.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        Heartbeat heartbeat = new Heartbeat(home.app()) {
            @Override
            public void onServerHeartbeatResult(int r) {
                result.set(r);
            }
        };
        heartbeat.startServerHeartbeat(null);
        home.await("the heartbeat result", () -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }
}
