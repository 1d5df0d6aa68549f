package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera scanned again: one that the platform has as the account's and that is in the
 * home (the living room camera) is not offered to add; the scan result says it has been added.
 * (Its own class: the screen reads the log-in of the first test's application.)
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikScanResultActivityTest {

    @Test
    public void aCameraAlreadyInTheHomeIsNotOfferedAgain() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start().login();
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login("demo@example.com", HomeStandIn.PASSWORD));
            final VelravikScanResultActivity scanned = Robolectric.buildActivity(VelravikScanResultActivity.class,
                    new Intent().putExtra("velravik_camera_deviceid_key", CameraStandIn.CAMERA)).setup().get();
            final TextView tips = (TextView) scanned.findViewById(R.id.tipsTextView);
            final View add = scanned.findViewById(R.id.nextButton);
            home.await("the add state", () -> tips.getText().length() > 0 || add.getVisibility() == View.VISIBLE);
            assertEquals(scanned.getString(R.string.add_ys_device_exist), tips.getText().toString());
            assertEquals(View.GONE, add.getVisibility());
        } finally {
            home.stop();
            camera.stop();
        }
    }
}
