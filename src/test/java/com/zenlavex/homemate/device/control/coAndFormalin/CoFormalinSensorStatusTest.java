package com.zenlavex.homemate.device.control.coAndFormalin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sensors: the app keeps one reading per uid, so the CO and formalin detectors each stand
 * under their own. With CO at 120 ppm (an alarm at level 1) and formalin at 0.05 mg/m³ (normal),
 * the CO detector's row on the main screen reads the alarm and the formalin detector's its
 * reading, and each row opens its page with its own state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class CoFormalinSensorStatusTest {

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
    public void eachDetectorShowsItsOwnReading() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String userId = UserCache.getCurrentUserId(home.app());
        // The formalin detector is the first Wi-Fi device of type 65 under the current user; its
        // uid is what the stored reading is looked up by.
        final Device formalin = new DeviceDao().selWifiDevices(userId, 65).get(0);
        assertTrue(home.server().sensorReading("CO detector", 120, 0, 0, 0));
        assertTrue(home.server().sensorReading("Formalin detector", 0, 5, 235, 50));
        // The wait checks only the formalin detector's stored HCHO concentration of 5, and reads
        // it twice, first to rule out a missing row.
        home.await("the readings", () -> new SensorDataDao().selSensorDataByUid(formalin.getUid()) != null
                && new SensorDataDao().selSensorDataByUid(formalin.getUid()).getHchoConcentration() == 5);

        MainScreen screen = new MainScreen(home);
        View page = screen.tab(MainConstant.Tab.HOME);
        View coRow = screen.row(page, "CO detector");
        View formalinRow = screen.row(page, "Formalin detector");
        assertEquals(screen.main.getString(R.string.sensor_alarming), status(coRow));
        // Only the end of the row text is checked, since the reading text comes before the
        // temperature and humidity.
        assertTrue(status(formalinRow), status(formalinRow).endsWith("24℃ 50%"));

        // screen.next returns the page that the tap started, so each detector's page is checked
        // against its own row.
        screen.tap(coRow);
        CoFormalinSensorStatus coPage = screen.next(CoFormalinSensorStatus.class);
        assertTrue(((ArmCircleProressBar) coPage.findViewById(R.id.armCircleBar)).isArm());
        screen.tap(formalinRow);
        CoFormalinSensorStatus formalinPage = screen.next(CoFormalinSensorStatus.class);
        assertFalse(((ArmCircleProressBar) formalinPage.findViewById(R.id.armCircleBar)).isArm());
        assertEquals("24℃", ((TextView) formalinPage.findViewById(R.id.temp_value)).getText().toString());
    }

    @Test
    public void anArmedRingTakenOffItsScreenStopsRedrawing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        // A one-element array lets the anonymous ring subclass count its invalidate() calls.
        final int[] redraws = {0};
        ArmCircleProressBar ring = new ArmCircleProressBar(page) {
            @Override
            public void invalidate() {
                redraws[0]++;
                super.invalidate();
            }
        };
        container.addView(ring);
        ring.setArm(true);
        // idleFor moves the main looper's clock on by one second and runs what was scheduled in
        // it, which is how the armed ring's redraws happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(redraws[0] > 0);

        container.removeView(ring);
        // The count restarts after the removal, so only redraws after the ring left its container
        // are counted, and none are allowed.
        redraws[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, redraws[0]);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.statusTextView)).getText().toString();
    }
}
