/*
 * Grabs one live video frame from a device and saves it as that device's thumbnail, then
 * broadcasts that the thumbnail changed. run() runs at background priority: it checks the context,
 * the device and the age of the stored thumbnail, creates decoders, starts live video through the
 * device connection, and then blocks on a one-count latch. Packets arrive through onReceive, which
 * passes them to handlerData; that calls decordBitmap, which caches decoded bitmaps by channel,
 * and saveDeviceThumb, which writes the file and calls notifyToUpdate. The ending paths are a
 * saved thumbnail, a failed callback, a connection error, too many packets without a frame, or the
 * six-second timer. Each of them calls release() and counts down the latch, so run() can return.
 */
package com.sybenix.video.device.engine.task.obtianDeviceThumb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetIrregularLayoutInfoResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.sybenix.video.VelravikApplication;
import com.sybenix.video.device.engine.task.AbstractObtainFrameTask;
import com.sybenix.video.device.entities.Device;
import com.sybenix.video.util.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PreObtainDeviceThumbTask extends AbstractObtainFrameTask<PreObtainDeviceThumbTask> implements Connection.RawLiveVideoReceiver, Connection.OnConnectionErrorListener {

    /**
     * When true, checkWhetherSaveDeviceThumb returns true however recent the stored thumbnail is.
     */
    private boolean mNeedForceToSaveThumb = false;

    public static final String TAG = "PreObtainDeviceThumbTask";
    public static final String ACTION_UPDATE_DEVICE_THUMB =
            "com.velravik.video.ACTION_UPDATE_DEVICE_THUMB";
    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * 1 * 10 * 60 * 1000 = 600000 ms, ten minutes; a thumbnail file modified more recently is kept
     * unless saving is forced or the connection is idle.
     */
    private static final long NEED_REPLACE_THUMB_THRESHOLD_TIME = 1 * 10 * 60 * 1000;

    /**
     * mDecoder serves the single-picture device types; mDNDecoder1 to mDNDecoder4 serve channels 1
     * to 4 of DVR_2 and NVR_2 devices.
     */
    private Decoder mDecoder;
    private Decoder mDNDecoder1;
    private Decoder mDNDecoder2;
    private Decoder mDNDecoder3;
    private Decoder mDNDecoder4;

    /**
     * Stays true from the start of run() until the latch is released, so isRunning reports the
     * task as running while it sets up.
     */
    private boolean mIsPreparing = true;
    /**
     * Limit on packets received since the last decoded frame; decordBitmap resets the counter
     * whenever a frame is ready.
     */
    private static final int MAX_TOLERATE_TRASH_DATA_NUM = 200;
    /**
     * Delay in ms, armed once live video starts, after which the task saves what it has (quad
     * types only) and ends.
     */
    private static final int MAX_TOLERATE_TRASH_DATA_TIME = 6 * 1000;
    private static final int MSG_TOLERATE_TRASH_DATA_TIME = 1;
    private int mTrashDataTimes = 0;
    private String mAccount;
    private Device mDevice;
    private String mDeviceId;
    private int[] mChannels;
    /**
     * Last decoded bitmap per channel number; the single-picture types always store under key 1.
     */
    private Map<Integer, Bitmap> mCacheBitmap = new HashMap<Integer, Bitmap>();

    public PreObtainDeviceThumbTask(String account, String deviceId,
            boolean needForceToSaveThumb) {
        mAccount = account;
        mDeviceId = deviceId;
        setTag(mDeviceId);
        mNeedForceToSaveThumb = needForceToSaveThumb;
        mTrashDataTimes = 0;

    }

    /**
     * Created in run() before any callback can count it down, and awaited at the end of run().
     */
    private CountDownLatch mLatch;

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        mIsPreparing = true;
        if (VelravikApplication.mContext == null) {
            getTaskManager().taskExecuteOver(this);
            mIsPreparing = false;
            return;
        }
        mDevice = VelravikApplication.getDevice(mDeviceId);
        if (mDevice == null) {
            getTaskManager().taskExecuteOver(this);
            mIsPreparing = false;
            return;
        }
        // A false result means the stored thumbnail is recent enough, so the task ends before any
        // decoder or stream is created.
        if (!checkWhetherSaveDeviceThumb(mAccount, mDeviceId, mNeedForceToSaveThumb)) {
            getTaskManager().taskExecuteOver(this);
            mIsPreparing = false;
            return;
        }
        DeviceType deviceType = mDevice.getDeviceType();

        // The quad types get one decoder per channel so that each of the four streams is decoded
        // separately.
        if ((DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType))) {
            mDNDecoder1 = new Decoder(VelravikApplication.getInstance(), 1);
            mDNDecoder1.setFormat(2);
            mDNDecoder2 = new Decoder(VelravikApplication.getInstance(), 1);
            mDNDecoder2.setFormat(2);
            mDNDecoder3 = new Decoder(VelravikApplication.getInstance(), 1);
            mDNDecoder3.setFormat(2);
            mDNDecoder4 = new Decoder(VelravikApplication.getInstance(), 1);
            mDNDecoder4.setFormat(2);
        } else {
            if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType)
                || DeviceType.DVR_1.equals(deviceType) || DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType)
                || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
                mDecoder = new Decoder(VelravikApplication.getInstance(), 1);
                mDecoder.setFormat(2);
            }
        }
        // No decoder exists when the device type matches neither branch above, so the task ends
        // here; the latch does not exist yet, so there is nothing to count down.
        if (mDecoder == null && (mDNDecoder1 == null || mDNDecoder2 == null || mDNDecoder3 == null || mDNDecoder4 == null)) {
            release();
            mIsPreparing = false;
            return;
        }

        // Must be set before the listener and the start requests below, because their callbacks
        // count it down.
        mLatch = new CountDownLatch(1);
        mDevice.getConnection().setOnConnectionErrorListener(this);
        boolean startLiveVideo = false;
        if (DeviceType.IPC.equals(deviceType)) {
            // IPC devices start channel 1 directly, with no channel selection step.
            startLiveVideo = startLiveVideo(1);
        } else if (DeviceType.DVR_IRREGULAR.equals(deviceType) || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
            // The returned value only says the layout request was sent. Live video starts later
            // from the nested callback, and its result is checked there.
            startLiveVideo = mDevice.getConnection().getIrregularLayoutInfo(0, 0, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult result) {
                    GetIrregularLayoutInfoResult r = (GetIrregularLayoutInfoResult) result;
                    int[][] LayoutInfoList = r.getIrregularLayoutInfo().getIrregularLayoutInfo();
                    if (!mDevice.getConnection().setChannelAdv(1, LayoutInfoList, new DeviceResultHandler() {
                        @Override
                        public void onSuccess(DeviceResult result) {
                            if (!startLiveVideo(0)) {
                                release();
                                mLatch.countDown();
                            }
                        }

                        @Override
                        public void onFailure(DeviceResult result, int errCode) {
                            release();
                            mLatch.countDown();
                        }
                    })) {
                        release();
                        mLatch.countDown();
                    }
                }

                @Override
                public void onFailure(DeviceResult result, int errCode) {
                    release();
                    mLatch.countDown();
                }
            });
        } else {
            // DVR/NVR and DVR_2/NVR_2 request channels 1 to min(n, 4); for example, 8 channels
            // gives {1, 2, 3, 4} and 2 channels gives {1, 2}. DVR_1/NVR_1 send a one-element array
            // holding 0.
            int channelNum = mDevice.getChannelNum();
            mChannels = null;
            if (channelNum != 0) {
                if (DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType)) {
                    channelNum = channelNum > 4 ? 4 : channelNum;
                    mChannels = new int[channelNum];
                    for (int i = 1; i <= channelNum; i++) {
                        mChannels[i - 1] = i;
                    }
                } else if (DeviceType.DVR_1.equals(deviceType) || DeviceType.NVR_1.equals(deviceType)) {
                    mChannels = new int[1];
                } else if (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType)) {
                    channelNum = channelNum > 4 ? 4 : channelNum;
                    mChannels = new int[channelNum];
                    for (int i = 1; i <= channelNum; i++) {
                        mChannels[i - 1] = i;
                    }
                }
            }
            // With zero channels, or a type not matched above, no request is sent and
            // startLiveVideo stays false.
            if (mChannels != null && mChannels.length != 0) {
                startLiveVideo = mDevice.getConnection().setChannel(0, mChannels, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult result) {
                        if (!startLiveVideo(0)) {
                            release();
                            mLatch.countDown();
                        }
                    }

                    @Override
                    public void onFailure(DeviceResult result, int errCode) {
                        release();
                        mLatch.countDown();
                    }
                });
            }
        }
        // Counting down before release() lets the await below return at once instead of blocking
        // forever.
        if (!startLiveVideo) {
            mLatch.countDown();
            release();
            getTaskManager().taskExecuteOver(this);
        }
        // Blocks this worker thread until a save, a failure, an error or the timeout releases the
        // latch.
        try {
            mLatch.await();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        mIsPreparing = false;

    }

    /**
     * Called with channel 1 for IPC, and with 0 after setChannel or setChannelAdv has succeeded.
     * Success arms the six-second timer; failure releases the task and unblocks run().
     */
    private boolean startLiveVideo(int channel) {
        return mDevice.getConnection().startLiveVideo(0, channel, mDevice.getConnection().getConnectionInfo().getDefaultVideoQuality(),
                this, new DeviceResultHandler() {

                    @Override
                    public void onSuccess(DeviceResult result) {
                        mTimeoutHandler.sendEmptyMessageDelayed(MSG_TOLERATE_TRASH_DATA_TIME, MAX_TOLERATE_TRASH_DATA_TIME);
                    }

                    @Override
                    public void onFailure(DeviceResult result, int errCode) {
                        release();
                        mLatch.countDown();
                    }
                });
    }

    /**
     * Operator precedence makes the first test (connection idle) OR forced. Otherwise the method
     * returns true when there is no path, no file, or a file at least ten minutes old. For
     * example, a file modified 4 minutes ago gives 240000 < 600000, so it returns false.
     */
    private boolean checkWhetherSaveDeviceThumb(String account, String deviceId, boolean needForceToSaveThumb) {
        Connection connection = mDevice.getConnection();
        if (connection != null && connection.getConnectionOptState() == OperationState.IDLE || needForceToSaveThumb) {
            return true;
        }

        String thumbPath = FileUtils.getDeviceThumbAbsolutePath(VelravikApplication.mContext, account, deviceId);
        if (thumbPath == null) {
            return true;
        }

        File file = new File(thumbPath);
        if (file.exists() && file.isFile()) {
            long lastModifiedTime = file.lastModified();

            return System.currentTimeMillis() - lastModifiedTime >= NEED_REPLACE_THUMB_THRESHOLD_TIME;
        }
        return true;
    }


    /**
     * Synchronized with the timeout handler and onConnectionError, so a release cannot run in the
     * middle of decoding or saving.
     */
    @Override
    public synchronized boolean handlerData(int channelNo, int dataType, long timestamp, boolean frameType, byte[] data) {

        DeviceType deviceType = mDevice.getDeviceType();
        if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType)
            || DeviceType.DVR_1.equals(deviceType) || DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType)
            || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
            if (mDecoder == null) {
                return false;
            }
            // Any single decoded frame is enough; it is stored under key 1, so saveDeviceThumb
            // succeeds as soon as decoding does.
            decordBitmap(mDecoder, 1, data, timestamp, frameType);
            if(saveDeviceThumb()){
                release();
                mLatch.countDown();
                return true;
            }
        } else if (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType)) {
            // A channel that already has a bitmap is skipped, and it does not add to the packet
            // counter.
            if (mCacheBitmap.get(channelNo) != null) {
                return true;
            }
            // Any channel number other than 1, 2 or 3 goes to the fourth decoder.
            Decoder decoder = (channelNo == 1) ? mDNDecoder1 : (channelNo
                                                                == 2) ? mDNDecoder2 : (channelNo == 3) ? mDNDecoder3 : mDNDecoder4;
            decordBitmap(decoder, channelNo, data, timestamp, frameType);
            // Saves only when all four quadrants exist; a device with fewer channels finishes
            // through the packet limit or the timer, which save a partial grid.
            if (mCacheBitmap.get(1) != null && mCacheBitmap.get(2) != null && mCacheBitmap.get(3) != null && mCacheBitmap.get(4) != null) {
                if (saveDeviceThumb()) {
                    release();
                    mLatch.countDown();
                    return true;
                }
            }
        }
        // Also reached after a successful decode whose save did not finish, so the count restarts
        // at 1 from decordBitmap's reset.
        mTrashDataTimes++;
        if (mTrashDataTimes > MAX_TOLERATE_TRASH_DATA_NUM) {
            // The quad types save whatever quadrants are cached before giving up; single-picture
            // types end without saving.
            if (mDevice.getDeviceType() == DeviceType.DVR_2 || mDevice.getDeviceType() == DeviceType.NVR_2) {
                saveDeviceThumb();
            }
            release();
            mLatch.countDown();
        }
        return true;
    }

    /**
     * Copies the packet into a direct buffer for the native decoder. When a frame is ready, it
     * reads the frame into an ARGB_8888 bitmap of the decoder's width and height and caches it. It
     * returns null when the decoder is null, no frame is ready, or any size is -1.
     */
    private Bitmap decordBitmap(Decoder decoder, int channelNo, byte[] data, long timestamp, boolean frameType) {
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(data.length);
        inputBuffer.put(data);
        if (decoder != null) {
            decoder.consumeNalUnitsFromDirectBuffer(inputBuffer, data.length, timestamp);
            if (decoder.isFrameReady()) {
                mTrashDataTimes = 0;
                int outputByteSize = decoder.getOutputByteSize();
                int w = decoder.getWidth();
                int h = decoder.getHeight();
                if (outputByteSize != -1 && h != -1 && w != -1) {
                    ByteBuffer outputBuffer = ByteBuffer.allocateDirect(outputByteSize);
                    if (decoder.decodeFrameToDirectBuffer(outputBuffer) != -1) {
                        outputBuffer.position(0);
                        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        bm.copyPixelsFromBuffer(outputBuffer);
                        inputBuffer.clear();
                        outputBuffer.clear();
                        mCacheBitmap.put(channelNo, bm);
                        return bm;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Set by notifyToUpdate after the first write, so later save calls return true without writing
     * the file again.
     */
    boolean isSuccess = false;

    private boolean saveDeviceThumb() {
        synchronized (this) {
            if (isSuccess) {
                return true;
            }
            DeviceType deviceType = mDevice.getDeviceType();
            if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType)
                || DeviceType.DVR_1.equals(deviceType) || DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType)
                || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
                Bitmap bm = mCacheBitmap.get(1);
                if (bm != null) {
                    // With a null account or id nothing is written, yet the method still returns
                    // true, so the caller ends the task.
                    if (mAccount != null && mDeviceId != null) {
                        FileUtils.saveDeviceThumb(VelravikApplication.mContext, mAccount, mDeviceId, bm);
                        notifyToUpdate(mDeviceId);
                    }
                    return true;
                } else {
                    return false;
                }
            } else if (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType)) {
                Bitmap bm1 = mCacheBitmap.get(1);
                Bitmap bm2 = mCacheBitmap.get(2);
                Bitmap bm3 = mCacheBitmap.get(3);
                Bitmap bm4 = mCacheBitmap.get(4);
                // The grid size is twice the first non-null bitmap's size. For example, 640x360
                // gives 1280x720, and each 640x360 quadrant scales its bitmap to fit. The order is
                // channel 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right; a missing
                // channel leaves its quadrant blank.
                int w = 0;
                int h = 0;
                if (bm1 != null) {
                    w = bm1.getWidth() * 2;
                    h = bm1.getHeight() * 2;
                } else if (bm2 != null) {
                    w = bm2.getWidth() * 2;
                    h = bm2.getHeight() * 2;
                } else if (bm3 != null) {
                    w = bm3.getWidth() * 2;
                    h = bm3.getHeight() * 2;
                } else if (bm4 != null) {
                    w = bm4.getWidth() * 2;
                    h = bm4.getHeight() * 2;
                }
                if (w != 0 && h != 0) {
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    if (bm1 != null) {
                        canvas.drawBitmap(bm1, new Rect(0, 0, bm1.getWidth(),
                                                        bm1.getHeight()), new Rect(0, 0, w / 2, h / 2), null);
                    }
                    if (bm2 != null) {
                        canvas.drawBitmap(bm2, new Rect(0, 0, bm2.getWidth(),
                                                        bm2.getHeight()), new Rect(w / 2, 0, w, h / 2), null);
                    }
                    if (bm3 != null) {
                        canvas.drawBitmap(bm3, new Rect(0, 0, bm3.getWidth(),
                                                        bm3.getHeight()), new Rect(0, h / 2, w / 2, h), null);
                    }
                    if (bm4 != null) {
                        canvas.drawBitmap(bm4, new Rect(0, 0, bm4.getWidth(),
                                                        bm4.getHeight()), new Rect(w / 2, h / 2, w, h), null);
                    }
                    if (bitmap != null && mAccount != null && mDeviceId != null) {
                        FileUtils.saveDeviceThumb(VelravikApplication.mContext, mAccount, mDeviceId, bitmap);
                        notifyToUpdate(mDeviceId);
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Stops live video on channel 1 for IPC and on channel 0 otherwise, matching the start calls.
     * It destroys and nulls each decoder, so a repeated call skips destroy, and it reports the
     * task as over to the task manager.
     */
    @Override
    public void release() {
        mCacheBitmap.clear();
        mTrashDataTimes = 0;
        // Cancels the pending timeout so it cannot release the task a second time later.
        mTimeoutHandler.removeMessages(MSG_TOLERATE_TRASH_DATA_TIME);
        if (mDevice != null) {
            final DeviceType deviceType = mDevice.getDeviceType();
            if (DeviceType.IPC.equals(deviceType)) {
                mDevice.getConnection().stopLiveVideo(0, 1, this, null);
            } else {
                mDevice.getConnection().stopLiveVideo(0, 0, this, null);
            }
        }
        if (mDecoder != null) {
            mDecoder.destroy();
            mDecoder = null;
        }
        if (mDNDecoder1 != null) {
            mDNDecoder1.destroy();
            mDNDecoder1 = null;
        }
        if (mDNDecoder2 != null) {
            mDNDecoder2.destroy();
            mDNDecoder2 = null;
        }
        if (mDNDecoder3 != null) {
            mDNDecoder3.destroy();
            mDNDecoder3 = null;
        }
        if (mDNDecoder4 != null) {
            mDNDecoder4.destroy();
            mDNDecoder4 = null;
        }
        getTaskManager().taskExecuteOver(this);
    }


    @Override
    public void setTag(String tag) {
        super.setTag(tag);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }


    /**
     * Any data type other than 1 ends the task; only type 1 reaches decoding.
     */
    @Override
    public void onReceive(int channelNo, int dataType, long timestamp, boolean frameType, byte[] data) {
        if (dataType != 1) {
            release();
            if (mLatch != null) {
                mLatch.countDown();
            }
        } else {
            handlerData(channelNo, dataType, timestamp, frameType, data);
        }
    }

    @Override
    public void notifyToUpdate(String deviceId) {
        // Set before the context check, so a save counts as done even when no broadcast can be
        // sent.
        isSuccess = true;
        if (VelravikApplication.mContext == null) {
            return;
        }
        Intent intent = new Intent(ACTION_UPDATE_DEVICE_THUMB);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        VelravikApplication.mContext.sendBroadcast(intent);
    }

    @Override
    public String getTag() {
        return mDeviceId;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * task, and the timeout runs on that thread.
     */
    Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOLERATE_TRASH_DATA_TIME:
                    // Holding the task lock keeps this from running alongside handlerData or
                    // onConnectionError.
                    synchronized (PreObtainDeviceThumbTask.this) {
                        if ((mDevice.getDeviceType() == DeviceType.DVR_2 || mDevice.getDeviceType() == DeviceType.NVR_2)) {
                            saveDeviceThumb();
                        }
                        release();
                        if (mLatch != null) {
                            mLatch.countDown();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A connection failure ends the task immediately, without saving, and unblocks run().
     */
    @Override
    public void onConnectionError() {
        synchronized (PreObtainDeviceThumbTask.this) {
            release();
            if (mLatch != null) {
                mLatch.countDown();
            }
        }
    }

    /**
     * After preparation, the task counts as running only while neither the connection operation
     * state nor the video operation state is IDLE or STOPING.
     */
    @Override
    public boolean isRunning() {
        if (mIsPreparing) {
            return true;
        }
        if (mDevice != null) {
            Connection connection = mDevice.getConnection();
            if (connection != null) {
                if (connection.getConnectionOptState() != OperationState.IDLE && connection.getConnectionOptState() != OperationState.STOPING) {
                    return !(connection.getVideoOptState() == OperationState.IDLE || connection.getVideoOptState() == OperationState.STOPING);
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
