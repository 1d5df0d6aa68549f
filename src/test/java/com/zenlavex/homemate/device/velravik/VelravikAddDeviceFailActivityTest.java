package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adding a camera as far as it runs here: the add-failure screen searches the LAN again, asks the
 * platform which of the cameras found can be added, and offers to add only the new one. (Adding
 * it binds it to the home server first.) The first add page, as the add-device list opens it,
 * lays out and leads to adding by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikAddDeviceFailActivityTest {

    private final CameraStandIn standIn = new CameraStandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start().login();
        // on the LAN: a new camera and one that this account added before
        System.setProperty("velravik.camera.standin.lan", CameraStandIn.LAN_CAMERA + "," + CameraStandIn.CAMERA);
    }

    @After
    public void tearDown() {
        System.clearProperty("velravik.camera.standin.lan");
        standIn.stop();
    }

    @Test
    public void firstAddPageLeadsToAddingByHand() {
        Intent intent = new Intent().putExtra("config_title", R.string.xiao_ou_camera);
        VelravikAddFirstLevelPageActivity page = Robolectric.buildActivity(VelravikAddFirstLevelPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_add_by_hand).performClick();
        assertEquals(YsAdd1Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshListsTheCamerasOnTheLanAndOffersOnlyTheNewOne() throws Exception {
        final VelravikAddDeviceFailActivity activity = Robolectric.buildActivity(VelravikAddDeviceFailActivity.class).setup().get();
        activity.findViewById(R.id.iv_refresh).performClick();
        ListView list = (ListView) activity.findViewById(R.id.prfv_deivice_list);
        final ListAdapter cameras = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cameras.getCount() == 2;
            }
        });
        View fresh = cameras.getView(0, null, list);
        assertEquals(CameraStandIn.LAN_CAMERA, ((TextView) fresh.findViewById(R.id.tv_deviceid)).getText().toString());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_add).getVisibility());
        View mine = cameras.getView(1, null, list);
        assertEquals(CameraStandIn.CAMERA, ((TextView) mine.findViewById(R.id.tv_deviceid)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_add).getVisibility());
        assertEquals(activity.getString(R.string.device_add_by_yourself), ((TextView) mine.findViewById(R.id.tv_add_state)).getText().toString());
    }

    /**
     * Adding the new camera: the home server unbinds it from any earlier account and binds it to
     * this one, the platform adds it, and the camera goes on to be named and placed.
     */
    @Test
    public void addingTheNewCameraBindsItAndOpensItsSettings() throws Exception {
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            final VelravikAddDeviceFailActivity activity = Robolectric.buildActivity(VelravikAddDeviceFailActivity.class,
                    new Intent().putExtra("accessToken_key", CameraStandIn.ACCESS_TOKEN)).setup().get();
            activity.findViewById(R.id.iv_refresh).performClick();
            ListView list = (ListView) activity.findViewById(R.id.prfv_deivice_list);
            final ListAdapter cameras = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            home.await("the cameras on the LAN", () -> cameras.getCount() == 2);
            cameras.getView(0, null, list).findViewById(R.id.tv_add).performClick();
            home.await("the settings of the added camera", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
            List<?> added = (List<?>) settings.getSerializableExtra("add_success_device_list");
            assertEquals(CameraStandIn.LAN_CAMERA, ((Device) added.get(0)).getUid());
        } finally {
            home.stop();
        }
    }
}
