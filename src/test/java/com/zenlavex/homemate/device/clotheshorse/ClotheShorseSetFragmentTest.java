package com.zenlavex.homemate.device.clotheshorse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Clothes horse: the state and times are queried into the database, a control turns the
 * light on (the device's report lands in the database), and the settings page sets a function's
 * time (the device's time report reaches the page and the database); the clothes horse's page,
 * opened a second time, shows each report of its light.
 */
@RunWith(RobolectricTestRunner.class)
public class ClotheShorseSetFragmentTest {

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
    public void queryControlAndSetATime() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // The loop keeps the last type-52 device it meets; if there is none, horse stays null and
        // the first getDeviceId() or getUid() call fails the test.
        Device horse = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 52) {
                horse = device;
            }
        }
        final String deviceId = horse.getDeviceId();
        final ClotheShorseStatusDao statusDao = new ClotheShorseStatusDao();
        final ClotheShorseCountdownDao countdownDao = new ClotheShorseCountdownDao();

        // -1 means "no answer yet"; the listener overwrites it with the event's result, and 0 is
        // success.
        final AtomicInteger query = new AtomicInteger(-1);
        DeviceApi.queryClotheShorseStatus(Collections.singletonList(deviceId), listener(query));
        home.await("the query", () -> query.get() != -1);
        assertEquals(0, query.get());
        // The query's answer is what fills these rows: the light starts "off" and the sterilizing
        // time at 20.
        assertEquals("off", statusDao.selClotheShorseStatus(deviceId).getLightingState());
        assertEquals(20, countdownDao.selClotheShorseCountdown(deviceId).getSterilizingTime());

        final AtomicInteger control = new AtomicInteger(-1);
        // Only the lighting argument is set, to "on"; every other control argument is left as an
        // empty string.
        DeviceApi.clotheShorseControl(HomeStandIn.USER, horse.getUid(), deviceId, "", "on", "", "", "", "", "",
                listener(control));
        // The wait needs both the control's answer and the stored "on" state, so it ends only once
        // both have arrived, in whichever order.
        home.await("the light's report",
                () -> control.get() != -1 && "on".equals(statusDao.selClotheShorseStatus(deviceId).getLightingState()));
        assertEquals(0, control.get());

        Bundle arguments = new Bundle();
        arguments.putSerializable("device", horse);
        final ClotheShorseSetFragment page = new ClotheShorseSetFragment();
        page.setArguments(arguments);
        // A plain Activity hosts the fragment; commitNow attaches it at once, so getView() on the
        // next line is not null.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Setting the sterilizing item to 0 and 45 should come back as a device time report with a
        // sterilizing time of 45.
        page.timeResult(page.getView().findViewById(R.id.itemSterilizingTime), 0, 45);
        home.await("the time report", () -> countdownDao.selClotheShorseCountdown(deviceId).getSterilizingTime() == 45);
        // The lighting time was not part of this set, so it keeps the 120 it already had.
        assertEquals(120, countdownDao.selClotheShorseCountdown(deviceId).getLightingTime());
    }

    @Test
    public void thePageShowsEveryReport() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device horse = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 52) {
                horse = device;
            }
        }
        Intent intent = new Intent().putExtra("device", horse);
        // The first page is opened and fully torn down before a second is built, so the second
        // instance must still get reports once the first is gone.
        ActivityController<ClotheShorseActivity> first = Robolectric.buildActivity(ClotheShorseActivity.class, intent).setup();
        first.pause().stop().destroy();
        ClotheShorseActivity page = Robolectric.buildActivity(ClotheShorseActivity.class, intent).setup().get();
        final TextView state = (TextView) page.findViewById(R.id.tvClotheShorseState);
        final String light = page.getString(R.string.cth_lighting);
        // An empty status text is what the page shows while the light is off; each tap on the
        // lighting button flips it.
        home.await("the state", () -> "".equals(state.getText().toString()));
        page.findViewById(R.id.airer_lighting).performClick();
        home.await("the light on", () -> light.equals(state.getText().toString()));
        page.findViewById(R.id.airer_lighting).performClick();
        home.await("the light off", () -> "".equals(state.getText().toString()));
        // A ConcurrentModificationException logged while reports were delivered fails the test
        // even though the text updated.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.throwable instanceof ConcurrentModificationException);
        }
    }

    @Test
    public void twoTimesSetAtOnceBothAnswer() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device horse = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 52) {
                horse = device;
            }
        }
        // This counts answers rather than storing a result, because both calls share one listener.
        final AtomicInteger answers = new AtomicInteger();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                answers.incrementAndGet();
            }
        };
        // The two sets go out without waiting in between, each carrying one time (30 in the second
        // slot, 90 in the first) and -1 in the others; a count of 2 proves neither answer was
        // lost.
        DeviceApi.clotheShorseTimeSet(HomeStandIn.USER, horse.getUid(), horse.getDeviceId(), -1, 30, -1, -1, listener);
        DeviceApi.clotheShorseTimeSet(HomeStandIn.USER, horse.getUid(), horse.getDeviceId(), 90, -1, -1, -1, listener);
        home.await("both answers", () -> answers.get() == 2);
    }

    /**
     * The shared helper writes each event's result into the given integer, which ends waits on
     * that integer leaving -1.
     */
    private static BaseResultListener listener(final AtomicInteger result) {
        return new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                result.set(event.getResult());
            }
        };
    }
}
