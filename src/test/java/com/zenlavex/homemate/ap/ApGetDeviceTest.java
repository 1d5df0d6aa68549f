package com.zenlavex.homemate.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ap.ApBindActivity;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.ap.ApConfig2Activity;
import com.zenlavex.homemate.device.ap.ApConfig4Activity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.GatewayTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The AP set-up: the phone talks to a device in AP mode over the framed, encrypted TCP
 * packets; the device stand-in (stubs/standin/ap) answers on the loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApGetDeviceTest {

    private HomeStandIn home;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        ApTcpClient.getInstance().close();
        if (home != null) {
            home.stop();
        }
    }

    /**
     * AP-mode set-up from the main screen's add button: the phone joins the device's
     * access point (the main screen, told of the change, starts no second set-up), the device
     * says which it is and the networks it sees, the home Wi-Fi (the phone's own) is picked; a
     * password shorter than 8 characters is refused before anything is sent, the right one is
     * taken: the device joins that network and reaches the server unbound, and the bind screen
     * binds it (its MAC is its uid) and hands it on to be named. The server keeps the bind: the
     * next log-in lists the device, also where the app has forgotten it.
     */
    @Test
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void addsAWifiDeviceInApModeFromTheMainScreen() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        assertEquals(0, Answers.loginOnWifi(home));
        WifiManager wifi = (WifiManager) home.app().getSystemService(Context.WIFI_SERVICE);
        joinWifi(wifi, HomeStandIn.WIFI_SSID, 0);
        // as the launch screen sets it
        ApConstant.AP_DEFAULT_SSID = home.app().getString(R.string.ap_default_ssid);
        ScanResult ap = new ScanResult();
        ap.SSID = ApConstant.AP_DEFAULT_SSID + "-E4F5";
        ap.BSSID = "02:00:00:00:e4:f5";
        shadowOf(wifi).setScanResults(Arrays.asList(ap));

        main = Robolectric.buildActivity(MainActivity.class).setup();
        Answers.wifi(main.get()); // the main screen reads the network through its own manager
        main.get().findViewById(R.id.addDeviceImageView).performClick();
        Activity join = Robolectric.buildActivity(ApConfig1Activity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        join.findViewById(R.id.btnApNext).performClick();
        // the phone is on the device's access point: its DHCP gateway, 172.31.254.1, is the device
        joinWifi(wifi, ap.SSID, 172 | 31 << 8 | 254 << 16 | 1 << 24);
        home.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Answers.awaitInRealTime(home, "the device's screen", join::isFinishing);
        Intent device = shadowOf(join).getNextStartedActivity();
        assertNull("the main screen starts no second set-up", shadowOf(main.get()).peekNextStartedActivity());
        Activity connect = Robolectric.buildActivity(ApConfig2Activity.class, device).setup().get();
        Activity config = Robolectric.buildActivity(ApConfig4Activity.class, started(connect, "the Wi-Fi screen")).setup().get();
        TextView wifiName = (TextView) config.findViewById(R.id.wifiNameTextView);
        Answers.awaitInRealTime(home, "the home Wi-Fi picked", () -> HomeStandIn.WIFI_SSID.equals(wifiName.getText().toString()));

        EditText password = (EditText) config.findViewById(R.id.wifiPwdEditText);
        password.setText(HomeStandIn.WIFI_PASSWORD.substring(0, 7));
        config.findViewById(R.id.configStartButton).performClick();
        assertEquals(config.getString(R.string.ap_config_check_psw_length), ShadowToast.getTextOfLatestToast());
        assertNull(home.apDevice().joined());
        password.setText(HomeStandIn.WIFI_PASSWORD);
        config.findViewById(R.id.configStartButton).performClick();
        Activity bind = Robolectric.buildActivity(ApBindActivity.class, started(config, "the bind screen")).setup().get();
        // the phone goes back to its network, as the bind screen asks
        joinWifi(wifi, HomeStandIn.WIFI_SSID, 0);
        assertEquals(HomeStandIn.WIFI_SSID, home.apDevice().joined());

        Activity named = Robolectric.buildActivity(DeviceSettingActivity.class, started(bind, "the device's settings screen")).setup().get();
        ListView added = (ListView) named.findViewById(R.id.lvAddedDevices);
        assertEquals(1, added.getCount());
        assertEquals(HomeStandIn.AP_DEVICE_MAC, new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC).getUid());
        // a device of its own model, no hub: its name and room go to the server, which keeps them
        String living = Answers.device("Ceiling light").getRoomId();
        AtomicReference<BaseEvent> renamed = new AtomicReference<BaseEvent>();
        DeviceApi.modifyDevice(UserCache.getCurrentUserId(home.app()), HomeStandIn.AP_DEVICE_MAC,
                new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC).getDeviceId(), "Desk socket", -1, living, null, null, renamed::set);
        home.await("the device renamed", () -> renamed.get() != null);
        assertEquals(0, renamed.get().getResult());

        assertEquals(0, home.logout());
        GatewayTool.clearGateway(home.app(), HomeStandIn.AP_DEVICE_MAC);
        assertEquals(0, Answers.loginOnWifi(home));
        home.await("the bound device listed", () -> new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC) != null);
        Device listed = new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC);
        assertEquals("Desk socket in " + living, listed.getDeviceName() + " in " + listed.getRoomId());
    }

    @Test
    public void getDevice_withNoDeviceListening_reportsConnectFail() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ApConstant.AP_PORT = closed.getLocalPort();
        closed.close();
        final AtomicReference<String> failure = new AtomicReference<>();
        ApGetDevice apGetDevice = new ApGetDevice() {
            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                failure.set("found");
            }

            @Override
            public void onSendFail() {
                failure.set("send");
            }

            @Override
            public void onConnectFail() {
                failure.set("connect");
            }

            @Override
            public void onTimeout() {
                failure.set("timeout");
            }
        };
        apGetDevice.getDevice("127.0.0.1");
        long end = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        apGetDevice.cancel();
        assertTrue("connect".equals(failure.get()));
    }

    @Test
    public void getDevice_whenTheDeviceClosesTheConnection_reportsTimeout() throws Exception {
        final ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ApConstant.AP_PORT = device.getLocalPort();
        new Thread(() -> {
            // the device takes the request, then drops the connection
            try (Socket socket = device.accept()) {
                socket.getInputStream().read();
            } catch (IOException ignored) {
            }
        }).start();
        final AtomicReference<String> failure = new AtomicReference<>();
        ApGetDevice apGetDevice = new ApGetDevice() {
            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                failure.set("found");
            }

            @Override
            public void onSendFail() {
                failure.set("send");
            }

            @Override
            public void onConnectFail() {
                failure.set("connect");
            }

            @Override
            public void onTimeout() {
                failure.set("timeout");
            }
        };
        apGetDevice.getDevice("127.0.0.1");
        long end = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        apGetDevice.cancel();
        device.close();
        assertEquals("timeout", failure.get());
    }

    /** The phone's Wi-Fi: the network it is on and that network's DHCP gateway. */
    private static void joinWifi(WifiManager wifi, String ssid, int gateway) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(gateway == 0 ? 1 : 2);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Waits, as time passes, for the screen to start the next one; returns its intent. */
    private Intent started(Activity screen, String what) {
        Answers.awaitInRealTime(home, what, () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
