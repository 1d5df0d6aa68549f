/*
 * Sends a delete-room command and, when a matching reply arrives, removes the room locally and
 * calls back to the subclass. startDeleteRoom keeps the uid and room id in fields that
 * onEventMainThread later uses for both the database delete and the callback, so one instance
 * tracks one room at a time. stopDeleteRoom ends a pending request, and onAsyncException posts a
 * failure event into the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除房间
 */
public abstract class DeleteRoom extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteRoom.class.getSimpleName();

    private String mUid;
    private String mRoomId;
    private Context mContext;


    public DeleteRoom(Context context) {
        mContext = context;
    }

    /**
     * 开始删除房间
     *
     * @param uid    用户ID.
     * @param roomId 房间ID.
     */
    public void startDeleteRoom(String token, String uid, String roomId) {
        mUid = uid;
        // The stored room id, not any id in the reply, is what the handler deletes and reports.
        mRoomId = roomId;
        Command command = CmdManage.deleteRoomCmd(mContext, uid, token, roomId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止删除房间
     */
    public void stopDeleteRoom() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(DeleteRoomEvent deleteRoomEvent) {
        int reSerial = deleteRoomEvent.getSerial();
        if (needProcess(reSerial) &&
                deleteRoomEvent.getCmd() == 13) {
            // 反注册EventBus
            unregisterEvent(this);
            // If isUpdateData returns true, handling stops after unregistering, before
            // stopRequest, and without a callback.
            if (isUpdateData(reSerial, deleteRoomEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            int result = deleteRoomEvent.getResult();
            // Both 0 and 26 delete the stored room id, and 26 is reported as 0; any other code
            // leaves the table alone and is passed through.
            if (result == 0) {
                new RoomDao().delRoom(mRoomId);
            }else if(result==26){
                new RoomDao().delRoom(mRoomId);
                result=0;
            }
            onDeleteRoomResult(mUid, mRoomId, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteRoomEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Posts command 13 with the error as its result and an empty string as the last argument;
        // the handler does not read an id from it because it uses mRoomId.
        EventBus.getDefault().post(new DeleteRoomEvent(13, serial, error, ""));
    }

    /**
     * 调用删除房间回调
     *
     * @param uid    用户ID
     * @param roomId 房间ID
     * @param result 结果，0成功
     */
    public abstract void onDeleteRoomResult(String uid, String roomId, int result);

}
