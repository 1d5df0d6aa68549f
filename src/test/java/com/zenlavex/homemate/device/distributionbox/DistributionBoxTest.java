package com.zenlavex.homemate.device.distributionbox;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerActivity;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSortActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Distribution box: the order of its controllers (cmd 154) kept for the sort page; the
 * box's page, opened from its row on the main screen, shows the power its controllers draw
 * (cmd 169) and this month's energy (its energy records, cmd 4); a new order set on the sort page
 * reaches the open box page; a controller opened from the box's list and switched off there
 * (cmd 15) no longer counts in the box's power.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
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
        final String branch1 = deviceId("Branch 1");
        String branch2 = deviceId("Branch 2");

        DeviceApi.sortController(Arrays.asList(branch2, branch1), listener);
        assertEquals(0, awaitAnswer().getResult());
        assertEquals(Arrays.asList(branch2, branch1),
                DistributionBoxUtil.getSortDeviceIds(new ArrayList<String>(Arrays.asList(branch1, branch2))));

        // The box's page shows what its controllers draw (500 W and 1000 W) and this month's
        // energy (its energy records, cmd 4): 1.5 kW since the month began.
        // The user taps the box's row on the main screen.
        Intent boxIntent = MainScreen.tapDevice(home, "Distribution box", DistributionBoxActivity.class);
        ActivityController<DistributionBoxActivity> boxPage = Robolectric.buildActivity(DistributionBoxActivity.class, boxIntent).setup();
        DistributionBoxActivity page = boxPage.get();
        awaitText(page, R.id.power, "Power 1500.0 W");
        final Calendar month = Calendar.getInstance();
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        home.await("this month's energy", () -> {
            String shown = ((TextView) page.findViewById(R.id.number5)).getText() + "" + ((TextView) page.findViewById(R.id.number6)).getText();
            long seconds = (System.currentTimeMillis() - month.getTimeInMillis()) / 1000;
            // tenths of a kWh, as the page shows them (the units and the tenth)
            return shown.equals(String.format("%02d", (long) (1.5 * seconds / 360) % 100))
                    || shown.equals(String.format("%02d", (long) (1.5 * (seconds - 30) / 360) % 100));
        });

        // The sort page, over the box's page: the user drags the second controller above the first,
        // confirms and is back on the box's page, which shows the new order.
        final ListView list = (ListView) page.findViewById(R.id.controllerList);
        home.await("the controllers listed", () -> list.getAdapter().getCount() == 2);
        final List<String> before = ids(list.getAdapter());
        boxPage.pause().stop();
        ControllerSortActivity sort = Robolectric.buildActivity(ControllerSortActivity.class, boxIntent).setup().get();
        final ListView rows = (ListView) sort.findViewById(R.id.controllerList);
        home.await("the sort page's rows", () -> rows.getChildCount() == 2);
        View second = rows.getChildAt(1);
        float x = second.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, second.getTop() + 1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, 1, 0));
        sort.onBarRightClick(null);
        home.await("the sort page closed", sort::isFinishing);
        boxPage.restart().resume();
        home.await("the new order on the box's page",
                () -> ids(list.getAdapter()).equals(Arrays.asList(before.get(1), before.get(0))));

        // The user opens branch 1 from the box's list and switches it off there (cmd 15).
        int row = ((Device) list.getAdapter().getItem(0)).getDeviceId().equals(branch1) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent opened = shadowOf(page).getNextStartedActivity();
        ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class, opened).setup().get();
        awaitText(controller, R.id.power, "Power 500.0 W");
        controller.findViewById(R.id.onOff).performClick();
        controller.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment shown : controller.getFragmentManager().getFragments()) {
            if (shown instanceof DialogFragmentTwoButton) {
                ((DialogFragmentTwoButton) shown).getDialog().findViewById(R.id.right_tv).performClick();
            }
        }
        home.await("the controller off in the database",
                () -> new DeviceStatusDao().selDeviceStatus(UID, branch1).getValue1() == 1);

        // Back on the box's page, the box draws only branch 2.
        DistributionBoxActivity again = Robolectric.buildActivity(DistributionBoxActivity.class, boxIntent).setup().get();
        awaitText(again, R.id.power, "Power 1000.0 W");
    }

    /** A controller renamed on the sort page after a drag; the confirmed order is the dragged one. */
    @Test
    public void aRenameOnTheSortPageKeepsTheDraggedOrder() {
        // a rename goes to the gateway on the LAN
        Answers.forgetLastHome(home);
        assertEquals(0, Answers.loginOnWifi(home));
        final String branch1 = deviceId("Branch 1");
        final String branch2 = deviceId("Branch 2");
        Intent boxIntent = new Intent().putExtra("device", new DeviceDao().selDevice(deviceId("Distribution box")));
        ActivityController<DistributionBoxActivity> boxPage = Robolectric.buildActivity(DistributionBoxActivity.class, boxIntent).setup();
        final ListView list = (ListView) boxPage.get().findViewById(R.id.controllerList);
        home.await("the controllers listed", () -> list.getAdapter().getCount() == 2);
        boxPage.pause().stop();
        ControllerSortActivity sort = Robolectric.buildActivity(ControllerSortActivity.class, boxIntent).setup().get();
        final ListView rows = (ListView) sort.findViewById(R.id.controllerList);
        home.await("the sort page's rows", () -> rows.getChildCount() == 2);
        final List<String> before = ids(rows.getAdapter());
        View second = rows.getChildAt(1);
        float x = second.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, second.getTop() + 1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, 1, 0));
        List<String> dragged = Arrays.asList(before.get(1), before.get(0));
        assertEquals(dragged, ids(rows.getAdapter()));

        // the first row is renamed (cmd 14), then the order confirmed
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        sort.getFragmentManager().executePendingTransactions();
        DialogFragmentTwoButton rename = (DialogFragmentTwoButton) sort.getFragmentManager().findFragmentByTag("");
        for (View field : rename.getDialog().getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD)) {
            if (field instanceof EditText) {
                ((EditText) field).setText("Oven");
            }
        }
        rename.getDialog().findViewById(R.id.right_tv).performClick();
        home.await("the rename", () -> "Oven".equals(new DeviceDao().selDevice(dragged.get(0)).getDeviceName()));
        sort.onBarRightClick(null);
        home.await("the sort page closed", sort::isFinishing);
        assertEquals(dragged, DistributionBoxUtil.getSortDeviceIds(new ArrayList<String>(Arrays.asList(branch1, branch2))));
    }

    /** A controller's power-off and overload settings come back with a new log-in (its deviceSetting rows). */
    @Test
    public void settingsOfAControllerComeBackAtTheNextLogIn() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        String branch1 = deviceId("Branch 1");
        DeviceApi.onOffController(branch1, true, listener);
        assertEquals(0, awaitAnswer().getResult());
        DeviceApi.protectController(branch1, true, 24000, 120, listener);
        assertEquals(0, awaitAnswer().getResult());
        // a phone that has never kept them: the settings go, the user logs out and in again
        for (String param : new String[]{"enable_shutdown", "enable_protect", "electric_value", "eletric_time"}) {
            DeviceSetting setting = DeviceSettingDao.getInstance().getSingleData(branch1, param);
            setting.setDelFlag(1);
            DeviceSettingDao.getInstance().insertDeviceSetting(setting);
        }
        assertEquals(0, home.logout());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        assertTrue(DeviceSettingDao.getInstance().getSingleData(branch1, "enable_shutdown").isEnable());
        assertTrue(DeviceSettingDao.getInstance().getSingleData(branch1, "enable_protect").isEnable());
        assertEquals("24000", DeviceSettingDao.getInstance().getSingleData(branch1, "electric_value").getParamValue());
        assertEquals("120", DeviceSettingDao.getInstance().getSingleData(branch1, "eletric_time").getParamValue());
    }

    private void awaitText(Activity page, int id, String text) {
        final TextView view = (TextView) page.findViewById(id);
        home.await(text, () -> text.equals(view.getText().toString()));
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
