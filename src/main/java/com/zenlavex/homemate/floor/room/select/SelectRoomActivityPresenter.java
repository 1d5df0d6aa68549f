/*
 * Works out which floors the room picker shows and which floor and room it preselects.
 * getAllFloors runs on the shared thread pool: it loads the current main user's floors, finds the
 * floor and room index of the room passed in and, if that room is not found, falls back to the
 * first floor that has non-default rooms. The result is packed into a Message and handed to a
 * main-looper Handler, which calls the view's onGetFloors, or onGetEmptyFloor when no floors came
 * back.
 */
package com.zenlavex.homemate.floor.room.select;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.room.manager.RoomManagerData;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivityPresenter implements SelectRoomContract.ActivityPresenter {

    /**
     * The only message code the handler handles.
     */
    private static final int WHAT_CALLBACK_FLOORS = 1;
    private SelectRoomContract.ActivityView mView;
    private Context mContext;

    private Handler mHandler;

    public SelectRoomActivityPresenter(Context context) {
        mContext = context;

        initHandler();
    }

    /**
     * Returns this so construction and view binding fit in one expression; mView stays null, and
     * results are silently dropped, until it is called.
     */
    public SelectRoomActivityPresenter addTaskListener(SelectRoomContract.ActivityView view) {
        mView = view;

        return this;
    }

    @Override
    public void getAllFloors(final Room selectedRoom) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Defaults kept when selectedRoom is null: first floor and no room selected.
                int selectedFloorIndex = 0;
                int selectedRoomIndex = -1;
                Room resultRoom = selectedRoom;
                String uid = UserCache.getCurrentMainUid(mContext);

                List<Floor> floors = new ArrayList<>();
                // With no main user id the floor list stays empty, and the view later gets
                // onGetEmptyFloor.
                if (!TextUtils.isEmpty(uid)) {
                    FloorDao floorDao = new FloorDao();
                    floors = floorDao.selAllFloors(UserCache.getCurrentMainUid(mContext));
                }

                RoomDao roomDao = new RoomDao();

                if (selectedRoom != null) {//如果房间不为空，则选中传过来的房间
                    //下面查找传过来的房间roomIndex,floorIndex，如果有一个不存在，则重新分配楼层房间。
                    int floorCount = floors.size();
                    String floorId = selectedRoom.getFloorId();
                    for (int i = 0; i < floorCount; i++) {
                        Floor floor = floors.get(i);
                        if (floor.getFloorId().equals(floorId)) {//找到楼层
                            selectedFloorIndex = i;
                            //接下来找到房间
                            String roomId = selectedRoom.getRoomId();
                            List<Room> rooms = roomDao.selRoomsByFloor(selectedRoom.getUid(), selectedRoom.getFloorId());

                            //过滤默认房间
                            rooms = RoomManagerData.filterDefaultRoom(floor.getUid(), rooms);
                            // The index is counted in the list after default rooms are removed,
                            // which is the list the fragment shows.
                            int roomCount = rooms.size();
                            for (int j = 0; j < roomCount; j++) {
                                Room room = rooms.get(j);
                                if (roomId.equals(room.getRoomId())) {//找到房间
                                    selectedRoomIndex = j;
                                    break;
                                }
                            }
                            // The search stops at the first matching floor even if the room is not
                            // in it, leaving selectedRoomIndex at -1.
                            break;
                        }
                    }

                    // Also reached when no floor id matched. Example: floors A and B, and the
                    // passed room in B no longer exists; if A has a non-default room, the result
                    // becomes floor 0, room 0, with that room as resultRoom. If no floor has
                    // rooms, the indices stay as they were and resultRoom stays the passed room.
                    if (selectedRoomIndex == -1) {
                        MyLogger.kLog().w("房间已被删除，重新分配楼层房间");
                        //重新分配
                        for (int i = 0; i < floorCount; i++) {
                            Floor floor = floors.get(i);
                            List<Room> rooms = roomDao.selRoomsByFloor(floor.getUid(), floor.getFloorId());

                            //过滤默认房间
                            rooms = RoomManagerData.filterDefaultRoom(floor.getUid(), rooms);
                            if (!rooms.isEmpty()) {//找到有房间的楼层，显示第一个房间
                                selectedFloorIndex = i;
                                selectedRoomIndex = 0;
                                resultRoom = rooms.get(0);
                                break;
                            }
                        }
                    }
                }

                refreshFloors(floors, resultRoom, selectedFloorIndex, selectedRoomIndex);
            }
        });
    }

    /**
     * Both indices travel in arg1 and arg2 and the room in the message's Bundle, so no shared
     * field is written from the pool thread.
     */
    private void refreshFloors(List<Floor> floors, Room selectedRoom, int selectedFloorIndex, int selectedRoomIndex) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(WHAT_CALLBACK_FLOORS);
            message.obj = floors;
            message.arg1 = selectedFloorIndex;
            message.arg2 = selectedRoomIndex;

            Bundle data = message.getData();
            data.putSerializable("room", selectedRoom);
            message.setData(data);

            mHandler.sendMessage(message);
        }
    }

    private void initHandler() {
        // Bound to the main looper, so the view callbacks run on the UI thread even though the
        // message is sent from a pool thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CALLBACK_FLOORS:
                        List<Floor> floors = (List<Floor>) msg.obj;
                        if (mView != null) {
                            // A null or empty list is reported as an empty floor set, never as
                            // onGetFloors.
                            if (floors != null && !floors.isEmpty()) {
                                int floorIndex = msg.arg1;
                                int roomIndex = msg.arg2;
                                Bundle bundle = msg.getData();
                                Room rooom = (Room) bundle.getSerializable("room");
                                mView.onGetFloors(floors, rooom, floorIndex, roomIndex);
                            } else {
                                mView.onGetEmptyFloor();
                            }
                        }
                        break;
                }
            }
        };
    }
}
