package com.zenlavex.homemate.device.searchdevice;

import android.app.FragmentManager;
import android.content.Intent;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.floor.room.manager.RoomManagerActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/** The main screen's offer of a hub found on the LAN to a user who has none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class SearchDeviceTest {

    private HomeStandIn home;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        home.stop();
    }

    /**
     * A user who has no hub logs in; the main screen searches the LAN and offers the hub found
     * first, a new one; confirming binds it as the gateway binds (its log-in answers 6, bound to
     * no one; the bind, cmd 1; log-in again and load): it is the user's home from then on, also
     * at the next log-in; a floor the user adds there is that hub's.
     */
    @Test
    public void mainScreenBindsANewHubFoundOnTheLan() throws Exception {
        home = HomeStandIn.start();
        assertEquals(0, Answers.loginOnWifi(home, "guest", "guest123"));
        main = Robolectric.buildActivity(MainActivity.class, new Intent(home.app(), MainActivity.class)
                .putExtra("toMainSource", LoginActivity.class.getSimpleName())).setup();
        FragmentManager fragments = main.get().getFragmentManager();
        Answers.awaitInRealTime(home, "the offer", () -> fragments.findFragmentByTag("") != null);
        DialogFragmentTwoButton offer = (DialogFragmentTwoButton) fragments.findFragmentByTag("");
        offer.getDialog().findViewById(R.id.right_tv).performClick();
        Answers.awaitInRealTime(home, "the new hub bound and loaded",
                () -> new GatewayDao().selGatewayByUid(HomeServer.NEW_HUB_UID) != null);
        assertEquals(HomeServer.NEW_HUB_UID, UserCache.getCurrentMainUid(home.app()));
        // the user opens its join window (cmd 5): a sensor waiting to join joins this hub
        AtomicReference<BaseEvent> opened = new AtomicReference<BaseEvent>();
        DeviceApi.searchDevice("guest", HomeServer.NEW_HUB_UID, true, opened::set);
        Answers.awaitInRealTime(home, "a sensor joined", () -> !new DeviceDao().selAllDevices(HomeServer.NEW_HUB_UID).isEmpty());
        assertEquals(0, opened.get().getResult());
        // in Me > rooms the user adds a floor: it is this hub's
        MainScreen screen = new MainScreen(home);
        screen.tap(screen.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.rl_room_mamage));
        screen.tap(screen.next(RoomManagerActivity.class).findViewById(R.id.add_floor_tv));
        screen.await("the hub's new floor", () -> !new FloorDao().selAllFloors(HomeServer.NEW_HUB_UID).isEmpty());

        // the server keeps the bind: the next log-in has the hub, also where the app forgot it
        assertEquals(0, home.logout());
        GatewayTool.clearGateway(home.app(), HomeServer.NEW_HUB_UID);
        assertEquals(0, Answers.loginOnWifi(home, "guest", "guest123"));
        home.await("the hub loaded again", () -> new GatewayDao().selGatewayByUid(HomeServer.NEW_HUB_UID) != null);
    }
}
