package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.view.View;

import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The live video screen connects to its camera and the camera's H.264 frames reach the
 * screen's player; talk-back opens and closes on the camera. (Decoding and showing the frames,
 * and so screenshot and recording, need the native decoder.)
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikDeviceVideoActivityTest {

    private final CameraStandIn standIn = new CameraStandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start().login();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void liveFramesReachThePlayerAndTalkBackOpensAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", CameraStandIn.device(CameraStandIn.CAMERA));
        ActivityController<VelravikDeviceVideoActivity> controller = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup();
        final VelravikDeviceVideoActivity activity = controller.get();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VelravikPlayer player = ReflectionHelpers.getField(activity, "velravikPlayer");
                // the player takes note of each frame's format as it arrives: 1 is H.264
                return player != null && player.getFormat() == 1;
            }
        });

        final View talk = activity.findViewById(R.id.tv_talk);
        talk.performClick();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return talk.isActivated();
            }
        });
        talk.performClick();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !talk.isActivated();
            }
        });
        controller.pause().stop().destroy();
    }
}
