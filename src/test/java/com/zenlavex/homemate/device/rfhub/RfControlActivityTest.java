package com.zenlavex.homemate.device.rfhub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RF hub: the RF hub, a Wi-Fi device of its own in the living room, opens from its row on
 * the main screen with no sub-devices yet; its page's "add" row leads through the kind (socket), the brands the server's deviceBrand table lists, the
 * pairing and its test (the first did not react: paired again from the brand page), to the new switch's page, whose keys switch it on and off;
 * a second switch paired so is named with its number, and its row on the page of the hub's room opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class RfControlActivityTest {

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
    public void pairASwitchAndSwitchItOn() {
        // by e-mail: the app finds the user's main account by phone, e-mail or user id (AccountDao)
        assertEquals(0, home.login("demo@example.com", HomeStandIn.PASSWORD));
        // The hub's row on the main screen's page of its room opens the hub's page.
        Intent opened = MainScreen.tapDevice(home, "RF hub", RfHubControlActivity.class);
        Device hub = (Device) opened.getSerializableExtra("device");
        RfHubControlActivity hubPage = Robolectric.buildActivity(RfHubControlActivity.class, opened).setup().get();
        assertEquals("0", ((TextView) hubPage.findViewById(R.id.deviceAddedNum)).getText().toString());
        // Two switches: the second, of a type the hub already has, is numbered after the first.
        Intent open = null;
        for (int n = 1; n <= 2; n++) {
            hubPage.findViewById(R.id.deviceAdd).performClick();
            ShadowActivity.IntentForResult add = shadowOf(hubPage).getNextStartedActivityForResult();
            final MatchBrandActivity pairing = Robolectric.buildActivity(MatchBrandActivity.class, add.intent).setup().get();

            pairing.findViewById(R.id.add_socket_tv).performClick();
            final ViewPager pages = (ViewPager) pairing.findViewById(R.id.viewpager);
            // The first test did not react: the switch goes and the brand page pairs it again.
            for (int round = 0; round < 2; round++) {
                home.await("the switch brands", () -> pages.getCurrentItem() == 1 && brand(pairing, "Standin switch") != null);
                brand(pairing, "Standin switch").performClick();
                home.await("the pairing steps", () -> pages.getCurrentItem() == 2);
                pairing.findViewById(R.id.next).performClick();
                home.await("the pairing test", () -> pages.getCurrentItem() == 3);
                final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                ClickUtil.clearTime();
                pairing.findViewById(R.id.btn_match).performClick();
                home.await("the test's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
                ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(round == 0 ? R.id.goMatchButton : R.id.matchedButton).performClick();
            }
            assertTrue(pairing.isFinishing());
            shadowOf(hubPage).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(pairing).getResultIntent());

            open = shadowOf(hubPage).getNextStartedActivity();
            assertEquals(n == 1 ? "Switch remote" : "Switch remote2", ((Device) open.getSerializableExtra("device")).getDeviceName());
        }
        // Paired with no room, the switch stands on the main screen's page of its hub's room.
        open = MainScreen.tapDevice(home, "Switch remote2", RfControlActivity.class);
        final Device paired = (Device) open.getSerializableExtra("device");
        assertEquals(hub.getUid(), paired.getUid());
        final DeviceStatusDao statuses = new DeviceStatusDao();
        RfControlActivity page = Robolectric.buildActivity(RfControlActivity.class, open).setup().get();
        ClickUtil.clearTime();
        page.findViewById(R.id.on).performClick();
        home.await("the switch on", () -> value1(statuses, paired) == 0);
        ClickUtil.clearTime();
        page.findViewById(R.id.off).performClick();
        home.await("the switch off", () -> value1(statuses, paired) == 1);
    }

    private static int value1(DeviceStatusDao statuses, Device device) {
        DeviceStatus status = statuses.selDeviceStatus(device.getUid(), device.getDeviceId());
        return status == null ? -1 : status.getValue1();
    }

    /** The shown brand of that name on the brand page, or null. */
    private static View brand(Activity pairing, String name) {
        RecyclerView brands = (RecyclerView) pairing.findViewById(R.id.brand_list_rv);
        for (int i = 0; brands != null && i < brands.getChildCount(); i++) {
            TextView text = (TextView) brands.getChildAt(i).findViewById(R.id.deviceBrandTextView);
            if (text != null && name.equals(text.getText().toString())) {
                return text;
            }
        }
        return null;
    }
}
