/*
 * Simulates a download by driving the runnable's state and callbacks instead of transferring data.
 * It reports waiting, then 20 progress steps of 1000 up to 20000 at 500 ms each, then
 * DOWNLOAD_COMPLETE.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

public class TestDownloadHelper {

    public void test(DownloadRunnable runnable){
        runnable.state = RomUpdateInfo.RomUpdateState.WAITING_FOR_DOWNLOAD;
        runnable.callOnProgress(runnable.state,0,0);
        android.os.SystemClock.sleep(1000);
        int percent = 0;
        long size = 20000;
        runnable.state = RomUpdateInfo.RomUpdateState.DOWNLOAD_ING;
        runnable.callOnProgress(runnable.state,0,(size));
        // Starting from 0 in steps of 1000, percent ends at exactly 20000, which is what the check
        // after the loop compares against.
        while (percent<size){
            percent +=1000;
            runnable.state = RomUpdateInfo.RomUpdateState.DOWNLOAD_ING;
            runnable.callOnProgress(runnable.state,percent,size);
            android.os.SystemClock.sleep(500);
        }
        if(percent==size) {
            runnable.state = RomUpdateInfo.RomUpdateState.DOWNLOAD_COMPLETE;
            runnable.callOnSuccess(runnable.state);
        } else {
            runnable.state = RomUpdateInfo.RomUpdateState.DOWNLOAD_FAIL;
            runnable.callOnFail(runnable.state,null);
        }
    }
}
