/*
 * Adds a room through an asynchronous request and stores the created room locally. Each send
 * records its serial and uid in mSerialToUids. The AddRoomEvent handler uses that map to ignore
 * replies it has no record of and removes the entry. On success it assigns the next sequence
 * number and saves the room before calling onAddRoomResult. Send failures are posted as
 * AddRoomEvent with command code 8, so they follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class AddRoom extends BaseRequest {
    private static final String TAG = AddRoom.class.getSimpleName();
    private Context mContext;
    /**
     * The Room last passed to addRoom, whose image URL fills in when the reply lacks one. Calling
     * startAddRoom directly leaves it unchanged.
     */
    private Room mRoom;
    /**
     * Maps each sent command's serial to its room uid. An entry is removed once its reply is
     * handled.
     */
    private Map<Integer, String> mSerialToUids = new HashMap<>();

    public AddRoom(Context context) {
        mContext = context;
        mSerialToUids.clear();
    }

    public void addRoom(Room room) {
        if (room == null) {
            throw new NullPointerException("Room is null");
        }
        mRoom = room;
        // The current user name comes from UserCache, not from the Room.
        startAddRoom(UserCache.getCurrentUserName(mContext), room.getUid(),
                room.getRoomName(), room.getFloorId(), room.getRoomType());
    }

    public void startAddRoom(String userName, String uid, String roomName,
                             String floorId, int type) {
        Command cmd = CmdManage.addRoomCmd(mContext, uid, userName,
                roomName, floorId, type);
        int serial = cmd.getSerial();
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, cmd);
    }
    public void startAddRoom(String userName, String uid, String roomName,
                             String floorId) {
        // Same as the five-argument form, with room type 0.
        Command cmd = CmdManage.addRoomCmd(mContext, uid, userName,
                roomName, floorId, 0);
        int serial = cmd.getSerial();
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, cmd);
    }
    public void stopAddRoom() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddRoomEvent event) {
        int reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != 8) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        // A reply without a recorded serial, or with an empty uid, ends here without calling
        // onAddRoomResult. In the empty-uid case the map entry stays.
        if (!mSerialToUids.containsKey(reSerial)) {
            return;
        }
        String uid = mSerialToUids.get(reSerial);
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        Room room = event.getRoom();
        mSerialToUids.remove(reSerial);

        if (event.getResult() == 0) {

            RoomDao roomDao = new RoomDao();

            // The new room goes after the others stored for its uid: if the largest stored
            // sequence is 4, the room gets 5.
            room.setSequence(roomDao.selHubRoomMaxSequence(room.getUid()) + 1);

            // A missing image URL, either null or the literal string "null", is replaced with the
            // one from mRoom.
            if (mRoom != null && (room.getImgUrl() == null || "null".equals(room.getImgUrl()))) {
                room.setImgUrl(mRoom.getImgUrl());
            }
            roomDao.insRoom(room);

        }

        onAddRoomResult(room, event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onAddRoomResult(Room room, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // 把房间重名错误码转换为本地错误码
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = 272;
        }
        AddRoomEvent event = new AddRoomEvent(8, serial, errorCode, null);
        EventBus.getDefault().post(event);
    }
}
