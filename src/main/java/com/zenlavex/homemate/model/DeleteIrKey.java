/*
 * Deletes an infrared key, identified by a device key id, a separate IR id with a type, or both,
 * and on a matching reply clears the local rows tied to it before calling back. startDeleteIrKey
 * stores all four request values in fields that onEventMainThread reads later, so a later call
 * replaces them. On result 0 or 26 the handler removes linkage outputs and the device key row when
 * a device key id was given. It also removes the IR entry through one of two KKIrDao calls chosen
 * by type. onAsyncException feeds failures into the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除红外按钮
 */
public abstract class DeleteIrKey extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteIrKey.class.getSimpleName();

    private Context mContext;

    private String mUid;

    private String mDeviceIrId;

    /**
     * When this is null the KKIrDao step is skipped.
     */
    private String kkIrId;

    /**
     * Selects how the IR entry is removed: 1 uses deleteKKIrPluse and any other value uses
     * delIrByIrId.
     */
    private int type;

    public DeleteIrKey(Context context) {
        mContext = context;
    }

    /**
     * 开始删除红外按钮
     *
     * @param uid                  用户ID.
     * @param deviceIrId           设备按钮ID.
     */
    public void startDeleteIrKey(String token, String uid, String deviceIrId, String kkIr, int kkType) {
        mUid = uid;
        mDeviceIrId = deviceIrId;
        kkIrId = kkIr;
        type = kkType;
        Command command = CmdManage.deleteIrKey(mContext, uid, token ,deviceIrId, kkIr, kkType);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteIrKeyEvent deleteIrKeyEvent) {
        int reSerial = deleteIrKeyEvent.getSerial();
        if (needProcess(reSerial) &&
                deleteIrKeyEvent.getCmd() == 65) {
            // 反注册EventBus
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteIrKeyEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            int result = deleteIrKeyEvent.getResult();

            // Result 26 takes the same path as 0, so both clear the local rows and are reported as
            // 0.
            if (result == 0 || result == 26) {
                // Linkage outputs are matched by the uid and device key id carried in the event,
                // while the device key row is deleted by the id stored at start.
                if (mDeviceIrId != null) {
                    LinkageOutputDao outputDao = new LinkageOutputDao();
                    outputDao.delLinkageOutputByUidAndDeviceIrId(deleteIrKeyEvent
                            .getUid(), deleteIrKeyEvent.getDeviceIrId());

                    DeviceIrDao deviceIrDao = new DeviceIrDao();
                    deviceIrDao.delDeviceIr(mDeviceIrId);
                }

                if (kkIrId != null) {
                    // For example, kkType 1 goes to deleteKKIrPluse and kkType 2 goes to
                    // delIrByIrId.
                    if (type == 1) {
                        KKIrDao.getInstance().deleteKKIrPluse(kkIrId);
                    } else {
                        KKIrDao.getInstance().delIrByIrId(kkIrId);
                    }
                }

                // The event itself is also set to 0, so eventDataListener receives the same
                // success code the subclass callback gets.
                deleteIrKeyEvent.setResult(0);
                result = 0;
            }

            onDeleteIrKeyResult(mUid, reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteIrKeyEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // The failure event carries command 65 and the error as its result, with empty strings and
        // 0 in the remaining fields.
        EventBus.getDefault().post(new DeleteIrKeyEvent(65, serial, error, "", "", "", 0));
    }

    /**
     * 调用删除红外按钮回调
     *
     * @param uid     用户ID
     * @param serial  序号
     * @param result  结果，0成功
     */
    public abstract void onDeleteIrKeyResult(String uid, int serial, int result);

}
