/*
 * Makes a PNG thumbnail for one cloud recording message, tagged by the message id. run skips work
 * if the thumbnail exists, borrows a pooled decoder, starts a frame fetch with this task as
 * listener and arms a 10-second timeout. Incoming frames go through onObtainFrameDatasCallback
 * into handlerData. The first decoded picture is saved and announced by broadcast. Every outcome
 * ends in release, which returns the decoder, cancels the timeout and deregisters from the
 * manager.
 */
package com.velravik.video.thumb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloudplayer.CloudRecordObtainFramesUtil;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;

import java.nio.ByteBuffer;

public class ObtainCloudRecordPictureTask extends AbstractObtainFrameTask<ObtainCloudRecordPictureTask> implements OnCloudRecordObtainFramesListener{

    public final static String TAG = "ObtainCloudRecordPictureTask";

    public final static String ACTION_UPDATE_RECORD_THUMB =
            "com.velravik.video.ACTION_UPDATE_RECORD_THUMB";

    public final static String EXTRA_MSG_ID = "msg_id";
    private long mTimeStamp = -1;
    private int mOffset = -1;
    private CloudRecordObtainFramesUtil mObtainPicUtil;
    private boolean mIsRunning = false;

    /**
     * Counts frames that produced no picture, either because they were not video or because the
     * decoder had no frame ready. It resets only when a frame is ready.
     */
    private int mTrashDataTimes = 0;

    public enum CloudRecordMode {
        STREAM(0),
        FILE(1);
        int mode;
        CloudRecordMode(int i) {
            this.mode = i;
        }

        public int getMode() {
            return this.mode;
        }
    };

    private String mDeviceId;
    private PushMsg mMsg;
    private String mAccount;
    private int mChannel;
    private Context context;

    private CloudRecordStorageType mMode;

    private CloudRecordPlayback mRecordPlayback;

    private Decoder mDecoder;

    /**
     * Delay in milliseconds between starting the fetch in run and the timeout handler stopping it.
     */
    private static final int MAX_TOLERATE_TRASH_DATA_TIME = 10*1000;
    private static final int MAX_TOLERATE_TRASH_DATA_TIMES = 100;


    private static final int MSG_TOLERATE_TRASH_DATA_TIME = 1;

    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the task.
     * The stop and release work runs on a new thread so it does not block that looper.
     */
    private Handler mTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case MSG_TOLERATE_TRASH_DATA_TIME:

