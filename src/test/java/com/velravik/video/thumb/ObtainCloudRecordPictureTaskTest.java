/*
 * Tests two thumbnail paths under Robolectric. The first saves a cloud-record picture for an
 * account and message id, then runs an ObtainCloudRecordPictureTask for the same pair. It checks
 * that the manager's running list empties and that the H264 decoder pool holds no decoder. The
 * second runs a PreObtainDeviceThumbTask against CloudStandIn, with the decoder's frame entry
 * point shadowed, and waits until a frame reaches it.
 */
package com.velravik.video.thumb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sybenix.video.device.engine.task.obtianDeviceThumb.PreObtainDeviceThumbTask;
import com.velravik.cloud.CloudStandIn;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.platform.entity.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A cloud-record thumbnail is fetched once: a message whose picture is already saved for the
 * logged-in account ends its task at once, without a decoder or a playback. A camera's thumbnail
 * (the host app's PreObtainDeviceThumbTask) finds the camera among the platform's devices, streams
 * its live video and hands the frames to the native decoder, which can't run here.
 */
@RunWith(RobolectricTestRunner.class)
public class ObtainCloudRecordPictureTaskTest {

    @Test
    public void savedThumbnailIsNotFetchedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a logged-in account in the "Velravik_Session" preferences. Its user name is the
        // one passed to saveRecordThumb and to the task, so all three name one account.
        context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("password", "123456")
                .putString("userid", "u1").putInt("apptype", 1).commit();
        // Sets Session's static field session to null, so no Session object kept in this JVM from
        // an earlier test is used.
        Field session = Session.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        assertTrue(FileUtil.saveRecordThumb(context, "13800000000", "msg-7",
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)));
        PushMsg msg = new PushMsg();
        msg.setMsgId("msg-7");
        ObtainCloudRecordPictureTaskManager manager = new ObtainCloudRecordPictureTaskManager.Builder().setMaxSize(3).builder();

        manager.executorTask(new ObtainCloudRecordPictureTask(context, CloudRecordStorageType.STREAM_STORAGE,
                "13800000000", "STANDINCAM000001", 1, msg));

        // Polls for at most 5 s, checking every 10 ms, for the task to leave mRunningTaskList. The
        // assertion after the loop fails if it never does.
        long end = System.currentTimeMillis() + 5000;
        while (!manager.mRunningTaskList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(manager.mRunningTaskList.isEmpty());
        // A total of 0 shows the task ended without taking any decoder from the pool.
        assertEquals(0, H264DecoderPoolFactory.getInstance(context).getTotalSize());
    }

    @Implements(Decoder.class)
    public static class FrameCountingDecoder {
        /**
         * Static, so the test can read it without the shadow instance. It counts every NAL unit
         * given to any Decoder in this JVM, so it only grows.
         */
        static final AtomicInteger frames = new AtomicInteger();

        @Implementation
        protected void consumeNalUnitsFromDirectBuffer(ByteBuffer nalu, int frameType, long timestamp) {
            frames.incrementAndGet();
        }
    }

    @Test
    @Config(shadows = FrameCountingDecoder.class)
    public void cameraThumbnailTaskDecodesTheCamerasLiveVideo() throws Exception {
        CloudStandIn standIn = new CloudStandIn().start();
        // Set before the task starts and cleared in the finally block, so the property holds only
        // for this test.
        System.setProperty("velravik.camera.standin", "true");
        try {
            BaseObtainFrameTaskManager<PreObtainDeviceThumbTask> manager = new BaseObtainFrameTaskManager<PreObtainDeviceThumbTask>();
            manager.executorTask(new PreObtainDeviceThumbTask(CloudStandIn.ACCOUNT, "STANDINCAM000001", true));
            CloudStandIn.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return FrameCountingDecoder.frames.get() > 0;
                }
            });
        } finally {
            // Runs even when the wait fails. Device connections are dropped before CloudStandIn
            // stops.
            DanaDevSession.destoryAllConnect();
            System.clearProperty("velravik.camera.standin");
            standIn.stop();
        }
    }
}
