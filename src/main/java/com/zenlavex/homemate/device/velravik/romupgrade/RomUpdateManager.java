/*
 * Tracks firmware-update records for one user and starts one update task per device. The
 * constructor loads the user's records from RomUpdateDao. romUpdate finds or creates the record
 * for a device, saves it, and hands it to TaskManager unless its task is still in the pool. Each
 * task reports back through a RomUpdateCallback. The callback writes state changes into the shared
 * record, saves it, and re-posts the event to the caller's callback on the manager's Handler
 * thread.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

import java.util.List;

public class RomUpdateManager {
    private final String TAG = "RomUpdateManager";

    private String mDownloadFildDir;

    private Context mContext;
    private RomUpdateDao mUpdateDao;

    private String mUserId;
    /**
     * Loaded once in the constructor and never reloaded. romUpdate appends to it and
     * stopAllRomUpdate empties it, so after a stop getRomUpdateInfoByDeviceId returns null until
     * romUpdate adds the device again.
     */
    private List<RomUpdateInfo> mRomUpdateInfoList;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * every forwarded callback runs on that thread, not on the worker.
     */
    private Handler mMainThreadHandler = new Handler();

    public RomUpdateManager(Context context, String userId, String downFileDir) {
        mContext = context;
        mUpdateDao = new RomUpdateDao(mContext);
        mUserId = userId;
        mRomUpdateInfoList = mUpdateDao.findAll(mUserId);
        mUpdateDao = new RomUpdateDao(mContext);
        mDownloadFildDir = downFileDir;
    }

    /**
     * Returns false only when the stored record for the device already has the newest version as
     * current and its state is UPDATE_SUCCESS. For example, with current "1.2" and success stored,
     * a check saying newest "1.2" returns false, while newest "1.3" refreshes the record and
     * returns true.
     */
    public boolean romUpdate(RomCheckInfo deviceRomUpdateInfo, ARomUpdateCallback baseCallback) {
        RomUpdateInfo romUpdateInfo = null;
        for (RomUpdateInfo tempRomUpdateInfo : mRomUpdateInfoList) {
            if (TextUtils.equals(tempRomUpdateInfo.deviceId, deviceRomUpdateInfo.getDeviceId())) {
                if (TextUtils.equals(deviceRomUpdateInfo.getNewestRomVersion(), tempRomUpdateInfo.currentRomVersion)
                        && tempRomUpdateInfo.romUpdateState == RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS) {
                    return false;
                }
                romUpdateInfo = tempRomUpdateInfo;
                break;
            }
        }
        if (romUpdateInfo == null) {
            romUpdateInfo = new RomUpdateInfo(mUserId, deviceRomUpdateInfo);
            mRomUpdateInfoList.add(romUpdateInfo);
        } else {
            romUpdateInfo.updateInfo(deviceRomUpdateInfo);
        }
        // The record is saved before the task starts, so new or refreshed check data is stored
        // even if the task never reports back.
        mUpdateDao.saveOrUpdate(romUpdateInfo);
        // Avoids queuing a second task for a device whose previous runnable is still known to the
        // single-thread pool; the record keeps its old handler in that case.
        if (!TaskManager.contains(romUpdateInfo)) {
            romUpdateInfo.handler = TaskManager.romUpdate(mDownloadFildDir, romUpdateInfo, new
                    RomUpdateCallback(romUpdateInfo, baseCallback));
        }
        return true;
    }

    public void stopAllRomUpdate() {
        for (RomUpdateInfo romUpdateInfo : mRomUpdateInfoList) {
            if (romUpdateInfo.handler != null) {
                romUpdateInfo.handler.cancel();
            }
        }
        if (mRomUpdateInfoList != null) {
            mRomUpdateInfoList.clear();
        }
    }

    public RomUpdateInfo getRomUpdateInfoByDeviceId(String deviceId) {
        for (RomUpdateInfo romUpdateInfo : mRomUpdateInfoList) {
            if (TextUtils.equals(deviceId, romUpdateInfo.deviceId)) {
                return romUpdateInfo;
            }
        }
        return null;
    }


    /**
     * Sits between the worker task and the caller's callback: it updates and persists the shared
     * record first, then forwards the event. User tags pass straight through to the wrapped
     * callback.
     */
    public class RomUpdateCallback extends ARomUpdateCallback {
        private RomUpdateInfo mRomUpdateInfo;
        private ARomUpdateCallback mBaseCallback;

        public RomUpdateCallback(RomUpdateInfo romUpdateInfo, ARomUpdateCallback callback) {
            mRomUpdateInfo = romUpdateInfo;
            mBaseCallback = callback;
        }

        public ARomUpdateCallback getBaseCallback() {
            return mBaseCallback;
        }

        public void setBaseCallback(ARomUpdateCallback baseCallback) {
            mBaseCallback = baseCallback;
        }

        @Override
        public Object getUserTag() {
            return mBaseCallback != null ? mBaseCallback.getUserTag() : null;
        }

        @Override
        public void setUserTag(Object tag) {
            if (mBaseCallback != null) {
                mBaseCallback.setUserTag(tag);
            }
        }

        @Override
        public void onSuccess(final String objectKey, final RomUpdateState state) {
            Log.v(TAG, "onSuccess: STATE = " + state + " ; objectKey = " + objectKey);
            mRomUpdateInfo.romUpdateState = state;

            // Setting current to newest on success is what makes a later romUpdate with the same
            // newest version return false.
            if (RomUpdateState.UPDATE_SUCCESS == state) {
                mRomUpdateInfo.currentRomVersion = mRomUpdateInfo.newestRomVersion;
                mRomUpdateInfo.hasUpdate = false;
            }
            mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            if (mBaseCallback != null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onSuccess(objectKey, state);
                    }
                });
            }
        }

        @Override
        public void onProgress(final String objectKey, final RomUpdateState state, final long byteCount, final long totalSize) {
            Log.i(TAG, "onProgress: STATE = " + state + " ; objectKey = " + objectKey +
                    " ; byteCount = " +
                    byteCount + " ; totalSize = " + totalSize);
            // The record is saved only when the state changes, not on every byte-count tick, so a
            // long transfer does not write the database each time.
            if (mRomUpdateInfo.romUpdateState != state) {
                mRomUpdateInfo.romUpdateState = state;
                mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            }

            // Byte counts are kept only in memory; they are not saved until the next state change
            // or outcome writes the record.
            mRomUpdateInfo.progress = byteCount;
            mRomUpdateInfo.totalProgress = totalSize;
            if (mBaseCallback != null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onProgress(objectKey, state, byteCount, totalSize);
                    }
                });
            }
        }

        @Override
        public void onFailure(final String objectKey, final RomUpdateState state, final
        RomUpdateException ex) {
            Log.d(TAG, "onFailure: STATE = " + state + " ; objectKey = " + objectKey + "; " +
                    "ERROR CODE = " + ex.getErrorCode());
            mRomUpdateInfo.romUpdateState = state;
            mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            if (mBaseCallback != null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onFailure(objectKey, state, ex);
                    }
                });
            }
        }
    }
}
