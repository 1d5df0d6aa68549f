package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.util.RoomTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors and rooms of a home that the room picker offers, and which floor and room are
 * chosen. Only floors and rooms that hold devices are offered unless showRoomNoHasDevices; the
 * default room is offered when showDefaultRoom. "allRoom" stands for every room, and the floor
 * "emptyFloor" for every floor. Browsing a floor (selectFloor) doesn't change the chosen room;
 * correctSelectedRoom goes back to the chosen room's floor.
 */
public abstract class SelectRoom {

    private static final String ALL_ROOM = "allRoom";
    private static final String ALL_FLOOR = "emptyFloor";

    private final Context mContext;
    private final String mUid;
    private final boolean mShowDefaultRoom;
    private final boolean mShowRoomNoHasDevices;
    private final FloorDao mFloorDao = new FloorDao();
    private final RoomDao mRoomDao = new RoomDao();
    private List<Floor> mFloors = new ArrayList<Floor>();
    private String mSelectedFloorId;
    private String mSelectedRoomId;

    public SelectRoom(Context context, String uid, boolean showDefaultRoom, boolean showRoomNoHasDevices) {
        mContext = context;
        mUid = uid;
        mShowDefaultRoom = showDefaultRoom;
        mShowRoomNoHasDevices = showRoomNoHasDevices;
    }

    /**
     * Loads the floors and chooses the given room; a room that no longer exists falls back to the
     * first room offered.
     */
    public void init(String roomId) {
        List<Floor> floors = mShowRoomNoHasDevices ? mFloorDao.selAllFloors(mUid) : mFloorDao.selFloorsHasDevices(mUid);
        mFloors = floors != null ? new ArrayList<Floor>(floors) : new ArrayList<Floor>();
        if (ALL_ROOM.equals(roomId)) {
            mSelectedRoomId = ALL_ROOM;
            mSelectedFloorId = ALL_FLOOR;
            return;
        }
        Room room = TextUtils.isEmpty(roomId) ? null : mRoomDao.selRoom(mUid, roomId);
        if (room != null && isOffered(room)) {
            mSelectedRoomId = room.getRoomId();
            mSelectedFloorId = room.getFloorId();
            return;
        }
        mSelectedRoomId = null;
        mSelectedFloorId = mFloors.isEmpty() ? null : mFloors.get(0).getFloorId();
        List<Room> rooms = getRooms(ALL_FLOOR);
        if (!rooms.isEmpty()) {
            mSelectedRoomId = rooms.get(0).getRoomId();
            mSelectedFloorId = rooms.get(0).getFloorId();
        }
    }

    private boolean isOffered(Room room) {
        if (RoomTool.isDefaultRoom(mUid, room.getRoomId()) && !mShowDefaultRoom) {
            return false;
        }
        for (Room offered : roomsOfFloor(room.getFloorId())) {
            if (offered.getRoomId().equals(room.getRoomId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnlyOneFloor() {
        return mFloors.size() == 1;
    }

    public boolean isNoneFloor() {
        return mFloors.isEmpty();
    }

    public boolean isNoneRoom() {
        for (Floor floor : mFloors) {
            if (!getRooms(floor.getFloorId()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * No room is chosen.
     */
    public boolean isEmptyRoom() {
        return TextUtils.isEmpty(mSelectedRoomId);
    }

    /**
     * A new list each call: the picker adds its own entries to it.
     */
    public List<Floor> getFloors() {
        return new ArrayList<Floor>(mFloors);
    }

    public String getSelectedFloorId() {
        return mSelectedFloorId;
    }

    public String getSelectedRoomId() {
        return mSelectedRoomId;
    }

    /**
     * The rooms offered on a floor ("emptyFloor": on every floor); a new list each call.
     */
    public List<Room> getRooms(String floorId) {
        List<Room> rooms = new ArrayList<Room>();
        if (ALL_FLOOR.equals(floorId)) {
            for (Floor floor : mFloors) {
                rooms.addAll(roomsOfFloor(floor.getFloorId()));
            }
        } else if (!TextUtils.isEmpty(floorId)) {
            rooms.addAll(roomsOfFloor(floorId));
        }
        return rooms;
    }

    private List<Room> roomsOfFloor(String floorId) {
        List<Room> rooms = mShowRoomNoHasDevices ? mRoomDao.selRoomsByFloor(mUid, floorId)
                : mRoomDao.selRoomsHasDevicesByFloor(mUid, floorId);
        List<Room> offered = new ArrayList<Room>();
        if (rooms != null) {
            for (Room room : rooms) {
                if (mShowDefaultRoom || !RoomTool.isDefaultRoom(mUid, room.getRoomId())) {
                    offered.add(room);
                }
            }
        }
        return offered;
    }

    /**
     * Chooses a room ("allRoom": every room) and tells onSelected.
     */
    public void selectRoom(String floorId, String roomId) {
        mSelectedRoomId = roomId;
        Room room = null;
        if (ALL_ROOM.equals(roomId)) {
            mSelectedFloorId = ALL_FLOOR;
            room = new Room();
            room.setRoomId(ALL_ROOM);
        } else if (!TextUtils.isEmpty(roomId)) {
            room = mRoomDao.selRoom(mUid, roomId);
            if (room != null && TextUtils.isEmpty(floorId)) {
                floorId = room.getFloorId();
            }
            mSelectedFloorId = floorId;
        } else {
            mSelectedFloorId = floorId;
        }
        onSelected(findFloor(mSelectedFloorId), room);
    }

    /**
     * Shows a floor's rooms without choosing one.
     */
    public void selectFloor(String floorId) {
        mSelectedFloorId = floorId;
        onSelectFloor(floorId, getRooms(floorId));
    }

    /**
     * Goes back to the chosen room's floor after floors were only browsed.
     */
    public void correctSelectedRoom() {
        if (ALL_ROOM.equals(mSelectedRoomId)) {
            mSelectedFloorId = ALL_FLOOR;
        } else if (!TextUtils.isEmpty(mSelectedRoomId)) {
            Room room = mRoomDao.selRoom(mUid, mSelectedRoomId);
            if (room != null) {
                mSelectedFloorId = room.getFloorId();
            }
        }
    }

    private Floor findFloor(String floorId) {
        if (floorId == null) {
            return null;
        }
        for (Floor floor : mFloors) {
            if (floorId.equals(floor.getFloorId())) {
                return floor;
            }
        }
        return null;
    }

    /**
     * A room was chosen (null floor for "allRoom").
     */
    protected abstract void onSelected(Floor floor, Room room);

    /**
     * A floor is being browsed; rooms are its rooms.
     */
    protected abstract void onSelectFloor(String selectedFloorId, List<Room> rooms);
}
