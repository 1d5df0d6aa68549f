/*
 * Renames a remote-control key and copies the new name into local storage on success.
 * startModifyIrKey keeps the gateway uid and key name, then starts the command; the reply is a
 * ModifyIrKeyEvent with command 64. A successful reply may carry a DeviceIr id, a KKIr id or both.
 * Each id present has its stored name set to the kept key name, and async failures are posted as
 * the same event with empty ids.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ModifyIrKey extends BaseRequest {
    private static final String TAG = "ModifyIrKey";
    private Context mContext;
    private String mUid;
    private String mKeyName;

    public ModifyIrKey(Context context) {
        mContext = context;
    }

    public void startModifyIrKey(String userName, String uid, String deviceIrId, String kkIrId, String irKeyName) {
        mUid = uid;
        mKeyName = irKeyName;
        Command command = CmdManage.modifyIrKey(mContext, uid, userName, deviceIrId, kkIrId, irKeyName);
        command.getSerial();
        doRequestAsync(mContext, this, command);
    }

    /**
     * ModifyIrKeyEvent
     *
     * @param event
     */
    public final void onEventMainThread(ModifyIrKeyEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 64) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                if (event.getDeviceIrId() != null) {
                    // The DeviceIr row is looked up by the kept uid and the id from the event,
                    // then written back with only its key name changed.
                    DeviceIr deviceIr = new DeviceIrDao().selDeviceIrByUidAndDeviceIrId(mUid, event.getDeviceIrId());
                    deviceIr.setKeyName(mKeyName);
                    new DeviceIrDao().updateDeviceIr(deviceIr);
                }
                if (event.getKkIrId() != null) {
                    // This one is renamed through the KKIrDao singleton by id alone, without the
                    // gateway uid.
                    KKIrDao.getInstance().updateKKIrName(event.getKkIrId(), mKeyName);
                }
            }
            // The callback reports the uid kept at start; the event is not read for one.
            onModifyIrKeyResult(mUid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Every async failure is posted as an event, so both the callback and the listener run for it.
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Result 322 is reported as a 300 error code; other results are reported as they are
        int errorCode = result == ErrorCode.TIMEOUT ? 300 : result;
        EventBus.getDefault().post(new ModifyIrKeyEvent(64, serial, errorCode, "", ""));
    }

    /**
     * 修改遥控按钮的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifyIrKeyResult(String uid, int serial, int result);

}
