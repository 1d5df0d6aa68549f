package com.zenlavex.homemate.device.distributionbox;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSortActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 7 (distribution box): the box's data (cmd 169) as the data page shows it, the order of its
 * controllers (cmd 154) kept for the sort page, a controller turned off (cmd 155) with its
 * status in the database, and this month's energy on the box's page (its energy records, cmd 4);
 * a new order set on the sort page reaches the open box page.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionBoxTest {

    private static final String UID = HomeServer.HUB_UID;

    private HomeStandIn home;
    private final AtomicReference<BaseEvent> answer = new AtomicReference<BaseEvent>();
    private final BaseResultListener listener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent event) {
            answer.set(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void dataOrderAndOnOffOfTheControllers() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String box = deviceId("Distribution box");
        final String branch1 = deviceId("Branch 1");
        String branch2 = deviceId("Branch 2");

        DeviceApi.queryDistributionBoxData(box, 0, listener);
        BaseEvent data = awaitAnswer();
        assertEquals(0, data.getResult());
        assertEquals(220.0f, DistributionBoxUtil.getVoltage(
                ((DistributionBoxDataQueryEvent) data).getDistributionBoxData().getAttrValue()), 0.001f);

        // The box's page loads its energy records (cmd 4) and shows this month's energy (1.5 kWh).
        ActivityController<DistributionBoxActivity> boxPage = Robolectric.buildActivity(DistributionBoxActivity.class,
                new Intent().putExtra("device", new DeviceDao().selDevice(UID, box))).setup();
        Activity page = boxPage.get();
        final TextView units = (TextView) page.findViewById(R.id.number5);
        final TextView tenths = (TextView) page.findViewById(R.id.number6);
        home.await("this month's energy", () -> "1".equals(units.getText().toString()) && "5".equals(tenths.getText().toString()));

        // The sort page, over the box's page: the user drags the second controller above the first,
        // confirms and is back on the box's page, which shows the new order.
        final ListView shown = (ListView) page.findViewById(R.id.controllerList);
        home.await("both controllers on the box's page", () -> shown.getAdapter().getCount() == 2);
        final List<String> before = ids(shown.getAdapter());
        boxPage.pause().stop();
        ControllerSortActivity sort = Robolectric.buildActivity(ControllerSortActivity.class,
                new Intent().putExtra("device", new DeviceDao().selDevice(UID, box))).setup().get();
        final ListView list = (ListView) sort.findViewById(R.id.controllerList);
        home.await("the sort page's rows", () -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        float x = second.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, second.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, 1, 0));
        sort.onBarRightClick(null);
        home.await("the sort page closed", sort::isFinishing);
        boxPage.restart().resume();
        home.await("the new order on the box's page",
                () -> ids(shown.getAdapter()).equals(Arrays.asList(before.get(1), before.get(0))));

        DeviceApi.sortController(Arrays.asList(branch2, branch1), listener);
        assertEquals(0, awaitAnswer().getResult());
        assertEquals(Arrays.asList(branch2, branch1),
                DistributionBoxUtil.getSortDeviceIds(new ArrayList<String>(Arrays.asList(branch1, branch2))));

        DeviceApi.onOffController(branch1, false, listener);
        assertEquals(0, awaitAnswer().getResult());
        home.await("the controller off in the database",
                () -> new DeviceStatusDao().selDeviceStatus(UID, branch1).getValue1() == 1);
    }

    private static List<String> ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Device) adapter.getItem(i)).getDeviceId());
        }
        return ids;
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
