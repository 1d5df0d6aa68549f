/*
 * Keeps the in-memory floor list for the room manager screen, where each FloorItemModel holds a
 * floor, its rooms and an unfold flag. initRoomData reloads that list from RoomDataDao for a uid.
 * It makes sure a default room exists, hiding or inserting it according to
 * FloorAndRoomUtil.isShowDefaultRoom, and then reapplies the saved unfold flags.
 * itemShowStateHashMap remembers unfold flags by floor id across reloads: addFloor and unfoldFloor
 * write to it, and checkOpenStateList reads it back. The static helpers apply the same
 * default-room filtering to plain room lists.
 */
package com.zenlavex.homemate.floor.room.manager;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomManagerData {
    /**
     * Replaced as a whole by initRoomData and setFloorItemModels, so a caller that kept the old
     * list reference does not see later reloads.
     */
    private List<FloorItemModel> mFloorItemModels;
    /**
     * Unfold flag per floor id; it outlives reloads of mFloorItemModels and is what
     * checkOpenStateList uses to override the flags loaded from storage.
     */
    private HashMap<String, Boolean> itemShowStateHashMap;
    private RoomDataDao mRoomDataDao;

    public RoomManagerData() {
        mFloorItemModels = new ArrayList<>();
        itemShowStateHashMap = new HashMap<>();
        mRoomDataDao = new RoomDataDao();
    }

    /**
     * Clears only the remembered unfold flags; the floor models keep their current unfold values.
     */
    public void resetData() {
        if (itemShowStateHashMap != null) {
            itemShowStateHashMap.clear();
        }
    }

    /**
     * Reload order matters: the list is replaced first, the default room is found or created next,
     * and only then are the remembered unfold flags reapplied.
     */
    public void initRoomData(String uid) {
        mFloorItemModels = mRoomDataDao.selFloorRoomData(uid);

        // 过滤“默认房间”
        boolean existDefaultRoom = false;  //是否存在默认房间了
        if (!mFloorItemModels.isEmpty()) {
            boolean showDefaultRoom = FloorAndRoomUtil.isShowDefaultRoom();// 是否需要显示默认房间
            Room defaultRoom = null;
            // The search stops at the first default room found on any floor. The removal inside
            // the for-each is followed at once by break, so the iterator is never advanced over
            // the changed list.
            for (FloorItemModel floorItemModel : mFloorItemModels) {
                List<Room> rooms = floorItemModel.getRooms();
                for (Room room : rooms) {
                    if (FloorAndRoomUtil.isDefaultRoom(room)) {
                        defaultRoom = room;
                        existDefaultRoom = true;
                        if (!showDefaultRoom) {
                            rooms.remove(room);
                        }
                        break;
                    }
                }
                if (existDefaultRoom) {
                    break;
                }
            }
            // 不存在默认房间的话，添加一个默认房间
            if (!existDefaultRoom) {
                // The new default room is attached to the first floor in loaded order and saved
                // through RoomDao.updateRooms, so later loads find it in storage even while it
                // stays hidden.
                FloorItemModel fItemModel = mFloorItemModels.get(0);
                Floor floor = fItemModel.floor;
                if (floor != null) {
                    defaultRoom = FloorAndRoomUtil.getDefaultRoom(ViHomeApplication.getContext(), uid,
                            floor.getFloorId());
                    List<Room> rooms = new ArrayList<>();
                    rooms.add(defaultRoom);
                    new RoomDao().updateRooms(rooms);
                    if (showDefaultRoom) {
                        fItemModel.getRooms().add(0, defaultRoom);
                    }
                }
            }
            // Floors with an entry in the map take the remembered flag; floors with no entry keep
            // the flag the DAO returned.
            checkOpenStateList();
            return;
        }
        // An empty load gets one synthetic unfolded floor that holds only the default room; this
        // path does not call checkOpenStateList.
        mFloorItemModels.add(getDefaultFloor(uid));
    }

    private FloorItemModel getDefaultFloor(String uid) {
        FloorItemModel item = new FloorItemModel();
        item.unfold = true;
        item.floor = FloorAndRoomUtil.getDefaultFloor(ViHomeApplication.getContext(), uid);
        List<Room> rooms = new ArrayList<>();
        // The room's floor id is the literal "floor_id_default", not read from the floor built
        // just above.
        rooms.add(FloorAndRoomUtil.getDefaultRoom(ViHomeApplication.getContext(), uid, "floor_id_default"));
        item.setRooms(rooms);
        return item;
    }

    /**
     * Returns the answer of the first model whose floor id equals the given floor's; false when
     * floor is null or no model matches.
     */
    public boolean containDefaultRoom(Floor floor) {
        if (floor != null) {
            for (int fi = 0; fi < mFloorItemModels.size(); fi++) {
                FloorItemModel item = mFloorItemModels.get(fi);
                if (item.floor != null && item.floor.getFloorId().equals(floor.getFloorId())) {
                    return item.containDefaultRoom();
                }
            }
        }
        return false;
    }

    /**
     * Reloads everything for the floor's uid, then leaves only the added floor unfolded.
     */
    public void addFloor(Floor floor) {
        if (floor != null) {
            initRoomData(floor.getUid());
            resetAddFloorListState(floor);
        }
    }

    /**
     * Rebuilds the unfold map from scratch. For example, floors A, B and C with B just added give
     * A=false, B=true and C=false, both on the models and in the map. addFloor must be non-null
     * because its id is read for every model.
     */
    public void resetAddFloorListState(Floor addFloor) {
        resetData();
        //rebuild data which has this floor
        if (mFloorItemModels != null && mFloorItemModels.size() > 0) {
            for (FloorItemModel floorItemModel : mFloorItemModels) {
                if (floorItemModel != null && floorItemModel.floor != null) {
                    String floorId = floorItemModel.floor.getFloorId();
                    if (addFloor.getFloorId().equals(floorId)) {
                        floorItemModel.unfold = true;
                        itemShowStateHashMap.put(floorId, true);
                    } else {
                        floorItemModel.unfold = false;
                        itemShowStateHashMap.put(floorId, false);
                    }
                }
            }
        }
    }

    public void checkOpenStateList() {
        if (mFloorItemModels != null && mFloorItemModels.size() > 0) {
            for (FloorItemModel floorItemModel : mFloorItemModels) {
                if (floorItemModel != null && floorItemModel.floor != null) {
                    String floorId = floorItemModel.floor.getFloorId();
                    if (itemShowStateHashMap.containsKey(floorId)) {
                        floorItemModel.unfold = itemShowStateHashMap.get(floorId);
                    }
                }
            }
        }
    }

    /**
     * Updates every model whose floor id matches and records the flag, so it survives the next
     * initRoomData.
     */
    public void unfoldFloor(String floorId, boolean unfold) {
        if (mFloorItemModels != null && !mFloorItemModels.isEmpty()) {
            for (FloorItemModel floorItemModel : mFloorItemModels) {
                if (floorItemModel != null && floorItemModel.floor != null &&
                        floorItemModel.floor.getFloorId().equals(floorId)) {
                    floorItemModel.unfold = unfold;
                    itemShowStateHashMap.put(floorId, unfold);
                }
            }
        }
    }

    /**
     * floorId is only checked for emptiness. The list is rebuilt by reloading all data for the
     * current main uid from UserCache, so the floor disappears only if storage no longer returns
     * it.
     */
    public void removeFloor(String floorId) {
        if (TextUtils.isEmpty(floorId)) {
            MyLogger.kLog().e("Could not remove floor because floorId is null");
            return;
        }
        initRoomData(UserCache.getCurrentMainUid(ViHomeApplication.getContext()));
    }

    /**
     * The new floor id is saved through RoomDao only when the first floor is non-null, but the
     * room is always put at index 0 of that floor's in-memory list.
     */
    private void moveDefaultToNextFloor(Room room) {
        List<FloorItemModel> floorItemModels = getFloorItemModels();
        if (room != null && floorItemModels != null && !floorItemModels.isEmpty()) {
            // 将默认房间移动到第一层
            FloorItemModel firstFloorModel = floorItemModels.get(0);
            Floor f1 = firstFloorModel.floor;
            if (f1 != null) {
                room.setFloorId(f1.getFloorId());
                new RoomDao().updRoom(room);
            }
            List<Room> f1Rooms = firstFloorModel.getRooms();
            f1Rooms.add(0, room);
        }
    }

    /**
     * Returns the model whose room list lost the room, or null for an empty id or no match. Only
     * the first matching room is removed, and break after remove keeps the for-each iterator off
     * the changed list.
     */
    public FloorItemModel removeRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        for (FloorItemModel floorItemModel : mFloorItemModels) {
            boolean findRoom = false;
            List<Room> rooms = floorItemModel.getRooms();
            if (rooms != null && !rooms.isEmpty()) {
                for (Room room : rooms) {
                    if (roomId.equals(room.getRoomId())) {
                        rooms.remove(room);
                        findRoom = true;
                        break;
                    }
                }
            }
            if (findRoom) {
                return floorItemModel;
            }
        }
        return null;
    }

    public void setFloorItemModels(List<FloorItemModel> floorItemModels) {
        this.mFloorItemModels = floorItemModels;
    }

    public List<FloorItemModel> getFloorItemModels() {
        return mFloorItemModels;
    }

    /**
     * 过滤当前登录账号下的默认房间信息
     *
     * @param rooms 房间列表
     * @return 返回过滤后的房间列表，如果不显示默认房间则将其移除
     */
    public static List<Room> filterDefaultRoom(String uid, List<Room> rooms) {
        MyLogger.kLog().d("uid:" + uid + ",rooms:" + rooms);
        if (rooms != null && !rooms.isEmpty()) {
            // The list is changed in place and the same reference is returned; a null or empty
            // list comes back unchanged.
            String defaultRoomId = RoomTool.getDefaultRoomId(uid);
            for (Room room : rooms) {
                if (defaultRoomId.equals(room.getRoomId())) {
                    if (!FloorAndRoomUtil.isShowDefaultRoom()) {
                        rooms.remove(room);
                    }
                    break;
                }
            }
        }
        return rooms;
    }

    public static void initDefaultRoom(String uid) {
        RoomDao ro = new RoomDao();
        // When no stored default room exists for uid, one is built with the floor id "emptyFloor".
        Room room = ro.selRoom(uid, RoomTool.getDefaultRoomId(uid));
        if (room == null) {
            // 没有“默认房间”时，生成默认房间
            room = FloorAndRoomUtil.getDefaultRoom(ViHomeApplication.getContext(), uid, "emptyFloor");
        }
        FloorDao fl = new FloorDao();
        fl.selAllFloors(uid);
    }
}