                    new Thread(){
                        @Override
                        public void run() {
                            if(mRecordPlayback != null) {
                                mRecordPlayback.stop();
                            }
                            release();
                        }
                    }.start();
                    break;
            }
        }
    };

    public ObtainCloudRecordPictureTask(Context context, CloudRecordStorageType mode, String account, String deviceId, int channel, PushMsg msg) {
        // The message id is the tag. It names the thumbnail file, deduplicates tasks in the
        // manager and is the id sent in the update broadcast.
        setTag(msg.getMsgId());
        this.context = context;
        this.mMode = mode;
        this.mMsg = msg;
        this.mAccount = account;
        this.mDeviceId= deviceId;
        this.mChannel = channel;
        mTrashDataTimes = 0;
        mObtainPicUtil = new CloudRecordObtainFramesUtil();
    }

    @Override
    public void run() {
        mIsRunning = true;
        //1 check whether exist the picture
        if(!checkWhetherSaveRecordPic(mAccount, getTag(), false)) {
            getTaskManager().taskExecuteOver(this);
            mIsRunning = false;
            return;
        }
        if(mObtainPicUtil == null) {
            getTaskManager().taskExecuteOver(this);
            mIsRunning = false;
            return;
        }

        // May block in the pool until a decoder is returned, and may yield null. With a null
        // decoder, the first video frame ends the task through the last branch of handlerData.
        mDecoder = H264DecoderPoolFactory.getInstance(context).obtainDecoder();

        //3 get first frame data
        mRecordPlayback = mObtainPicUtil.obtainRecordPictureByTimeStampFromPushMsg(getTag(), mMode == CloudRecordStorageType.FILE_STORAGE? CloudRecordStorageType.FILE_STORAGE:CloudRecordStorageType.STREAM_STORAGE ,mDeviceId, mChannel, mMsg, this);
        if (mRecordPlayback == null) {
            release();
            mIsRunning = false;
            return;
        }
        // release removes this message, so the timeout fires only if nothing has released the task
        // within the delay.
        mTimeOutHandler.sendEmptyMessageDelayed(MSG_TOLERATE_TRASH_DATA_TIME, MAX_TOLERATE_TRASH_DATA_TIME);
    }

    /**
     * Clearing mDecoder under the lock returns the decoder to the pool at most once, even though
     * release can be reached from several paths. It does not stop playback; only the timeout path
     * does that.
     */
    @Override
    public void release() {
        synchronized (this) {
            if (mDecoder != null) {
                H264DecoderPoolFactory.getInstance(context).returnDecoder(mDecoder);
                mDecoder = null;
            }
            mTimeOutHandler.removeMessages(MSG_TOLERATE_TRASH_DATA_TIME);
            getTaskManager().taskExecuteOver(this);
        }
    }

    @Override
    public void notifyToUpdate(String tag) {
        Intent intent = new Intent(ACTION_UPDATE_RECORD_THUMB);
        intent.putExtra(EXTRA_MSG_ID, getTag());
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public synchronized boolean handlerData(int channel, int streamType, long frames, boolean key, byte[] outDatas) {
        if (streamType != 1) {
            mTrashDataTimes++;
            if (mTrashDataTimes > MAX_TOLERATE_TRASH_DATA_TIMES) {
                release();
                mIsRunning = false;
                return true;
            }
            return false;

        }

        if (mDecoder != null) {
            // The decoder reads from a direct buffer, so each chunk is copied into a newly
            // allocated one of the same length.
            ByteBuffer datas = ByteBuffer.allocateDirect(outDatas.length);
            datas.put(outDatas);
            mDecoder.consumeNalUnitsFromDirectBuffer(datas, outDatas.length, frames);

            if(mDecoder.isFrameReady()) {
                mTrashDataTimes = 0;
                int outputByteSize = mDecoder.getOutputByteSize();

                int width = mDecoder.getWidth();
                int height = mDecoder.getHeight();
                // A -1 from any size getter means no usable picture; the task still releases below
                // without saving anything.
                if (height != -1 && outputByteSize != -1 && width != -1) {
                    ByteBuffer pixel = ByteBuffer.allocateDirect(outputByteSize);

                    boolean ret = mDecoder.decodeFrameToDirectBuffer(pixel) != -1;
                    Bitmap bitmap = null;
                    if (ret) {
                        // The buffer is rewound so copyPixelsFromBuffer reads from the start. The
                        // decoder's BGR32 bytes are copied into the ARGB_8888 bitmap as they are.
                        pixel.position(0);
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(pixel);
                        if (bitmap != null) {
                            // The file goes under mAccount's cache directory, and the broadcast is
                            // sent whatever saveRecordThumb returns.
                            FileUtil.saveRecordThumb(context, mAccount, getTag(), bitmap);
                            notifyToUpdate(getTag());
                        }
                    }

                    datas.clear();
                    pixel.clear();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                // A ready frame ends the task whether or not a picture was saved, so each task
                // takes at most one picture.
                release();
                mIsRunning = false;
                return true;
            }else {
                mTrashDataTimes++;
                if (mTrashDataTimes > MAX_TOLERATE_TRASH_DATA_TIMES) {
                    release();
                    mIsRunning = false;
                    return true;
                }
                return false;
            }
        }
        release();
        mIsRunning = false;
        return true;
    }

    /**
     * True means a thumbnail should still be made: the tag is empty, or no PNG for it exists yet.
     */
    private boolean checkWhetherSaveRecordPic(final String account, final String tag , boolean forceBind) {
        return TextUtils.isEmpty(tag)|| FileUtil.getRecordThumbPath(context, tag) == null;
    }

    @Override
    public void onObtainFailed(String s) {
        release();
        mIsRunning = false;
    }

    @Override
    public boolean onObtainFrameDatasCallback(String tag, CloudPlayback.RecordFrameData frameData) {
        if(tag.equals(getTag())) {
            if (frameData != null) {
                return handlerData(frameData.channel, frameData.format, frameData.timeStamp, frameData.isKeyFrame, frameData.data);
            }
            return false;
        }else{
            release();
            mIsRunning = false;
            return true;
        }
    }
}
