/*
 * Waits after an upload until the platform reports that the device runs the expected ROM version,
 * or until mUpdateTime milliseconds have passed. A single-thread scheduler ticks once a second,
 * adds 1000 ms to mCurrentTime and reports WAITING_FOR_UPDATE progress. When mCurrentTime reaches
 * mUpdateTime, the scheduler sets UPDATE_TIMEOUT. Meanwhile run polls Session once a second and
 * reports UPDATE_SUCCESS when both the device id and the version match the task option. Both
 * threads share the volatile state and lock this instance, so success and timeout are never both
 * reported. mUpdateTime must be set, in milliseconds, before run.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.velravik.video.sdk.platform.entity.Session;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WaitingUpdateRunnable extends TaskHandler {
    private ScheduledExecutorService mService;
    private volatile long mCurrentTime;
    public long mUpdateTime;
    public volatile RomUpdateInfo.RomUpdateState state;

    public WaitingUpdateRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        super(taskOption, callback);
    }

    private Runnable mWaitTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same monitor as the success branch in run, so a tick arriving after success
            // returns without reporting anything.
            synchronized (WaitingUpdateRunnable.this) {
                if (RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS == state) {
                    return;
                }
                mCurrentTime += 1 * 1000;
                // The comparison is exact, so the timeout fires only when mUpdateTime is a
                // multiple of 1000. For example, 180000 is reached on the 180th tick.
                if (mCurrentTime == mUpdateTime) {
                    callOnFail(state = RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT, new RomUpdateException(-1));
                    // Stops further ticks; run's loop sees UPDATE_TIMEOUT at its next check and
                    // exits.
                    mService.shutdown();
                } else {
                    // 在等待时
                    callOnProgress(state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE, mCurrentTime, mUpdateTime);
                }
            }
        }
    };

    @Override
    public void run() {
        if (isTestData) {
            TestUpdateHelper helper = new TestUpdateHelper();
            helper.test(this);
            return;
        }

        // 在等待时
        callOnProgress(state = RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE, mCurrentTime, mUpdateTime);

        // The ticks run on their own thread, so time keeps counting while checkDeviceRomVersion
        // blocks the polling loop.
        mService = Executors.newSingleThreadScheduledExecutor();
        //一秒后开始执行，每隔一秒执行一次
        mService.scheduleAtFixedRate(mWaitTimeRunnable, 1, 1, TimeUnit.SECONDS);

        while (RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT != state) {
            // Queries this single device; only the first returned entry is examined.
            List<RomCheckInfo> romCheckInfos = Session.getSession()
                    .checkDeviceRomVersion(100, Arrays.asList(mTaskOption.deviceId), 1, 1)
                    .getRomCheckInfoList();
            if (romCheckInfos != null && !romCheckInfos.isEmpty() && romCheckInfos.get(0) != null
                    && RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT != state) {
                RomCheckInfo romCheckInfo = romCheckInfos.get(0);
                Log.i("TaskHandler", "WaitingUpdateRunnable option_devID :" + mTaskOption.deviceId + " / romCheckInfo_devID : " + romCheckInfo.getDeviceId());
                Log.i("TaskHandler", "WaitingUpdateRunnable option_newestRomVersion : " + mTaskOption.newestRomVersion + " / romCheckInfo_getCurrentRomVersion : " + romCheckInfo.getCurrentRomVersion());
                boolean b = TextUtils.equals(mTaskOption.deviceId, romCheckInfo.getDeviceId());
                boolean b1 = TextUtils.equals(mTaskOption.newestRomVersion, romCheckInfo.getCurrentRomVersion());
                // Success needs both the device id and the version to match. The state is checked
                // again inside the lock because the ticker may have timed out in the meantime.
                if (b && b1 && RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT != state) {
                    synchronized (this) {
                        if (RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT != state) {
                            mService.shutdown();
                            callOnSuccess(state = RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS);
                        }
                    }
                    break;
                }
            }
            if (RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT == state) {
                break;
            }
            SystemClock.sleep(1 * 1000);
        }
        // Shuts the scheduler down whichever way the loop ends; after success this repeats the
        // earlier shutdown.
        mService.shutdown();
    }

    @Override
    public void cancel() {

    }
}
