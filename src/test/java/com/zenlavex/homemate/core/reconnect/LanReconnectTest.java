package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.login.loginhub.LoginHub;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gateway connection, its LAN path: logged in on mobile data the app talks to the
 * server only; when the phone joins the home's Wi-Fi, ViCenterService hears the network change
 * (NetChangeHelper), finds the gateway by the UDP search and logs in to it on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class LanReconnectTest {

    static final String UID = HomeServer.HUB_UID;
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
    public void joiningTheHomeWifiConnectsTheGatewayOnTheLan() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertTrue(MinaSocket.isServerConnected());
        assertFalse(MinaSocket.isGatewayConnected(UID));

        awaitGatewayLogin(home, "home");
        assertTrue(MinaSocket.isGatewayConnected(UID));
    }

    @Test
    public void loginHubLogsInToTheFoundGatewayAsTheUser() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // The gateway's address, as a LAN search of it keeps it.
        HostCache.saveHost(home.app(), UID, "127.0.0.1", home.server().getGatewayPort());

        GatewayOnline online = new GatewayOnline();
        EventBus.getDefault().register(online);
        try {
            new LoginHub(home.app()).loginHub(new GatewayInfo(UID, null, null, 0));
            Answers.awaitInRealTime(home, "the hub log-in", online.seen::get);
        } finally {
            EventBus.getDefault().unregister(online);
        }
    }

    /** The phone joins the named Wi-Fi; waits for the app's log-in to the gateway. */
    static void awaitGatewayLogin(HomeStandIn home, String ssid) {
        GatewayOnline online = new GatewayOnline();
        EventBus.getDefault().register(online);
        try {
            wifi(home.app(), ssid);
            Answers.awaitInRealTime(home, "the gateway log-in", online.seen::get);
        } finally {
            EventBus.getDefault().unregister(online);
        }
    }

    /** Hears the gateway's online report that a gateway log-in posts. */
    public static final class GatewayOnline {
        final AtomicBoolean seen = new AtomicBoolean();

        public void onEvent(OOReportEvent event) {
            if (UID.equals(event.getDeviceId()) && event.getOoStatus() == 1) {
                seen.set(true);
            }
        }
    }

    /** The phone joins the named Wi-Fi and the system broadcasts the change. */
    static void wifi(Context context, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
