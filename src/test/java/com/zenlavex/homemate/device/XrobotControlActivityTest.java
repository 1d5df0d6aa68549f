package com.zenlavex.homemate.device;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.homeserver.HomeServer;

/**
 * Job 12 (robot cleaner): on the control page, releasing the recharge key sends the control to the
 * robot (cmd 189), and the robot's work-pattern report (cmd 188) shows it going back to its dock.
 */
@RunWith(RobolectricTestRunner.class)
public class XrobotControlActivityTest {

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
    public void rechargeKeySendsTheRobotHome() {
        org.junit.Assert.assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device robot = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (ProductManage.getInstance().isXrobot(device.getModel())) {
                robot = device;
            }
        }
        final XrobotControlActivity page = Robolectric.buildActivity(XrobotControlActivity.class,
                new Intent().putExtra("device", robot)).setup().get();
        final TextView workStatus = (TextView) page.findViewById(R.id.workStatusTextView);
        final String recharging = page.getString(R.string.xrobot_device_status_recharging);
        org.junit.Assert.assertNotEquals(recharging, workStatus.getText().toString());

        page.findViewById(R.id.controlButtonCharge).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        home.await("the robot's report", () -> recharging.equals(workStatus.getText().toString()));
    }
}
