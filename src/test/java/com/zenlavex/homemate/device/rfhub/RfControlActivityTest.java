package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10 (RF hub): a switch is paired to the RF hub the way the brand page pairs it, lands in the
 * database as the hub's sub-device, and its control page's "on" key reaches the stand-in; the
 * hub's page opens the pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class RfControlActivityTest {

    private HomeStandIn home;
    private final AtomicInteger controlResult = new AtomicInteger(-1);

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        home.stop();
    }

    public void onEventMainThread(ControlDeviceEvent event) {
        controlResult.set(event.getResult());
    }

    @Test
    public void pairASwitchAndSwitchItOn() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device hub = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 67) {
                hub = device;
            }
        }
        // The arguments of SelectBrandFragment.saveDevice: brand type 1 of a status switch (77).
        final AtomicInteger result = new AtomicInteger(-1);
        final AtomicReference<Device> paired = new AtomicReference<Device>();
        DeviceApi.createDevice(HomeStandIn.USER, hub.getUid(), hub.getAppDeviceId(), 77, "RF switch", "", "1", "",
                "Brand", new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        paired.set((Device) data);
                        result.set(event.getResult());
                    }
                });
        home.await("the pairing", () -> result.get() != -1);
        assertEquals(0, result.get());
        Device stored = new DeviceDao().selDevice(HomeServer.HUB_UID, paired.get().getDeviceId());
        assertEquals("RF switch", stored.getDeviceName());
        assertTrue(ProductManage.isRFSonDevice(stored));

        EventBus.getDefault().register(this);
        RfControlActivity page = Robolectric.buildActivity(RfControlActivity.class,
                new Intent().putExtra("device", stored)).setup().get();
        ClickUtil.clearTime();
        page.findViewById(R.id.on).performClick();
        home.await("the control's answer", () -> controlResult.get() != -1);
        assertEquals(0, controlResult.get());

        // The hub's page starts the pairing (the brand page) from its "add" row.
        RfHubControlActivity hubPage = Robolectric.buildActivity(RfHubControlActivity.class,
                new Intent().putExtra("device", hub)).setup().get();
        hubPage.findViewById(R.id.deviceAdd).performClick();
        Intent next = shadowOf(hubPage).getNextStartedActivity();
        assertEquals(MatchBrandActivity.class.getName(), next.getComponent().getClassName());
    }
}
