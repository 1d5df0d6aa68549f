package com.zenlavex.homemate.device.HopeMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.MusicApi;
import com.zenlavex.homemate.start.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import cn.alrevan.smarthomelib.app.uitls.HttpRequest;

/**
 * Music on the partner speaker against the stand-ins: the user binds the speaker through MusicApi
 * (an unknown one is refused), finds it in the first room of the main screen, taps it, and the
 * speaker's screen lists its songs and plays the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class MusicActivityTest {

    private static final String SPEAKER = "FFFFFFFFF6A898E39276B54E0033C587";

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        // the music service is one of the web services' stand-in's paths
        System.setProperty(HttpRequest.SERVER_PROPERTY, System.getProperty("homemate.web.url"));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpRequest.SERVER_PROPERTY);
        home.stop();
    }

    @Test
    public void theBoundSpeakerOpensFromItsRoomAndPlaysTheTappedSong() throws Exception {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        final AtomicReference<String> token = new AtomicReference<String>();
        MusicApi.loginMusicServer(HomeStandIn.USER, "", "", new MusicApi.LoginHopeServerListener() {
            @Override
            public void loginSuccess(String t) {
                token.set(t);
            }

            @Override
            public void loginFail(String msg) {
                token.set("failed: " + msg);
            }
        });
        home.await("the music log-in", () -> token.get() != null);
        assertFalse(token.get(), token.get().startsWith("failed: "));

        assertEquals("failed", bind("NOSUCHSPEAKER"));
        assertEquals("added", bind(SPEAKER));

        // The first room, the living room, lists the speaker; the user scrolls its list to it and taps it.
        Intent next = MainScreen.tapDevice(home, "Background music", MusicActivity.class);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, next).setup().get();

        final ListView songs = (ListView) activity.findViewById(R.id.lvSongs);
        home.await("the songs", () -> songs.getAdapter().getCount() == 5);
        assertEquals("City Rain - Loopback Trio", songs.getAdapter().getItem(2));

        songs.performItemClick(songs.getAdapter().getView(2, null, songs), 2, 2);
        final TextView title = (TextView) activity.findViewById(R.id.tvSongTitle);
        assertNotNull(title);
        home.await("the song playing", () -> "City Rain".contentEquals(title.getText()));
        assertEquals("Loopback Trio", ((TextView) activity.findViewById(R.id.tvSongArtist)).getText().toString());
        // Playing: the play button offers to pause.
        assertEquals("||", ((TextView) activity.findViewById(R.id.btnSongPlay)).getText().toString());
    }

    /** Binds the speaker of this code through MusicApi; "added" or "failed". */
    private String bind(String code) {
        final AtomicReference<String> result = new AtomicReference<String>();
        MusicApi.bindBackgroundMusic(HomeStandIn.USER, code, new MusicApi.AddHopeMusciListener() {
            @Override
            public void addDeviceSuccess(String deviceId) {
                result.set("added");
            }

            @Override
            public void addDeviceFail(String message) {
                result.set("failed");
            }
        });
        home.await("the bind of " + code, () -> result.get() != null);
        return result.get();
    }
}
