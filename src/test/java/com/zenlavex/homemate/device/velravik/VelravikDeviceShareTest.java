package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.user.UserActivity;
import com.zenlavex.homemate.user.family.FamilyInviteActivity;
import com.zenlavex.homemate.user.family.FamilyInviteDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera sharing (the security page's camera, live video, more, share): shared with no one yet, the
 * menu opens the invite screen, where demo invites guest; at guest's log-in the app offers guest
 * the share, guest accepts it and finds the camera on the security page, its live video playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class VelravikDeviceShareTest {

    @Test
    public void theInviteeAcceptsTheShareAndWatchesTheCamera() throws Exception {
        // Only started: the app's own camera screens log in to the platform.
        CameraStandIn camera = new CameraStandIn();
        camera.start();
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            // Login must return 0 before the screens are driven.
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            MainScreen screen = new MainScreen(home);
            screen.tap(screen.tab(MainConstant.Tab.SECURITY), "Living room camera");
            VelravikDeviceVideoActivity video = screen.next(VelravikDeviceVideoActivity.class);
            video.findViewById(R.id.right_iv).performClick();
            screen.tap(MainScreen.popup(), video.getString(R.string.family_share));
            FamilyInviteActivity invite = screen.next(FamilyInviteActivity.class);
            ((EditText) invite.findViewById(R.id.accountEditText)).setText("guest");
            invite.findViewById(R.id.inviteButton).performClick();
            // The invite screen finishing counts as the share being done.
            screen.await("the camera shared", invite::isFinishing);

            screen.tap(screen.tab(MainConstant.Tab.PERSONAL).findViewById(R.id.tv_personal_userName));
            screen.tap(screen.next(UserActivity.class).findViewById(R.id.logoutButton));
            // Waits for the home server socket to close so that guest's log-in does not overlap
            // demo's session.
            screen.await("the log-out", () -> !MinaSocket.isServerConnected());
            // Android runs the push service that the app's service starts (HomeStandIn does not)
            Robolectric.buildService(InfoPushService.class).create();
            assertEquals(0, home.login("guest", "guest123"));
            // A new MainScreen for guest's session, since the previous one was built for demo's.
            screen = new MainScreen(home);
            FamilyInviteDialogActivity offer = screen.next(FamilyInviteDialogActivity.class);
            screen.tap(offer.findViewById(R.id.acceptButton));
            screen.await("the share accepted", offer::isFinishing);
            screen.tap(screen.tab(MainConstant.Tab.SECURITY), "Living room camera");
            VelravikDeviceVideoActivity shared = screen.next(VelravikDeviceVideoActivity.class);
            screen.await("the shared camera's live video", () -> {
                // Reads the private player field by reflection; the wait ends when the player
                // exists and getFormat returns 1.
                VelravikPlayer player = ReflectionHelpers.getField(shared, "velravikPlayer");
                return player != null && player.getFormat() == 1;
            });
        } finally {
            // Home server first, then the camera platform, which also ends the camera's streams.
            home.stop();
            camera.stop();
        }
    }
}
