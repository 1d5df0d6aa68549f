/*
 * Chooses which room the home screen shows for the current main uid and passes the choice to the
 * view. initRoom reads floors and rooms from the DAOs and first makes sure a default room record
 * exists on the first floor. It then prefers the room id cached from last time and otherwise falls
 * back to the first floor that has non-default rooms. On that path the results reach the view
 * through a main-looper Handler, so onRoomInit and onSwitchRoom run on the main thread. The rooms
 * field is written by that handler and by selectRoom, and switchRoom(int), modifyRoom and
 * canSwitchRoom read it, so they act on a list only after one of those has run.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.room.manager.RoomManagerData;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomPresenter implements HomeRoomContract.Presenter {

    private HomeRoomContract.IRoomView iRoomView;
    private Context context;
    private RoomDao mRoomDao;
    /**
     * List the view is currently showing; null until a WHAT_INIT_ROOMS message is handled or
     * selectRoom is called.
     */
    private List<Room> rooms;
    private Handler mHandler = null;
    /**
     * Message codes for the handler: one delivers a room list with its selected room, the other a
     * single room to switch to.
     */
    private static final int WHAT_INIT_ROOMS = 1;
    private static final int WHAT_SWITCH_ROOM = 2;

    public HomeRoomPresenter(HomeRoomContract.IRoomView iRoomView, Context context) {
        this.iRoomView = iRoomView;
        this.context = context;
        mRoomDao = new RoomDao();
        // The handler is built here so that refreshRooms and the private switchRoom have a target;
        // both skip silently when it is null.
        initHandler();
    }

    /**
     * Picks the room in three tiers. With no main uid, a placeholder default room is sent at index
     * 0. Next, a cached last room is used if it still exists and is either not the default room or
     * default rooms are shown; it opens within its own floor's list. Otherwise the first floor
     * with a non-empty filtered list supplies room 0, and if none does, a default room is sent
     * with index -1.
     */
    @Override
    public void initRoom() {
        long start = System.currentTimeMillis();
        String uid = UserCache.getCurrentMainUid(context);
        List<Room> roomList = new ArrayList<>();
        MyLogger.kLog().d("Start to init " + uid + "'s rooms");
        // With no uid nothing is read from the DAOs and nothing is saved to RoomCache; the
        // placeholder gets empty uid and floor id.
        if (TextUtils.isEmpty(uid)) {
            Room room = FloorAndRoomUtil.getDefaultRoom(context, "", "");
            roomList.add(room);
            refreshRooms(roomList, room, 0);
            switchRoom(room, 0);
            MyLogger.kLog().e("User doesn't have any room.");
            MyLogger.kLog().i("Init room cost " + (System.currentTimeMillis() - start) + "ms");
            return;
        }
        FloorDao floorDao = new FloorDao();
        // Floors are loaded before setDefaultRoom, which needs the first floor to place the
        // default room, and before the cache lookup so that a moved default room is already
        // stored.
        List<Floor> floors = floorDao.selAllFloors(uid);
        //检测默认房间
        setDefaultRoom(uid, floors);
        String lastRoomId = RoomCache.getRoom(context, uid);
        MyLogger.kLog().d("lastRoomId:" + lastRoomId);
        if (!TextUtils.isEmpty(lastRoomId)) {
            Room nRoom = null;
            nRoom = mRoomDao.selRoom(uid, lastRoomId);
            if (nRoom != null && (!RoomTool.isDefaultRoom(nRoom) || FloorAndRoomUtil.isShowDefaultRoom())) {//上次使用过的房间不是默认房间或者显示默认房间
                // The list is the cached room's own floor, minus default rooms.
                List<Room> newRoom = RoomManagerData.filterDefaultRoom(uid, mRoomDao.selRoomsByFloor(uid, nRoom.getFloorId()));//背景排序不取默认房间
                int showPos = 0;
                // Finds the cached room's index, for example "r3" in [r1, r2, r3] gives showPos 2.
                // If no entry matches, showPos stays 0 while nRoom is still passed as the selected
                // room.
                for (int i = 0, size = newRoom.size(); i < size; i++) {
                    Room room = newRoom.get(i);
                    if (lastRoomId.equals(room.getRoomId())) {
                        showPos = i;
                        break;
                    }
                }
                refreshRooms(newRoom, nRoom, showPos);
                switchRoom(nRoom, showPos);

                MyLogger.kLog().i("Init room cost " + (System.currentTimeMillis() - start) + "ms");
                return;
            }
        }
        int size = floors.size();
        MyLogger.kLog().w("获取不到上次房间信息，重新设置默认房间.floors:" + floors);
        // Floors are tried in DAO order, and the first floor with any non-default room wins; its
        // first room id is cached under that floor's uid.
        for (int i = 0; i < size; i++) {
            Floor floor = floors.get(i);
            List<Room> tmpRooms = RoomManagerData.filterDefaultRoom(uid, mRoomDao.selRoomsByFloor(floor.getUid(), floor.getFloorId()));//背景排序不取默认房间
            if (!tmpRooms.isEmpty()) {
                roomList = tmpRooms;
                RoomCache.saveRoom(context, floor.getUid(), roomList.get(0).getRoomId());
                break;
            }
        }
        if (!roomList.isEmpty()) {
            Room room = roomList.get(0);
            MyLogger.kLog().d("room:" + room);
            refreshRooms(roomList, room, 0);
            switchRoom(room, 0);
            RoomCache.saveRoom(context, room.getUid(), room.getRoomId());
        } else {
            MyLogger.kLog().e("没有楼层房间");
            Room room = FloorAndRoomUtil.getDefaultRoom(context, uid, "emptyFloor");
            roomList.add(room);
            // Index -1 tells the view there is no real selection, so no switch message is sent.
            // The cache still records the default room id, so the next initRoom can find it.
            refreshRooms(roomList, room, -1);
            RoomCache.saveRoom(context, uid, FloorAndRoomUtil.getDefaultRoomId(uid));
        }
        MyLogger.kLog().d("Init room cost " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Makes sure the default room record exists and sits on the first floor. If it is missing, one
     * is created on floors.get(0), or on getDefaultFloor's id when there are no floors. If it
     * exists, it is moved to "floor_id_default" or to the first floor with sequence 0, its image
     * url is reset from RoomCache for the current user id, and it is written back.
     */
    private void setDefaultRoom(String uid, List<Floor> floors) {
        String defaultRoomId = FloorAndRoomUtil.getDefaultRoomId(uid);
        // 检测是否存在默认房间
        Room room = mRoomDao.selRoom(uid, defaultRoomId);
        // 不存在默认房间，添加
        if (room == null) {
            String floorId = FloorAndRoomUtil.getDefaultFloor(context, uid).getFloorId();
            Room defaultRoom = !floors.isEmpty() ? FloorAndRoomUtil.getDefaultRoom(context, uid, floors.get(0).getFloorId()) : FloorAndRoomUtil.getDefaultRoom(context, uid, floorId);
            MyLogger.kLog().w("设置默认房间" + defaultRoom);
            List<Room> rooms = new ArrayList<>();
            rooms.add(defaultRoom);
            mRoomDao.updateRooms(rooms);
        } else {
            String vFloorId = room.getFloorId();
            if (floors.isEmpty()) {
                room.setFloorId("floor_id_default");
                room.setSequence(0);
            } else {
                Floor floor = floors.get(0);
                // Already on the first floor: returning here skips the database write and the
                // image reset on every initRoom.
                if (vFloorId.equals(floor.getFloorId())) {
                    return;
                }
                room.setFloorId(floor.getFloorId());
                room.setSequence(0);
            }
            String userId = UserCache.getCurrentUserId(context);
            room.setImgUrl(RoomCache.getDefaultRoomImgUrl(context, userId));
            MyLogger.kLog().w("重新设置默认房间" + room);
            mRoomDao.updRoom(room);
        }
    }

    /**
     * Saves the room as last used and calls the view directly on the caller's thread, unlike the
     * private overload, which posts through the handler. It does nothing when rooms is null or
     * position is at or past its size.
     */
    @Override
    public void switchRoom(int position) {
        if (rooms != null && position < rooms.size()) {
            Room room = rooms.get(position);
            MyLogger.kLog().d("Save last room " + room);
            RoomCache.saveRoom(context, room.getUid(), room.getRoomId());
            iRoomView.onSwitchRoom(room, position);
        }
    }

    /**
     * currentRoomIndex must be valid, because rooms.get runs before any check. The view gets
     * onRoomInit first, then switchRoom(int) saves the room to RoomCache and reports the switch.
     */
    public void selectRoom(List<Room> rooms, int currentRoomIndex) {
        this.rooms = rooms;
        iRoomView.onRoomInit(rooms, rooms.get(currentRoomIndex), currentRoomIndex);
        switchRoom(currentRoomIndex);
    }


    @Override
    public void modifyRoom(Room room, int currentRoomIndex) {
        // Replaces the entry in place and tells the view. Needs rooms to be loaded already.
        rooms.set(currentRoomIndex, room);
        iRoomView.onModifyRoom(room, currentRoomIndex);
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Example: 2 floors gives true whatever rooms holds. 1 floor with 3 loaded rooms gives true. 1
     * floor with 1 room, or with rooms still null, gives false, and so do 0 floors.
     */
    public boolean canSwitchRoom() {
        FloorDao floorDao = new FloorDao();
        String uid = UserCache.getCurrentMainUid(context);
        //楼层个数 > 1|楼层个数 内有房间数 > 1
        int floorCount = floorDao.selHubFloorCount(uid);
        return floorCount > 1 || (floorCount == 1 && (rooms != null && rooms.size() > 1));
    }

    /**
     * The list travels in msg.obj by reference, and the selected room travels in the Bundle as a
     * Serializable under "room"; the handler reads both back from the same keys.
     */
    private void refreshRooms(List<Room> rooms, Room room, int currentRoomIndex) {
        if (null != mHandler) {
            Message message = mHandler.obtainMessage(WHAT_INIT_ROOMS);
            message.obj = rooms;
            message.arg1 = currentRoomIndex;
            Bundle bundle = message.getData();
            bundle.putSerializable("room", room);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    private void switchRoom(Room room, int currentRoomIndex) {
        if (null != mHandler) {
            Message message = mHandler.obtainMessage(WHAT_SWITCH_ROOM);
            message.obj = room;
            message.arg1 = currentRoomIndex;

            mHandler.sendMessage(message);
        }
    }

    private void initHandler() {
        // Bound to the main looper, so callbacks reach the view on the UI thread whichever thread
        // initRoom ran on.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INIT_ROOMS:
                        MyLogger.kLog().d("callback init rooms");
                        if (iRoomView != null) {
                            // The field is replaced here, so later switchRoom(int) and
                            // canSwitchRoom calls see the list just delivered.
                            rooms = (List<Room>) msg.obj;
                            int currentRoomIndex = msg.arg1;
                            Room room = (Room) msg.getData().getSerializable("room");
                            iRoomView.onRoomInit(rooms, room, currentRoomIndex);
                        }
                        break;
                    case WHAT_SWITCH_ROOM:
                        MyLogger.kLog().d("callback switch room");
                        if (iRoomView != null) {
                            Room room = (Room) msg.obj;
                            int currentRoomIndex = msg.arg1;
                            iRoomView.onSwitchRoom(room, currentRoomIndex);
                        }
                        break;
                }
            }
        };
    }
}
