/*
 * Simulates the wait for the device to apply firmware. A scheduled ticker adds 1000 to a shared
 * elapsed time each second and reports progress against mUpdateTime, failing with UPDATE_TIMEOUT
 * when the two are equal. Meanwhile the calling thread counts down and reports UPDATE_SUCCESS
 * unless the timeout state appears first.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TestUpdateHelper {

    public long mUpdateTime;

    private ScheduledExecutorService mService;

    private WaitingUpdateRunnable mWaitingUpdateRunnable;

    private long mCurrentTime;

    public void test(WaitingUpdateRunnable runnable) {
        mWaitingUpdateRunnable = runnable;
        mUpdateTime = runnable.mUpdateTime;
        runnable.state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE;
        runnable.callOnProgress(runnable.state, mCurrentTime, mUpdateTime);
        mService = Executors.newSingleThreadScheduledExecutor();
        mService.scheduleAtFixedRate(mWaitTimeRunnable, 1000, 1000, TimeUnit.MILLISECONDS);
        // Count goes 4000, 3000, 2000, 1000, 0 across sleeps, so success is reported after about
        // five seconds. With the 6000 set by the upload helper, that comes before the ticker's
        // sixth tick.
        int count = 4000;
        while (RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT != mWaitingUpdateRunnable.state) {
            android.os.SystemClock.sleep(1000);
            if (count == 0) {
                runnable.state = RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS;
                runnable.callOnSuccess(runnable.state);
                break;
            }
            count -= 1000;
        }
        mService.shutdown();
    }

    private Runnable mWaitTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentTime += 1000;
            // An exact comparison means the timeout fires only if mUpdateTime is a multiple of
            // 1000 that the ticks land on.
            if (mCurrentTime == mUpdateTime) {
                mWaitingUpdateRunnable.state = RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT;
                mWaitingUpdateRunnable.callOnFail(mWaitingUpdateRunnable.state, null);
                mService.shutdown();
            } else {
                mWaitingUpdateRunnable.state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE;
                mWaitingUpdateRunnable.callOnProgress(mWaitingUpdateRunnable.state,
                        mCurrentTime, mUpdateTime);
            }
        }
    };
}
