package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.timeview.CloudRecordInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The SD-card tab loads a whole day of the camera's recordings into the timeline (page
 * by page) and plays the recording at the timeline's position. From the app's side: the
 * cloud tab of a camera that was never paid for says the service isn't opened and leads to the
 * cloud module's order page for this camera; once the owner claimed the free service, the cloud
 * tab shows the camera's cloud recordings and plays one.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikVideoRecordActivityTest {

    private final CameraStandIn standIn = new CameraStandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void sdCardTabLoadsTheDayIntoTheTimelineAndPlaysIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikVideoRecordActivity.class);
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        // the SD-card tab was the last one open
        VelravikSharePreference.setRecordFragmentTab(RuntimeEnvironment.getApplication(), CameraStandIn.CAMERA, 1);
        ActivityController<VelravikVideoRecordActivity> controller = Robolectric.buildActivity(VelravikVideoRecordActivity.class, intent).setup();
        final Fragment sd = controller.get().getFragmentManager().findFragmentById(R.id.container);
        // today's list has been asked for and handed to the timeline (or found empty)
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(sd, "currentCloudRecordList") != null
                        || (Boolean) ReflectionHelpers.getField(sd, "isDayNoRecord");
            }
        });
        // yesterday is recorded all day: a ten-minute recording each half hour and a two-minute
        // alarm recording each hour, 72 in all (on a 24-hour day), over three pages of the list
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        final long recordings = (today - midnight.getTimeInMillis()) / 3600000L * 3;
        sd.getView().findViewById(R.id.tv_pre_day).performClick();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> timeline = ReflectionHelpers.getField(sd, "currentCloudRecordList");
                VelravikPlayer player = ReflectionHelpers.getField(sd, "velravikPlayer");
                // the page empties its list (null) while it loads the day
                return timeline != null && timeline.size() == recordings && player.isPlay && player.getFormat() == 1;
            }
        });
        controller.pause().stop().destroy();
    }

    /** A camera slow to answer the page's first question (its SD card) until it is let answer. */
    @Implements(DanaDevSession.class)
    public static class SlowCamera {
        static final CountDownLatch answer = new CountDownLatch(1);
        @RealObject
        DanaDevSession session;

        @Implementation
        protected int getDeviceBaseinfo(int channel, DanaDevSession.DeviceBaseInfo info) throws InterruptedException {
            answer.await();
            return Shadow.directlyOn(session, DanaDevSession.class, "getDeviceBaseinfo",
                    ClassParameter.from(int.class, channel), ClassParameter.from(DanaDevSession.DeviceBaseInfo.class, info));
        }
    }

    @Test
    @Config(shadows = SlowCamera.class)
    public void aDayStepBeforeTheCameraAnswersIsIgnored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikVideoRecordActivity.class);
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        VelravikSharePreference.setRecordFragmentTab(RuntimeEnvironment.getApplication(), CameraStandIn.CAMERA, 1);
        ActivityController<VelravikVideoRecordActivity> controller = Robolectric.buildActivity(VelravikVideoRecordActivity.class, intent).setup();
        final Fragment sd = controller.get().getFragmentManager().findFragmentById(R.id.container);
        sd.getView().findViewById(R.id.tv_next_day).performClick();
        SlowCamera.answer.countDown();
        // the page then loads today
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(sd, "currentCloudRecordList") != null
                        || (Boolean) ReflectionHelpers.getField(sd, "isDayNoRecord");
            }
        });
        controller.pause().stop().destroy();
    }

    /** The cloud player's native side, which can't run here: it starts and is handed the downloaded file. */
    @Implements(CloudPlayback.class)
    public static class CloudPlayerInput {
        static volatile byte[] first;
        static volatile int videoType;
        static volatile boolean ended;

        @Implementation
        protected boolean init(int sessionId) {
            return true;
        }

        @Implementation
        protected boolean writeDataBytes(String fileId, int type, int audioType, byte[] data, int size, boolean end, boolean over) {
            if (first == null) {
                first = Arrays.copyOf(data, size);
            }
            videoType = type;
            ended |= end;
            return true;
        }
    }

    @Test
    @Config(shadows = CloudPlayerInput.class)
    public void cloudTabShowsTheRecordingsOnceTheFreeServiceIsClaimed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikVideoRecordActivity.class);
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        long claimed = System.currentTimeMillis();
        CloudStandIn.claimFreeService();
        VelravikSharePreference.setRecordFragmentTab(RuntimeEnvironment.getApplication(), CameraStandIn.CAMERA, 0);
        ActivityController<VelravikVideoRecordActivity> controller = Robolectric.buildActivity(VelravikVideoRecordActivity.class, intent).setup();
        final Fragment cloud = controller.get().getFragmentManager().findFragmentById(R.id.container);
        // the camera records from the moment its service opened: today's timeline holds that recording
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> timeline = ReflectionHelpers.getField(cloud, "currentCloudRecordList");
                return timeline != null && !timeline.isEmpty();
            }
        });
        List<CloudRecordInfo> timeline = ReflectionHelpers.getField(cloud, "currentCloudRecordList");
        assertTrue(timeline.get(0).getStartTime() >= claimed);
        assertEquals(View.GONE, cloud.getView().findViewById(R.id.slv_no_cloud_server).getVisibility());
        // and plays it: its whole file, H.264 from a key frame, reaches the player, which plays on
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudPlayerInput.ended;
            }
        });
        assertEquals(1, CloudPlayerInput.videoType);
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, Arrays.copyOf(CloudPlayerInput.first, 5));
        assertTrue(((VelravikPlayer) ReflectionHelpers.getField(cloud, "velravikPlayer")).isPlay);
        controller.pause().stop().destroy();
    }

    @Test
    public void cloudTabOfANeverPaidCameraLeadsToOpeningTheService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikVideoRecordActivity.class);
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        VelravikSharePreference.setRecordFragmentTab(RuntimeEnvironment.getApplication(), CameraStandIn.CAMERA, 0);
        ActivityController<VelravikVideoRecordActivity> controller = Robolectric.buildActivity(VelravikVideoRecordActivity.class, intent).setup();
        final View cloud = controller.get().getFragmentManager().findFragmentById(R.id.container).getView();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cloud.findViewById(R.id.slv_no_cloud_server).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, cloud.findViewById(R.id.rl_sdcard_content_layout).getVisibility());

        cloud.findViewById(R.id.tv_open_cloud_service).performClick();
        Intent order = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderDetailWebViewActivity.ORDER_TYPE_ADD_SERVICE_CONVENIENT,
                order.getIntExtra(OrderDetailWebViewActivity.EXTRA_ORDER_TYPE, -1));
        assertEquals(CameraStandIn.CAMERA, order.getStringExtra(OrderDetailWebViewActivity.EXTRA_DEVICE_ID));
        assertEquals(ServiceType.IPCAM, order.getSerializableExtra(Constants.EXTRA_SERVICE_TYPE));
        controller.pause().stop().destroy();
    }
}
