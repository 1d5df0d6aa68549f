/*
 * Base class for the update stages. It holds the task options and callback and derives the local
 * firmware file path from the version and MD5. It provides existence and MD5 checks for that file
 * and three helpers that forward state events to the callback, using the device id as the object
 * key.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.Environment;
import android.util.Log;

import com.velravik.video.sdk.utils.MD5Util;

import java.io.File;
import java.io.IOException;

public abstract class TaskHandler implements Runnable {

    protected static final String TAG = "TaskHandler";

    protected static final String SUFFIX = ".pk2";

    /**
     * When true, both firmware checks return false, so RomUpdateRunnable always takes the download
     * path.
     */
    protected static boolean isTestData = false;

    protected RomUpdateTaskOption mTaskOption;
    protected ARomUpdateCallback mCallback;

    protected String mFileName;
    protected String mFilePath;
    protected String mDownloadFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public TaskHandler(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        mTaskOption = taskOption;
        mCallback = callback;
        mDownloadFileDir = this.mTaskOption.downFileDir;
        // The file name encodes the version and MD5. For example, version "V2" with MD5 "ab12" in
        // dir "/d" gives "/d/V2_ab12.pk2", so a new version or checksum never reuses an old file.
        // The field initializer above is always overwritten with the option's directory.
        mFileName = mTaskOption.newestRomVersion + "_" + mTaskOption.fileMd5 + SUFFIX;
        mFilePath = mDownloadFileDir + File.separator + mFileName;
    }

    protected boolean checkFirmwareExist(){
        if (isTestData){
            return false;
        }

        File file = new File(mFilePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * An IOException while reading the file is printed and treated as a mismatch, returning false.
     */
    protected boolean checkFirmwareMd5(){
        if (isTestData){
            return false;
        }
        File file = new File(mFilePath);
        boolean result = false;
        try {
            result = MD5Util.checkMD5(mTaskOption.fileMd5, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These helpers call the callback on whatever thread the stage runs on; RomUpdateCallback is
     * what moves events to the manager's thread.
     */
    public void callOnSuccess(RomUpdateInfo.RomUpdateState state){
        Log.v(TAG,"onSuccess "+mCallback);
        if (mCallback != null) {
            Log.v(TAG, "onSuccess: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId);
            mCallback.onSuccess(mTaskOption.deviceId,state);
        }
    }
    public void callOnProgress(RomUpdateInfo.RomUpdateState state, long byteCount, long totalSize) {
        Log.v(TAG,"callOnProgress "+mCallback);
        if (mCallback != null) {
            Log.i(TAG, "onProgress: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId +
                    " ; byteCount = " +
                    byteCount + " ; totalSize = " + totalSize);
            mCallback.onProgress(mTaskOption.deviceId,state,byteCount,totalSize);
        }
    }
    public void callOnFail(RomUpdateInfo.RomUpdateState state, RomUpdateException ex){
        Log.v(TAG,"callOnFail "+mCallback);
        if (mCallback != null) {
            Log.d(TAG, "onFailure: STATE = " + state + " ; objectKey = " + mTaskOption.deviceId);
            mCallback.onFailure(mTaskOption.deviceId,state,ex);
        }
    }

    public abstract void cancel();
}
