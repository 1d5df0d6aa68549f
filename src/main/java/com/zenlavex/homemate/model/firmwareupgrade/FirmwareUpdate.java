/*
 * Starts a firmware update on a device and reports the outcome through a single
 * OnFirmwareUpdateListener. update builds the command with the fixed MCU type and sends it
 * asynchronously. The reply, or the event posted by onAsyncException, arrives as a
 * FirmwareUpdateEvent handled on the main thread. Only events whose serial passes needProcess and
 * whose command is 76 are passed on; any other event is logged and dropped.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.FirmwareUpdateEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 固件更新
 */

public class FirmwareUpdate extends BaseRequest {
    private static final String TAG = "FirmwareUpdate";
    public static final String JSON_KEY_NEED_UPGRADE = "needUpgrade";
    public static final String JSON_KEY_FIRMWARE_ARRAY = "firmwareArray";
    public static final String JSON_KEY_FIRMWARE_TYPE_ARRAY = "typeArr";

    private int cmd = -1;

    public OnFirmwareUpdateListener mOnFirmwareUpdateListener;

    /**
     * mcuType为7
     */
    private int MCU_TYPE=7;

    public void update(String uid, String deviceId, String imagePath, String targetVer) {
        Command command = CmdManage.firmwareUpdate(mContext, uid, deviceId, MCU_TYPE,
                imagePath, targetVer, 0, "", "");
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    /**
     * 处理 升级结果,并返回结果
     *
     * @param event
     */
    public void onEventMainThread(FirmwareUpdateEvent event) {
        int reSerial = event.getSerial();
        boolean needProcess = needProcess(reSerial);
        if (needProcess && event.getCmd() == 76
            ) {// 包含超时返回
            // Stopping and unregistering happen before the callback, both for a real reply and for
            // an error event from onAsyncException.
            stopRequest(reSerial);
            unregisterEvent(this);
            callback(event);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String reUid, int reSerial, int errorCode) {
        // A timeout code is replaced with 1001 and any other code is posted unchanged. Because the
        // event carries command 76, the handler forwards it like a reply.
        int error = errorCode;
        if (error == ErrorCode.TIMEOUT) {
            error = 1001;
        }
        EventBus.getDefault().post(new FirmwareUpdateEvent(76, reSerial,
                error));
    }

    private void callback(FirmwareUpdateEvent event) {
        // With no listener set, the event is dropped after the request has already been stopped.
        if (mOnFirmwareUpdateListener != null) {
            mOnFirmwareUpdateListener.onFirmwareUpdate(event);
        }
    }

    public void setOnFirmwareUpdateListener(OnFirmwareUpdateListener onFirmwareUpdateListener) {
        mOnFirmwareUpdateListener = onFirmwareUpdateListener;
    }

    public interface OnFirmwareUpdateListener {

        void onFirmwareUpdate(FirmwareUpdateEvent event);
    }
}
