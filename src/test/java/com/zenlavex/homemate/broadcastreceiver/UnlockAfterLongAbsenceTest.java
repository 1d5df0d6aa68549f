package com.zenlavex.homemate.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.sharedPreferences.TimeCache;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * Receivers: the screen goes off while the app is in front (PhoneScreenReceiver, which
 * the gateway service registers, notes the time); unlocked more than 30 minutes later,
 * HomeMateReceiver asks the main screen to load the home again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockAfterLongAbsenceTest {

    private HomeStandIn home;
    private final MainScreen mainScreen = new MainScreen();

    /** Takes the main screen's place: keeps the request to load the home. */
    public static class MainScreen {
        final AtomicReference<MainEvent> reload = new AtomicReference<MainEvent>();

        public void onEvent(MainEvent event) {
            if (event.getLoadDataEvent() != null) {
                reload.set(event);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        EventBus.getDefault().register(mainScreen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mainScreen);
        home.stop();
    }

    @Test
    public void unlockingLongAfterScreenOffReloadsTheHome() {
        Context app = home.app();
        long before = System.currentTimeMillis() / 1000;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        home.await("the screen-off time", () -> app.getSharedPreferences("HomeMateBackgroundTime_KEY", 0)
                .contains("HomeMateBackgroundTime") && TimeCache.getStartBackgroundTime(app) >= before);
        // The phone stays locked for 31 minutes.
        app.getSharedPreferences("HomeMateBackgroundTime_KEY", 0).edit()
                .putLong("HomeMateBackgroundTime", TimeCache.getStartBackgroundTime(app) - 31 * 60).commit();

        Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(unlock, 0);
        assertEquals(HomeMateReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Android makes a manifest receiver anew for each broadcast, after the application's
        // onCreate; Robolectric makes one before it, whose application context stays null.
        new HomeMateReceiver().onReceive(app, unlock);
        home.await("the reload", () -> mainScreen.reload.get() != null);
        assertEquals(2, mainScreen.reload.get().getMainActionType());
        assertEquals(HomeServer.HUB_UID, mainScreen.reload.get().getLoadDataEvent().getUid());
    }
}
