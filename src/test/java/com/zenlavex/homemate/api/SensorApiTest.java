package com.zenlavex.homemate.api;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorChartActivity;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorStatus;
import com.zenlavex.homemate.device.manage.DetectorWarningSetActivity;
import com.zenlavex.homemate.device.manage.LightProgressAdjustActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;
import com.zenlavex.homemate.util.CoFormalinUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sensors: a door sensor's status records (cmd 130) reach the caller and the database
 * through SensorApi; a CO detector's 24-hour data (cmd 163) is stored for the chart, its
 * alarm level is set through CoFormalinApi (cmd 149), its warning page switches its alarm sound (cmd 152)
 * and CoFormalinApi sets its light (cmd 150) and clears its alarm (cmd 151); its page shows the
 * alarm of a reading over its level's threshold (cmd 143), its chart page loads its daily values;
 * on its light page a drag to 47% sets the 50% step the detector knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class SensorApiTest {

    private static final String UID = HomeServer.HUB_UID;

    private HomeStandIn home;
    private final AtomicReference<BaseEvent> answer = new AtomicReference<BaseEvent>();
    private final AtomicReference<Object[]> answerData = new AtomicReference<Object[]>();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void statusRecords24HourDataAndAlarmLevel() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String userId = UserCache.getCurrentUserId(home.app());
        String door = deviceId("Door sensor");
        // The CO detector is a Wi-Fi device of its own uid.
        Device coDetector = new DeviceDao().selWifiDevices(userId, 66).get(0);
        String co = coDetector.getDeviceId();
        String coUid = coDetector.getUid();
        assertTrue(home.server().deviceEvent("Door sensor", 1, 0, 0, 0));

        SensorApi.getRecordStatus(UID, door, -1, -1, 20, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object[] data) {
                answerData.set(data);
                answer.set(event);
            }
        });
        assertEquals(0, awaitAnswer().getResult());
        assertEquals(door, answerData.get()[0]);
        assertEquals(1, ((List<?>) answerData.get()[1]).size());
        List<String> stored = new ArrayList<String>();
        for (Map.Entry<String, List<StatusRecord>> day : StatusRecordDao.getInstance().getShowRecord(userId, door).entrySet()) {
            for (StatusRecord record : day.getValue()) {
                stored.add(record.getText() + "/" + record.getValue1());
            }
        }
        assertEquals("[Door sensor: opened/1]", stored.toString());

        SensorApi.get24HourArerageData(coUid, co, 2, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object[] data) {
                answer.set(event);
            }
        });
        assertEquals(0, awaitAnswer().getResult());
        assertEquals(24, new SensorAverageDataDao().selSensorDataByDeviceIdAndUserId(userId, co, 2).size());

        new CoFormalinApi().setArmLevel(UserCache.getCurrentUserName(home.app()), coUid, co, 3, 0,
                new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        answer.set(event);
                    }
                });
        assertEquals(0, awaitAnswer().getResult());

        // The detector's warning page switches its alarm's sound (cmd 152); the detector reports
        // its events (cmd 144), which the page shows: the first press sets 0, the next 1.
        DetectorWarningSetActivity page = Robolectric.buildActivity(DetectorWarningSetActivity.class,
                new Intent().putExtra("device", coDetector)).setup().get();
        final View sound = page.findViewById(R.id.alarmSetImageView);
        sound.performClick();
        home.await("the detector's events", () -> sound.isEnabled() && new SensorEventDao().selSensorEventByUid(coUid) != null);
        sound.performClick();
        home.await("the alarm sounding", () -> new SensorEventDao().selSensorEventByUid(coUid).getMuteStatus() == 1);

        // The detector's light (cmd 150) and the clearing of its alarm (cmd 151) through the API.
        BaseResultListener.DataListener listener = new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object data) {
                answer.set(event);
            }
        };
        new CoFormalinApi().setLight(UserCache.getCurrentUserName(home.app()), coUid, co, 50, 1, listener);
        assertEquals(0, awaitAnswer().getResult());
        home.await("the light's brightness", () -> new SensorEventDao().selSensorEventByUid(coUid).getBrightness() == 50);
        new CoFormalinApi().clearArm(co, coUid, 0, listener);
        assertEquals(0, awaitAnswer().getResult());

        // The detector's page, opened from its row on the main screen, shows its reports (cmd
        // 143): at alarm level 3, the strictest (30 ppm), 20 ppm is no alarm, 40 ppm is one.
        Intent detector = MainScreen.tapDevice(home, "CO detector", CoFormalinSensorStatus.class);
        CoFormalinSensorStatus status = Robolectric.buildActivity(CoFormalinSensorStatus.class, detector).setup().get();
        final ArmCircleProressBar ring = (ArmCircleProressBar) status.findViewById(R.id.armCircleBar);
        assertTrue(home.server().sensorReading("CO detector", 20, 0, 0, 0));
        home.await("the reading", () -> new SensorDataDao().selSensorDataByUid(coUid) != null
                && new SensorDataDao().selSensorDataByUid(coUid).getCoConcentration() == 20);
        assertFalse(ring.isArm());
        assertTrue(home.server().sensorReading("CO detector", 40, 0, 0, 0));
        home.await("the alarm", ring::isArm);
        // Its chart page (the page's ring opens it) loads its days, weeks and months (cmd 4):
        // today's maximum is 40 ppm.
        Robolectric.buildActivity(CoFormalinSensorChartActivity.class, new Intent(detector).putExtra("style", 1)).setup();
        home.await("today's values", () -> {
            List<AvgConcentrationDay> days = new AvgConcentrationDayDao().selAvgConcentrationDays(userId, coUid);
            return days.size() == 7 && days.get(0).getMaxCO() == 40;
        });
        LightProgressAdjustActivity light = Robolectric.buildActivity(LightProgressAdjustActivity.class,
                new Intent().putExtra("device", coDetector)).setup().get();
        View bar = light.findViewById(R.id.discrete);
        home.await("the light page laid out", () -> bar.getWidth() > 0);
        float radius = bar.getHeight() / 2f - bar.getPaddingTop();
        float x = bar.getPaddingLeft() + radius + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius) * 0.47f;
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        home.await("the light's 50% step", () -> new SensorEventDao().selSensorEventByUid(coUid).getBrightness() == CoFormalinUtils.getBrightness(50));
    }

    /**
     * A detector's day that can't be stored (it has no user) is rolled back: its update time is not
     * reported, and the database is left outside the transaction for the app's next writes.
     */
    @Test
    public void aDayThatFailsEndsItsTransaction() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        AvgConcentrationDay day = new AvgConcentrationDay(UID, null, "co", 0, 1000L, 0, 0, 0, 0,
                0, 40, 0, 0, 0, 0, 0, 0, "day1", "2024-01-01");
        assertEquals(0, new AvgConcentrationDayDao().updAvgConcentrationDays(Collections.singletonList(day)));
        assertFalse(BaseDao.sDB.inTransaction());
    }

    /**
     * Two answers of a detector's hours stored at once: each replaces the rows as a whole, so the
     * hour is kept once.
     */
    @Test
    public void twoStoresOfTheSameHoursKeepEachHourOnce() throws Exception {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        SensorHourData hour = new SensorHourData();
        hour.setTime("2024-01-01 10");
        Thread[] stores = new Thread[2];
        synchronized ("lock") {
            for (int i = 0; i < stores.length; i++) {
                stores[i] = new Thread(() -> new SensorAverageDataDao().updSensorData("u1", UID, "2", "co1", Collections.singletonList(hour)));
                stores[i].start();
            }
            for (Thread store : stores) {
                while (store.getState() != Thread.State.BLOCKED) {
                    Thread.sleep(10);
                }
            }
        }
        for (Thread store : stores) {
            store.join();
        }
        assertEquals(1, new SensorAverageDataDao().selSensorDataByDeviceIdAndUserId("u1", "co1", 2).size());
    }

    private BaseEvent awaitAnswer() {
        home.await("the answer", () -> answer.get() != null);
        return answer.getAndSet(null);
    }

    private static String deviceId(String name) {
        for (Device device : new DeviceDao().selAllDevices(UID)) {
            if (name.equals(device.getDeviceName())) {
                return device.getDeviceId();
            }
        }
        throw new AssertionError("no device " + name);
    }
}
