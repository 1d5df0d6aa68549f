/*
 * Simulates the upload stage. On the caller's thread it takes the stage's semaphore and reports
 * WAITING_FOR_UPLOAD. A new thread then reports 30 progress steps up to 30000, sets a 6000 ms
 * update time, reports UPLOAD_COMPLETE, and releases the semaphore.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

public class TestUploadHelper implements Runnable{

    UpdateRunnable mUpdateRunnable;
    
    public void test(UpdateRunnable runnable){
        mUpdateRunnable = runnable;
        try {
            // Taking the one permit here is what makes RomUpdateRunnable's later acquire block
            // until the thread below releases it.
            runnable.mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runnable.state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPLOAD;
        runnable.callOnProgress(runnable.state,0,0);
        new Thread(this).start();
    }

    @Override
    public void run() {
        int percent = 0;
        long size = 30000;
        while (percent<size){
            percent +=1000;
            mUpdateRunnable.state = RomUpdateInfo.RomUpdateState.UPLOAD_ING;
            mUpdateRunnable.callOnProgress(mUpdateRunnable.state,percent,size);
            android.os.SystemClock.sleep(500);
        }
        // The 6000 ms value is copied into the waiting stage by RomUpdateRunnable and becomes the
        // limit that the update helper's ticker counts toward.
        mUpdateRunnable.mUpdateTime = 6*1000;
        mUpdateRunnable.state = RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE;
        mUpdateRunnable.callOnSuccess(mUpdateRunnable.state);
        mUpdateRunnable.mSemaphore.release();
    }
}
