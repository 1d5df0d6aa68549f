/*
 * Sends a delete-floor command and turns the matching reply event into a local floor delete plus a
 * callback to the subclass. startDeleteFloor stores the uid and floor id in fields, builds the
 * command through CmdManage and passes it to doRequestAsync. The reply arrives through EventBus in
 * onEventMainThread, and onAsyncException turns an async failure into the same event type so both
 * outcomes take one path. Because mUid and mFloorId hold one request at a time, a second start
 * before the reply changes the ids the callback reports.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除楼层
 */
public abstract class DeleteFloor extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteFloor.class.getSimpleName();

    private String mUid;
    private String mFloorId;
    private Context mContext;


    public DeleteFloor(Context context) {
        mContext = context;
    }

    /**
     * 开始删除楼层
     *
     * @param uid     用户ID.
     * @param floorId 楼层ID.
     */
    public void startDeleteFloor(String token, String uid, String floorId) {
        mUid = uid;
        mFloorId = floorId;
        Command command = CmdManage.deleteFloorCmd(mContext, uid, token, floorId);
        doRequestAsync(mContext, this, command);
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(DeleteFloorEvent deleteFloorEvent) {
        int reSerial = deleteFloorEvent.getSerial();
        // Only a reply whose serial passes needProcess and whose command code is 12 is handled;
        // anything else is only logged along with the serials this object is waiting for.
        if (needProcess(reSerial) &&
                deleteFloorEvent.getCmd() == 12) {
            // 反注册EventBus
            unregisterEvent(this);

            // When isUpdateData returns true for this serial and result, handling ends here, after
            // unregistering but before stopRequest, and no callback fires.
            if (isUpdateData(reSerial, deleteFloorEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            int result = deleteFloorEvent.getResult();
            // Result 0 deletes the floor id carried by the event, while 26 deletes the id stored
            // at start and is reported as 0, so the subclass sees both as success; any other code
            // leaves the database untouched and is passed through.
            if (result == 0) {
                FloorDao floorDao = new FloorDao();
                floorDao.delFloorByUidAndFloorId(deleteFloorEvent.getFloorId());
            } else if (result == 26) {
                FloorDao floorDao = new FloorDao();
                floorDao.delFloorByUidAndFloorId(mFloorId);
                result = 0;
            }
            onDeleteFloorResult(mUid, reSerial, result, mFloorId);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteFloorEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Posts a reply with command 12, the failed serial and the error as its result, so
        // onEventMainThread reports the failure through the normal path; the uid argument is not
        // used.
        EventBus.getDefault().post(new DeleteFloorEvent(12, serial, error, null));
    }

    /**
     * 调用删除楼层回调
     *
     * @param uid     用户ID
     * @param serial  序号
     * @param result  结果，0成功
     * @param floorId 楼层ID
     */
    public abstract void onDeleteFloorResult(String uid, int serial, int result, String floorId);

}
