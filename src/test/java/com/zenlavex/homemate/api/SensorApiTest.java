package com.zenlavex.homemate.api;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6 (sensors): a door sensor's status records (cmd 130) reach the caller and the database
 * through SensorApi; a CO detector's 24-hour data (cmd 163) is stored for the chart, and its
 * alarm level is set through CoFormalinApi (cmd 149).
 */
@RunWith(RobolectricTestRunner.class)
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
        String co = deviceId("CO detector");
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
        assertEquals("[Door sensor: report/1]", stored.toString());

        SensorApi.get24HourArerageData(UID, co, 2, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object[] data) {
                answer.set(event);
            }
        });
        assertEquals(0, awaitAnswer().getResult());
        assertEquals(24, new SensorAverageDataDao().selSensorDataByDeviceIdAndUserId(userId, co, 2).size());

        new CoFormalinApi().setArmLevel(UserCache.getCurrentUserName(home.app()), UID, co, 3, 0,
                new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        answer.set(event);
                    }
                });
        assertEquals(0, awaitAnswer().getResult());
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
