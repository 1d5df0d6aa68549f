/*
 * Checks two rules using network states set through Robolectric's shadows. First, NetChangeHelper
 * gives one callback for a quick burst of changes and none for rejoining the same Wi-Fi. Second, a
 * reconnect on mobile data whose RequestConfig state is 1 fails with 349 and reports itself as not
 * local. The helpers set the active network but leave the broadcast and the clock to the tests.
 */
package com.zenlavex.homemate.core.reconnect;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the reconnect on a network change rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectRulesTest {

    @Test
    public void sameWifiIsNoNetworkChangeAndQuickChangesGiveOneCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on "home" before doCheck, so the later "home" broadcast matches the state
        // the helper started from and the count stays 0.
        wifi(app, "home");
        final AtomicInteger changes = new AtomicInteger();
        NetChangeHelper.getInstance(app).doCheck(changes::incrementAndGet);

        wifi(app, "home");
        broadcast(app);
        settle();
        assertEquals(0, changes.get());

        // Office comes at 0 ms and mobile at 50 ms. Settle then runs the clock to about 400 ms,
        // past the notice due 200 ms after the last change (at 250 ms), so the two changes give a
        // single callback.
        wifi(app, "office");
        broadcast(app);
        mobile(app);
        broadcast(app);
        settle();
        assertEquals(1, changes.get());
    }

    @Test
    public void localOnlyReconnectOnMobileDataFailsWith349() {
        Context context = ViHomeApplication.getAppContext();
        mobile(context);
        // MIN_VALUE and true are the opposite of the expected outcome, so the asserts pass only if
        // onReconnectResult ran and set both.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        final boolean[] local = {true};
        ReconnectAction action = new ReconnectAction();
        action.setUid("a1b2c3d4e5f6");
        RequestConfig config = new RequestConfig();
        config.state = 1;
        action.setRequestConfig(config);
        action.setReconnectListener(new Reconnect.OnReconnectListener() {
            @Override
            public void onReRequestKeyResult(ReconnectAction reconnectAction, int r) {
            }

            @Override
            public void onReconnectResult(ReconnectAction reconnectAction, int r, boolean isLocal) {
                result.set(r);
                local[0] = isLocal;
            }
        });

        // The asserts follow straight after this call, so the result must reach the listener
        // before reconnect returns.
        Reconnect.getInstance().reconnect(action);

        assertEquals(349, result.get());
        assertFalse(local[0]);
    }

    /**
     * Sets the SSID and a connected Wi-Fi network as active without broadcasting; the caller
     * decides when the system announces the change.
     */
    private static void wifi(Context context, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        network(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void mobile(Context context) {
        network(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    private static void network(Context context, NetworkInfo active) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
    }

    /** The system's connectivity broadcast; the next comes 50 ms later. */
    private static void broadcast(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Time for NetChangeHelper's notice (200 ms after the last change) to come due. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
