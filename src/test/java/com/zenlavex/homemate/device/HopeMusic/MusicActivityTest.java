package com.zenlavex.homemate.device.HopeMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.MusicApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.DeviceTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cn.alrevan.smarthomelib.app.uitls.HttpRequest;
import cn.alrevan.smarthomelib.app.uitls.ResponseHandler;
import standin.platform.PlatformStandIn;

/**
 * Music on the partner speaker against the stand-in's music service: the user logs in with the
 * app's (empty) partner key, the speaker is bound to the account, and the speaker's screen
 * (opened for the device type as the device list opens it) lists its songs and plays the tapped
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    private static final String SPEAKER = "FFFFFFFFF6A898E39276B54E0033C587";
    private static final String USER = "13800000000";

    private PlatformStandIn standIn;
    private String oldServer;

    @Before
    public void setUp() throws Exception {
        standIn = new PlatformStandIn();
        standIn.start(0);
        oldServer = System.setProperty(HttpRequest.SERVER_PROPERTY, standIn.url());
    }

    @After
    public void tearDown() {
        standIn.stop();
        BaseDao.releaseDB();
        if (oldServer == null) {
            System.clearProperty(HttpRequest.SERVER_PROPERTY);
        } else {
            System.setProperty(HttpRequest.SERVER_PROPERTY, oldServer);
        }
    }

    @Test
    public void theUsersSpeakerListsItsSongsAndPlaysTheTappedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.saveUser(context, USER, "e10adc3949ba59abbe56e057f20f883e", true);
        AppTool.initApp(context);

        // The account logs in and binds the speaker (the library's own commands).
        final AtomicReference<String> token = new AtomicReference<String>();
        MusicApi.loginMusicServer(USER, "", "", new MusicApi.LoginHopeServerListener() {
            @Override
            public void loginSuccess(String t) {
                token.set(t);
            }

            @Override
            public void loginFail(String msg) {
                token.set("failed: " + msg);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return token.get() != null;
            }
        });
        assertFalse(token.get(), token.get().startsWith("failed: "));
        final AtomicReference<String> bound = new AtomicReference<String>();
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", MusicApi.deviceInfoService.addDevice(SPEAKER),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        bound.set(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        bound.set(msg);
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bound.get() != null;
            }
        });

        Device device = new Device();
        device.setDeviceId("music-1");
        device.setDeviceName("Living room music");
        device.setDeviceType(DeviceType.BACK_MUSIC);
        device.setIrDeviceId(SPEAKER);
        Intent intent = new Intent().setClassName(context, DeviceTool.getControlActivityNameByDeviceType(device))
                .putExtra("device", device);
        MusicActivity activity = (MusicActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MusicActivity.class), intent)
                .setup().get();

        final ListView songs = (ListView) activity.findViewById(R.id.lvSongs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return songs.getAdapter().getCount() == 5;
            }
        });
        assertEquals("City Rain - Loopback Trio", songs.getAdapter().getItem(2));

        songs.performItemClick(songs.getAdapter().getView(2, null, songs), 2, 2);
        final TextView title = (TextView) activity.findViewById(R.id.tvSongTitle);
        assertNotNull(title);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "City Rain".contentEquals(title.getText());
            }
        });
        assertEquals("Loopback Trio", ((TextView) activity.findViewById(R.id.tvSongArtist)).getText().toString());
        // Playing: the play button offers to pause.
        assertEquals("||", ((TextView) activity.findViewById(R.id.btnSongPlay)).getText().toString());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.call());
    }
}
