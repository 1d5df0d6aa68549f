/*
 * Runs one device's update on the single-thread pool as up to three stages in order: download,
 * upload, then waiting for the device to finish. Download is skipped when the firmware file
 * already exists and matches its MD5. Each later stage runs only if the stage before it ended in
 * the expected state.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import java.util.concurrent.Semaphore;

public class RomUpdateRunnable extends TaskHandler {

    private DownloadRunnable mDownLoadRunnable;
    private UpdateRunnable mUpdateRunnable;
    private WaitingUpdateRunnable mWaitUpdateRunnable;
    /**
     * A one-permit semaphore that the upload stage can hold until its transfer ends, letting run()
     * block until then. If upload never runs, the permit is free and the acquire below returns at
     * once.
     */
    private Semaphore mUploadSemaphore = new Semaphore(1);

    public RomUpdateRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        super(taskOption, callback);
    }

    @Override
    public void run() {
        mDownLoadRunnable = new DownloadRunnable(mTaskOption, mCallback);
        mUpdateRunnable = new UpdateRunnable(mTaskOption, mCallback);
        mWaitUpdateRunnable = new WaitingUpdateRunnable(mTaskOption, mCallback);
        // A file that exists with a correct MD5 goes straight to upload; any other case downloads
        // first and uploads only on DOWNLOAD_COMPLETE.
        if (checkFirmwareExist() && checkFirmwareMd5()) {
            mUpdateRunnable.mSemaphore = mUploadSemaphore;
            mUpdateRunnable.run();
        } else {
            mDownLoadRunnable.run();
            if (RomUpdateInfo.RomUpdateState.DOWNLOAD_COMPLETE == mDownLoadRunnable.state) {
                mUpdateRunnable.mSemaphore = mUploadSemaphore;
                mUpdateRunnable.run();
            }
        }
        // Waits here because upload may finish on another thread; reading mUpdateRunnable.state
        // before the permit is released could miss UPLOAD_COMPLETE.
        try {
            mUploadSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE == mUpdateRunnable.state) {
            mWaitUpdateRunnable.mUpdateTime = mUpdateRunnable.mUpdateTime;
            mWaitUpdateRunnable.run();
        }

    }

    public void execute() {
        ThreadManager.getSingleThreadPool().execute(this);
    }

    @Override
    public void cancel() {
        // If the pool removes this task before it starts, NONE with 0/0 is reported. Otherwise
        // each stage created so far is cancelled; a stage is null until run() has begun.
        if (ThreadManager.getSingleThreadPool().cancel(this)) {
            callOnProgress(RomUpdateInfo.RomUpdateState.NONE, 0, 0);
        } else {
            if (mDownLoadRunnable != null) {
                mDownLoadRunnable.cancel();
            }
            if (mUpdateRunnable != null) {
                mUpdateRunnable.cancel();
            }
            if (mWaitUpdateRunnable != null) {
                mWaitUpdateRunnable.cancel();
            }
        }
    }
}
