/*
 * Sends a factory-reset command (31) for one device and reports the result through onResetResult,
 * which does nothing unless a subclass overrides it. startReset records serial to uid before
 * sending. The reply handler, filtered by serial and command, looks up that uid, calls
 * onResetResult and any eventDataListener, then removes the entry. Async errors are re-posted as
 * ResetEvent with the error code, so they travel the same path as real replies.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 恢复出厂设置
 */
public class Reset extends BaseRequest {

    private static final String TAG = Reset.class.getSimpleName();
    private Context mContext;
    /**
     * This is a plain HashMap, written when a request starts and read in the main-thread reply
     * handler.
     */
    private Map<Integer, String> mSerialToUids;

    public Reset(Context context) {
        mContext = context;
        mSerialToUids = new HashMap<Integer, String>();
        mSerialToUids.clear();
    }

    /**
     * 开始恢复出厂设置
     *
     * @param uid 设备uid
     */
    public void startReset(final String uid, final String key, final int productId) {
        Command cmd = CmdManage.resetCmd(mContext, uid, key, productId);
        int serial = cmd.getSerial();
        // The uid is stored before sending so that the reply, which is matched only by serial, can
        // be tied back to its device.
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 恢复出厂设置返回
     *
     * @param event
     */
    public final void onEventMainThread(ResetEvent event) {
        int serial = event.getSerial();
        // 31 identifies the reset reply. needProcess drops serials this object did not send.
        if (needProcess(serial) && event.getCmd() == 31) {
            stopRequest(serial);
            if (mSerialToUids.containsKey(serial)) {
                String uid = mSerialToUids.get(serial);
                // Only a non-empty uid leads to a callback, a listener notification and removal of
                // the entry.
                if (!StringUtil.isEmpty(uid)) {
                    onResetResult(uid, serial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    mSerialToUids.remove(serial);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 异步异常返回
     *
     * @param uid       设备或服务器UID
     * @param serial    流水号
     * @param errorCode 异常码
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // The synthetic event reuses the request serial, so onResetResult receives the error code
        // just as it would a device result.
        EventBus.getDefault().post(new ResetEvent(31, serial, errorCode));
    }

    /**
     * @param uid    设备uid
     * @param serial 流水号
     * @param result 错误码
     */
    public void onResetResult(String uid, int serial, int result) {
    }
}
