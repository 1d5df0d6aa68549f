package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The add-failure screen of guest, who finds on the LAN a camera that demo added: the
 * screen names its owner by demo's home account, not by demo's camera platform account.
 * (Its own class: the camera platform is logged in as guest.)
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikAddDeviceFailOwnerTest {

    @Test
    public void aCameraAddedByAnotherUserNamesTheirHomeAccount() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start();
        System.setProperty("velravik.camera.standin.lan", CameraStandIn.CAMERA);
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login("guest", "guest123"));
            // guest's camera platform account, as the add screens log in with it (cmd 148)
            AtomicReference<VelravikGetTokenBean> token = new AtomicReference<>();
            DeviceApi.velravikGetAccessToken(event -> token.set(((VelravikGetTokenEvent) event).getVelravikGetTokenBean()));
            home.await("guest's platform token", () -> token.get() != null);
            camera.login(token.get().getAccessToken(), token.get().getTokenSecret());
            VelravikAddDeviceFailActivity activity = Robolectric.buildActivity(VelravikAddDeviceFailActivity.class).setup().get();
            activity.findViewById(R.id.iv_refresh).performClick();
            ListView list = (ListView) activity.findViewById(R.id.prfv_deivice_list);
            ListAdapter cameras = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            home.await("the camera's owner", () -> cameras.getCount() == 1);
            assertEquals(activity.getString(R.string.device_had_add_by_other, StringUtil.hideUserNameMiddleWord("demo")),
                    ((TextView) cameras.getView(0, null, list).findViewById(R.id.tv_add_state)).getText().toString());
        } finally {
            System.clearProperty("velravik.camera.standin.lan");
            home.stop();
            camera.stop();
        }
    }
}
