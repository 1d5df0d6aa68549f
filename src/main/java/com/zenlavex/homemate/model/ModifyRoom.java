/*
 * Renames a room, with its floor and room type, and stores the room returned in the reply.
 * modifyRoom(Room) keeps the Room and forwards its fields, and the five-argument startModifyRoom
 * uses room type 0. The reply is a ModifyRoomEvent with command 10, and async failures are posted
 * as that event with no room. stopModify cancels the request and stops listening.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 修改房间名称
 */

public abstract class ModifyRoom extends BaseRequest {
    private static final String TAG = "ModifyRoom";
    private Context mContext;
    /*网关的uid*/
    private String mUid;
    /**
     * Set only by modifyRoom(Room); calling startModifyRoom directly leaves whatever Room an
     * earlier modifyRoom call stored.
     */
    private Room room;

    public ModifyRoom(Context context) {
        mContext = context;
    }

    /**
     * 修改房间名称
     *
     * @param room
     */
    public void modifyRoom(Room room) {
        this.room = room;
        startModifyRoom(room.getUserName(), room.getUid(), room.getRoomId(), room.getRoomName(), room.getFloorId(),room.getRoomType());
    }

    /**
     * 修改房间名称
     *
     * @param userName 用户名
     * @param uid      网关uid
     * @param roomId   需要修改的房间ID
     * @param roomName 需要修改的房间名
     */
    public void startModifyRoom(String userName, String uid, String roomId, String roomName, String floorId, int roomType) {
        mUid = uid;
        Command command = CmdManage.modifyRoomCmd(mContext, uid, userName, roomId, roomName, floorId, roomType);
        doRequestAsync(mContext, this, command);
    }

    public void startModifyRoom(String userName, String uid, String roomId, String roomName, String floorId) {
        startModifyRoom(userName, uid, roomId, roomName,floorId, 0);
    }

    /**
     * 停止修改房间名称的请求并注销事件监听.
     */
    public void stopModify() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * ModifyRoomEvent
     */
    public final void onEventMainThread(ModifyRoomEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 10) {
            unregisterEvent(this);
            // A true result ends the handler here, after unregistering but before stopRequest,
            // storage and the callbacks.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                RoomDao roomDao = new RoomDao();
                Room roomTemp = event.getRoom();
                if (room != null) {
                    // The image url comes from the Room given to modifyRoom and replaces whatever
                    // the event's room held before it is saved.
                    roomTemp.setImgUrl(room.getImgUrl());
                }
                roomDao.updRoom(event.getRoom());
            }
            // The uid reported is the one kept at start, not one from the event.
            onModifyRoomResult(mUid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyRoomEvent(10, serial, result, null));
    }

    /**
     * 修改房间名称的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifyRoomResult(String uid, int serial, int result);
}
