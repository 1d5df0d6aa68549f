package com.zenlavex.homemate.api;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.ap.ApBindActivity;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.ap.ApConfig2Activity;
import com.zenlavex.homemate.device.ap.ApConfig4Activity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: gateway search and binding (DeviceApi), the AP set-up's bind, the new-device notice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

    private static final String UID = HomeServer.HUB_UID;
    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        // The home's set-up is changed through the gateway on the LAN.
        assertEquals(0, Answers.loginOnWifi(home));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /**
     * Job 22: on Wi-Fi, binding searches the LAN (UDP and mDNS, sent to the stand-in on the
     * loopback), finds the gateway, logs in to it and loads it: the answer names its uid.
     */
    @Test
    public void bindFindsTheGatewayOnTheLan() {
        Answers.wifi(home.app());
        DeviceApi.bindVicenter(answers.listener());
        // The search's rounds and the bind's countdown run on main-thread delays: let them pass.
        Answers.awaitInRealTime(home, "the bind result", () -> answers.event.get() != null);
        assertEquals(0, answers.event.get().getResult());
        assertEquals(UID, answers.event.get().getUid());
    }

    /**
     * Job 22, AP-mode set-up from the main screen's add button: the phone joins the device's
     * access point, the device says which it is and the networks it sees, the home Wi-Fi (the
     * phone's own) is picked; a password shorter than 8 characters is refused before anything is
     * sent, the right one is taken: the device joins that network and reaches the server unbound,
     * and the bind screen binds it (its MAC is its uid) and hands it on to be named. The server
     * keeps the bind: the next log-in lists the device, also where the app has forgotten it.
     */
    @Test
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void addsAWifiDeviceInApModeFromTheMainScreen() {
        WifiManager wifi = (WifiManager) home.app().getSystemService(Context.WIFI_SERVICE);
        joinWifi(wifi, HomeStandIn.WIFI_SSID, 0);
        // as the launch screen sets it
        ApConstant.AP_DEFAULT_SSID = home.app().getString(R.string.ap_default_ssid);
        ScanResult ap = new ScanResult();
        ap.SSID = ApConstant.AP_DEFAULT_SSID + "-E4F5";
        ap.BSSID = "02:00:00:00:e4:f5";
        shadowOf(wifi).setScanResults(Arrays.asList(ap));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addDeviceImageView).performClick();
        Activity join = Robolectric.buildActivity(ApConfig1Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        join.findViewById(R.id.btnApNext).performClick();
        // the phone is on the device's access point: its DHCP gateway, 172.31.254.1, is the device
        joinWifi(wifi, ap.SSID, 172 | 31 << 8 | 254 << 16 | 1 << 24);
        Activity connect = Robolectric.buildActivity(ApConfig2Activity.class, started(join, "the device's screen")).setup().get();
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
        assertEquals(HomeStandIn.WIFI_SSID, home.apDevice().joined());

        Activity named = Robolectric.buildActivity(DeviceSettingActivity.class, started(bind, "the device's settings screen")).setup().get();
        ListView added = (ListView) named.findViewById(R.id.lvAddedDevices);
        assertEquals(1, added.getCount());
        assertEquals(HomeStandIn.AP_DEVICE_MAC, new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC).getUid());

        assertEquals(0, home.logout());
        GatewayTool.clearGateway(home.app(), HomeStandIn.AP_DEVICE_MAC);
        assertEquals(0, Answers.loginOnWifi(home));
        home.await("the bound device listed", () -> new DeviceDao().selWifiDevice(HomeStandIn.AP_DEVICE_MAC) != null);
    }

    /**
     * Job 22, a new gateway: a user who has none logs in; the main screen searches the LAN and
     * offers the gateway found first, the new one; confirming binds it as the gateway binds (its
     * log-in answers 6, bound to no one; the bind, cmd 1; log-in again and load): it is the
     * user's home from then on.
     */
    @Test
    @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void mainScreenBindsANewGatewayFoundOnTheLan() {
        assertEquals(0, home.logout());
        Answers.loginOnWifi(home, "guest", "guest123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(home.app(), MainActivity.class)
                .putExtra("toMainSource", LoginActivity.class.getSimpleName())).setup().get();
        Answers.awaitInRealTime(home, "the offer", () -> main.getFragmentManager().findFragmentByTag("") != null);
        DialogFragmentTwoButton offer = (DialogFragmentTwoButton) main.getFragmentManager().findFragmentByTag("");
        main.getFragmentManager().executePendingTransactions();
        offer.getDialog().findViewById(R.id.right_tv).performClick();
        Answers.awaitInRealTime(home, "the new gateway bound and loaded",
                () -> new GatewayDao().selGatewayByUid(HomeServer.NEW_HUB_UID) != null);
        assertEquals(HomeServer.NEW_HUB_UID, UserCache.getCurrentMainUid(home.app()));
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

    /**
     * Job 22, the new-device notice: while the hub's join window is open a door sensor joins; the
     * add screen counts it and, when the join is stopped, hands it on to be named.
     */
    @Test
    public void aDeviceThatJoinsTheOpenHubIsNoticed() {
        Answers.wifi(home.app());
        DeviceAddListActivity add = Robolectric.buildActivity(DeviceAddListActivity.class).setup().get();
        // the magnetometer, a ZigBee kind
        ((GridView) add.findViewById(R.id.gvDeviceKinds)).performItemClick(null, 6, 6);
        TextView joined = (TextView) add.findViewById(R.id.tvJoinDevice);
        Answers.awaitInRealTime(home, "the new device", () -> joined.getText().toString().endsWith("(1)"));
        add.findViewById(R.id.btnJoinStop).performClick();
        List<?> added = (List<?>) shadowOf(add).getNextStartedActivity().getSerializableExtra("add_success_device_list");
        assertEquals(1, added.size());
        assertEquals("New sensor", ((Device) added.get(0)).getDeviceName());
    }
}
