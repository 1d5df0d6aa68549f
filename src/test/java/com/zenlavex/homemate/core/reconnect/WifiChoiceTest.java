package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.socket.MinaSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenlavex.homemate.core.reconnect.LanReconnectTest.UID;
import static com.zenlavex.homemate.core.reconnect.LanReconnectTest.awaitGatewayLogin;
import static com.zenlavex.homemate.core.reconnect.LanReconnectTest.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local or server choice of the reconnect on a network change: once the gateway was found on
 * a Wi-Fi, another Wi-Fi reconnects the server only; back on the gateway's own Wi-Fi the app goes
 * to the gateway at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiChoiceTest {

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
    public void onlyTheGatewaysOwnWifiReconnectsItLocally() throws Exception {
        wifi(home.app(), "home");
        assertEquals(0, Answers.loginOnWifi(home));
        assertTrue(MinaSocket.isGatewayConnected(UID));
        home.restartServer();
        home.await("the connections to go", () -> !MinaSocket.isGatewayConnected(UID) && !MinaSocket.isServerConnected());

        wifi(home.app(), "office");
        Answers.awaitInRealTime(home, "the server reconnect", MinaSocket::isServerConnected);
        assertFalse(MinaSocket.isGatewayConnected(UID));

        awaitGatewayLogin(home, "home");
        assertTrue(MinaSocket.isGatewayConnected(UID));
    }
}
