/*
 * Sends one command that creates several floors with their rooms, then rebuilds the local rows
 * from the JSON payload of a successful reply. Each entry in floorList is parsed into a Floor and
 * inserted, and then each entry in that floor's roomList is parsed into a Room and inserted. The
 * uid used for parsing and for the callback comes from the payload when the result is 0, and
 * otherwise from the uid saved at the start. Replies and the failure event posted by
 * onAsyncException share command code 52.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddFloorAndRoomEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加楼层和房间。
 */
public abstract class AddFloorAndRoom extends BaseRequest {

    private static final String TAG = AddFloorAndRoom.class.getSimpleName();
    private Context mContext;
    private String mUid;

    public AddFloorAndRoom(Context context) {
        mContext = context;
    }

    /**
     * 添加楼层和房间
     *
     * @param userName     用户账号
     * @param uid          用户ID
     * @param floorAndRoom 需要添加的楼层及其房间的信息
     */
    public void startAddFloorAndRoom(String userName, String uid, ArrayList<HashMap<Floor, List<Room>>> floorAndRoom) {
        // Saved as the fallback uid for the callback when the reply is not a success.
        mUid = uid;
        Command cmd = CmdManage.addFloorAndRoomCmd(mContext, uid, userName, floorAndRoom);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(AddFloorAndRoomEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 52) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            // Starts as the request uid and is replaced by the payload's uid only after a zero
            // result.
            String uid = this.mUid;
            try {
                if (event.getResult() == 0) {
                    JSONObject jsonObject = event.getPayloadJsonObject();
                    uid = jsonObject.getString("uid");
                    // floorList is optional. Without it nothing is inserted, but a zero result is
                    // still reported to the callbacks.
                    boolean floor = jsonObject.has("floorList");
                    if (floor) {
                        // insert floor and room data into database
                        String floorList = jsonObject.getString("floorList");
                        JSONArray jsonArray = new JSONArray(floorList);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject floorObj = (JSONObject) jsonArray.get(i);
                                // Each floor is inserted before its rooms are read. Every floor
                                // object must have a roomList, or getString throws a
                                // JSONException.
                                Floor floor1 = ParseTableData.parseFloor(uid, floorObj);
                                FloorDao floorDao = new FloorDao();
                                floorDao.insFloor(floor1);
                                String roomStr = floorObj.getString("roomList");
                                JSONArray roomArray = new JSONArray(roomStr);
                                if (roomArray.length() > 0) {
                                    for (int j = 0; j < roomArray.length(); j++) {
                                        JSONObject roomObj = (JSONObject) roomArray.get(j);
                                        Room room = ParseTableData.parseRoom(uid, roomObj);
                                        RoomDao roomDao = new RoomDao();
                                        roomDao.insRoom(room);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // After a JSONException, any floors and rooms inserted before the error stay in
                // the database. The callbacks below still run with the reply's result code.
                e.printStackTrace();
            }
            onAddFloorAndRoomResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int esn, int result) {
        if (result == ErrorCode.TIMEOUT) {
            // A timeout is reported as 287. Other codes pass through unchanged.
            result = 287;
        }
        EventBus.getDefault().post(new AddFloorAndRoomEvent(52, esn, result, null));
    }

    /**
     * 返回添加楼层和房间的结果。
     *
     * @param uid    用户ID
     * @param esn    消息序列号
     * @param result 0成功
     */
    public abstract void onAddFloorAndRoomResult(String uid, int esn, int result);

}
