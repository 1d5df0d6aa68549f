package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.user.family.FamilyActivity;
import com.zenlavex.homemate.user.family.FamilyInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Camera sharing (the security page's camera, live video, more, share): shared with no one yet, the
 * menu opens the invite screen; once the camera is shared from there with guest, it opens the
 * camera's share list, guest in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class VelravikDeviceShareTest {

    @Test
    public void aCameraSharedFromTheInviteScreenListsTheInvitedAccount() throws Exception {
        CameraStandIn camera = new CameraStandIn();
        camera.start().login();
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            MainScreen screen = new MainScreen(home);
            screen.tap(screen.tab(MainConstant.Tab.SECURITY), "Living room camera");
            VelravikDeviceVideoActivity video = screen.next(VelravikDeviceVideoActivity.class);
            FamilyInviteActivity invite = share(screen, video, FamilyInviteActivity.class);
            ((EditText) invite.findViewById(R.id.accountEditText)).setText("guest");
            invite.findViewById(R.id.inviteButton).performClick();
            screen.await("the camera shared", invite::isFinishing);
            FamilyActivity shares = share(screen, video, FamilyActivity.class);
            assertNotNull(MainScreen.find(shares.getWindow().getDecorView(), "guest"));
        } finally {
            home.stop();
            camera.stop();
        }
    }

    /** The screen that the live video's more menu opens with its share item. */
    private static <T extends Activity> T share(MainScreen screen, VelravikDeviceVideoActivity video, Class<T> type) {
        video.findViewById(R.id.right_iv).performClick();
        screen.tap(MainScreen.popup(), video.getString(R.string.family_share));
        return screen.next(type);
    }
}
