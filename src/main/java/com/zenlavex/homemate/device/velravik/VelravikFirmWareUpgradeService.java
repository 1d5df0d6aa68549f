/*
 * Runs one firmware upgrade for a device in the background and reports each stage by broadcast.
 * onStartCommand reads a RomCheckInfo from the start intent and passes it to romUpdate on an
 * update manager rooted at external storage. MRomUpdateCallback then writes each RomUpdateState
 * into the one shared upgradeIntent and broadcasts it. When the upload completes, mHandler starts
 * a one-second countdown that ends the service with UPDATE_TIMEOUT. UPDATE_SUCCESS or a failure
 * clears that countdown and stops the service first.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.zenlavex.homemate.device.velravik.romupgrade.ARomUpdateCallback;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateException;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateManager;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateService;

/**
 * 固件升级服务
 */
public class VelravikFirmWareUpgradeService extends Service{

    private RomUpdateManager mUpdateManager;
    private RomCheckInfo romInfo; // 待升级信息
    private static final String TAG = VelravikFirmWareUpgradeService.class.getSimpleName();
    /**
     * One Intent is reused for every broadcast, so extras persist between sends: once the
     * countdown extra is set, it rides along with every later state broadcast.
     */
    private Intent upgradeIntent = new Intent(VelravikIntentKey.FIRMWARE_UPGRADE_ACTION);
    private static final int COUNTDOWN=1;
    /**
     * Seconds left in the wait after upload; nothing here resets it, so it counts down once per
     * service instance.
     */
    private int countdownTime = 60;
    private MRomUpdateCallback globalMRomUpdateCallback;  //  升级回调

    /**
     * The no-argument Handler uses the Looper of the thread that builds the service, so COUNTDOWN
     * messages run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTDOWN){
                // Post-decrement: the message that sees 60 stores 59 and queues the next one, and
                // the one that sees 1 stores 0. The next sees 0 and times out, about 60 seconds
                // after the first message, which is sent at once on UPLOAD_COMPLETE.
                if (countdownTime-- > 0){
                    mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1 * 1000);
                    // The new count is only stored here; receivers get it with the next broadcast.
                    upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN, countdownTime);
                }else {
                    mHandler.removeMessages(COUNTDOWN);
                    upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, RomUpdateState.UPDATE_TIMEOUT);
                    sendBroadcast(upgradeIntent);
                    stopSelf();
                }

            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a sticky service; with no RomCheckInfo to
        // work on, the service just stops.
        if (intent != null){
            try {
                mUpdateManager =  RomUpdateService.getRomUpdateManager(this, Environment.getExternalStorageDirectory().getAbsolutePath());
                romInfo = (RomCheckInfo)intent.getSerializableExtra(VelravikIntentKey.ROMCHECKINFO_KEY);
                updateRomOperate();
            }catch (Exception e){
                e.printStackTrace();
                upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, RomUpdateState.UPDATE_TIMEOUT);
                sendBroadcast(upgradeIntent);
                stopSelf();
            }

        }else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateRomOperate() {
        // Built once and reused if the service is started again.
        if (null == globalMRomUpdateCallback) {
            globalMRomUpdateCallback = new MRomUpdateCallback();
        }
        // When romUpdate returns true, the handler held on this device's RomUpdateInfo is
        // cancelled; a false return leaves it running.
        if (mUpdateManager.romUpdate(romInfo, globalMRomUpdateCallback)) {
            mUpdateManager.getRomUpdateInfoByDeviceId(romInfo.getDeviceId()).handler.cancel();
        }
    }

    public class MRomUpdateCallback extends ARomUpdateCallback {

        @Override
        public void onSuccess(String deviceid, RomUpdateState state) {
                upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            // UPLOAD_COMPLETE starts the countdown. UPDATE_SUCCESS drops any pending tick so no
            // timeout follows it. stopSelf does not destroy at once, so the broadcast below still
            // goes out.
            if (state == RomUpdateState.UPLOAD_COMPLETE){
                mHandler.sendEmptyMessage(COUNTDOWN);
            }else if (state == RomUpdateState.UPDATE_SUCCESS){
                mHandler.removeCallbacksAndMessages(null);
                stopSelf();
            }
            sendBroadcast(upgradeIntent);
            Log.i(TAG, state.toString());
        }

        @Override
        public void onProgress(String deviceid, RomUpdateState state, long currentLen, long totalLen) {
            // The lengths are not forwarded; listeners get only the state.
            upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            sendBroadcast(upgradeIntent);
            Log.i(TAG, state.toString());
        }

        @Override
        public void onFailure(String deviceid, RomUpdateState state, RomUpdateException e) {
            upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            sendBroadcast(upgradeIntent);
            mHandler.removeCallbacksAndMessages(null);
            stopSelf();
            Log.i(TAG, state.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending COUNTDOWN messages so a queued tick cannot broadcast a timeout or call
        // stopSelf after destruction.
        mHandler.removeCallbacksAndMessages(null);
        Log.i(TAG, TAG +"-destroy");
    }
}
