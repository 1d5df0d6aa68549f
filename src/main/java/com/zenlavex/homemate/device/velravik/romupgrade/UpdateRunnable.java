/*
 * Uploads a ROM file to one device through DanaRomUpdate and reports waiting, progress, failure or
 * completion through the inherited callbacks. An optional shared Semaphore limits how many of
 * these uploads can run at once. run takes a permit, connects, configures and prepares the upload.
 * After that, the DanaRomUpdate callbacks onProgress and onFailed carry the task to its end. Each
 * ending path calls release, which idles and disconnects the updater and returns the permit. On
 * completion, handleWaitTime stores the reported update time in mUpdateTime.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.velravik.video.jni.DanaRomUpdate;

import java.util.concurrent.Semaphore;

public class UpdateRunnable extends TaskHandler implements DanaRomUpdate.OnDanaRomUpdateCallback {
    private DanaRomUpdate mRomUpdate;
    public RomUpdateInfo.RomUpdateState state;
    public long mUpdateTime;
    /**
     * Optional: when it is null, run never blocks and release gives nothing back.
     */
    public Semaphore mSemaphore;

    public UpdateRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        super(taskOption, callback);
    }

    public void setSemaphore(Semaphore semaphore) {
        mSemaphore = semaphore;
    }

    private void acquireSemaphore() {
        if (mSemaphore != null) {
            try {
                mSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseSemaphore() {
        if (mSemaphore != null) {
            mSemaphore.release();
        }
    }

    @Override
    public void run() {
        if (isTestData) {
            TestUploadHelper helper = new TestUploadHelper();
            helper.test(this);
            return;
        }

        // The permit is held from here until release, which may run later on a callback rather
        // than inside run.
        acquireSemaphore();
        // 在等待时
        callOnProgress(state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPLOAD, 0, 0);
        //开始连接设备
        mRomUpdate = new DanaRomUpdate(RomUpdateService.mAppContext, mTaskOption.deviceId);
        mRomUpdate.setRomVersion(mTaskOption.newestRomVersion);
        mRomUpdate.setRomPath(mFilePath);
        mRomUpdate.setUpdateType(DanaRomUpdate.UpdateType.TYPE_FILE);
        mRomUpdate.setUrl("");
        mRomUpdate.setOnDanaRomUpdateCallback(this);
        int code = mRomUpdate.connect();
        // A zero result means success for both connect and prepareToUpdate. After a successful
        // prepare nothing is released here, because onProgress or onFailed finishes the task.
        if (code == 0) {
            int prepareToUpdate = mRomUpdate.prepareToUpdate();
            if (prepareToUpdate != 0) {
                // 9502 is not treated as a failure: the update time is requested and the task ends
                // as UPLOAD_COMPLETE.
                if (prepareToUpdate == 9502) {
                    long waitTime = mRomUpdate.requestUpdateTime();
                    handleWaitTime(waitTime);
                    release();
                } else {
                    callOnFail(state = RomUpdateInfo.RomUpdateState.UPLOAD_ERROR, new RomUpdateException(prepareToUpdate));
                    release();
                }
            }
        } else {
            callOnFail(state = RomUpdateInfo.RomUpdateState.UPLOAD_ERROR, new RomUpdateException(code));
            release();
        }
    }

    @Override
    public void onProgress(long l, long l1) {
        callOnProgress(state = RomUpdateInfo.RomUpdateState.UPLOAD_ING, l, l1);
        // Equal counts mean the whole file has been sent, for example 4096 of 4096. Only then is
        // the update time requested and the connection released.
        if (l == l1) {
            long time = mRomUpdate.requestUpdateTime();
            handleWaitTime(time);
            release();
        }
    }

    @Override
    public void onFailed() {
        callOnFail(state = RomUpdateInfo.RomUpdateState.UPLOAD_FAIL, new RomUpdateException(-1));
        release();
    }

    private void handleWaitTime(long waitTime) {
        mUpdateTime = waitTime;
        // -1 means no wait time was returned, so 3 * 60 * 1000 = 180000 ms is used instead. Both
        // branches report UPLOAD_COMPLETE.
        if (mUpdateTime != -1) {
            callOnSuccess(state = RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE);
        } else {
            // 未返回等待时间时默认等待3分钟
            mUpdateTime = 3 * 60 * 1000;
            callOnSuccess(state = RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE);
        }
    }

    /**
     * Idles and disconnects the updater, if one was created, before returning the permit.
     */
    private void release() {
        if (mRomUpdate != null) {
            mRomUpdate.setUpdateState(DanaRomUpdate.UpdateState.STATE_IDEL);
            mRomUpdate.disConnect();
        }
        releaseSemaphore();
    }


    @Override
    public void cancel() {
    }

}
