/*
 * Sends a request to add a learned infrared key and handles its reply. startAddIrKey builds the
 * command through CmdManage and sends it asynchronously. The reply arrives as an AddIrKeyEvent on
 * the main thread, where a successful result stores the returned DeviceIr and KKIr records before
 * the subclass callback runs. Send failures become an AddIrKeyEvent with the same serial and
 * command code and are posted on EventBus, so they reach the same handler as real replies.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 学习红外按键
 */
public abstract class AddIrKey extends BaseRequest {
    private Context mContext;
    private String uid;

    private static final String TAG = "AddIrKey";

    public AddIrKey(Context context) {
        mContext = context;
    }

    public void startAddIrKey(String uid, String deviceId, String irAppId,
                              String key, int keyType, String btnName, int catId, int category) {
        // Kept so the callback can report it. A second call before the first reply arrives
        // overwrites it, so both replies would report the later uid.
        this.uid = uid;
        Command cmd = CmdManage.addIrKey(mContext, uid, deviceId,
                irAppId, key, keyType, btnName, catId, category);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(AddIrKeyEvent event) {
        int reSerial = event.getSerial();
        // Command code 63 must match the one onAsyncException posts, or failure events are dropped
        // here.
        if (!needProcess(reSerial) || event.getCmd() != 63) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        // Result 0 is success. Each record is stored only if the reply carried it.
        if (event.getResult() == 0) {
            DeviceIr deviceIr = event.getDeviceIr();
            KKIr kkIr = event.getKkIr();

            if (deviceIr != null) {
                new DeviceIrDao().insDeviceIr(deviceIr);
            }

            if (kkIr != null){
                KKIrDao.getInstance().insertIrKey(kkIr);
            }
        }
        onAddIrKeyResult(uid, reSerial, event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onAddIrKeyResult(String uid, int serial, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // 把通道忙错误码转换为本地错误码
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = 299;
        }
        AddIrKeyEvent event = new AddIrKeyEvent(63, serial, errorCode,
                null, null);
        EventBus.getDefault().post(event);
    }
}
