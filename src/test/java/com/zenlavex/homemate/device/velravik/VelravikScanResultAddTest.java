package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a camera by its QR code: demo, logged in with the account's e-mail address, gets
 * past the check for a phone or e-mail, and the camera is bound to the account.
 * (Its own class: the screen reads the log-in of the first test's application.)
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikScanResultAddTest {

    @Test
    public void addingACameraByItsQrCodeBindsIt() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start().login();
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login("demo@example.com", HomeStandIn.PASSWORD));
            final VelravikScanResultActivity scanned = Robolectric.buildActivity(VelravikScanResultActivity.class,
                    new Intent().putExtra("velravik_camera_deviceid_key", CameraStandIn.LAN_CAMERA)).setup().get();
            home.await("the add button", () -> scanned.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
            scanned.findViewById(R.id.nextButton).performClick();
            home.await("the camera bound", () -> new DeviceDao().selWifiDevice(CameraStandIn.LAN_CAMERA) != null);
        } finally {
            home.stop();
            camera.stop();
        }
    }
}
