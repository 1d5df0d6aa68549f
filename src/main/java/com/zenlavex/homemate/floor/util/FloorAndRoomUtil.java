package com.zenlavex.homemate.floor.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.RoomTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the home's floors and rooms: the default room (where devices without a room
 * are) and the placeholder floor of a home without floors, the "add room" tile, floor ordinals,
 * and the order of devices by floor and room.
 */
public class FloorAndRoomUtil {

    /**
     * The floor of a home that has no floor yet.
     */
    private static final String DEFAULT_FLOOR_ID = "floor_id_default";
    /**
     * The "add a room" tile of the room manager.
     */
    private static final String ADD_ROOM_ID = "room_id_add";
    /**
     * The default room is kept in the home's data but not listed among the rooms.
     */
    private static final boolean SHOW_DEFAULT_ROOM = false;

    private static final String[] CHINESE_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static boolean isShowDefaultRoom() {
        return SHOW_DEFAULT_ROOM;
    }

    public static boolean isDefaultRoom(Room room) {
        return RoomTool.isDefaultRoom(room);
    }

    public static boolean isAddRoom(String roomId) {
        return ADD_ROOM_ID.equals(roomId);
    }

    public static String getDefaultRoomId(String uid) {
        return RoomTool.getDefaultRoomId(uid);
    }

    /**
     * The home's default room, on the given floor, with the picture the user gave it.
     */
    public static Room getDefaultRoom(Context context, String uid, String floorId) {
        Room room = new Room();
        room.setUid(uid);
        room.setRoomId(getDefaultRoomId(uid));
        room.setRoomName(context.getString(R.string.floor_default_room));
        room.setFloorId(floorId);
        room.setSequence(0);
        room.setDefaultRoom(true);
        room.setImgUrl(RoomCache.getDefaultRoomImgUrl(context, UserCache.getCurrentUserId(context)));
        return room;
    }

    /**
     * The placeholder floor of a home without floors: the first floor.
     */
    public static Floor getDefaultFloor(Context context, String uid) {
        Floor floor = new Floor();
        floor.setUid(uid);
        floor.setFloorId(DEFAULT_FLOOR_ID);
        floor.setFloorName(String.format(context.getString(R.string.floor_floor_name_pattern), chineseNum(context, 1)));
        floor.setSequence(0);
        return floor;
    }

    /**
     * A floor's ordinal as the name shows it: in Chinese numerals (up to 99) on a Chinese phone,
     * in digits elsewhere.
     */
    public static String chineseNum(Context context, int num) {
        if (!PhoneUtil.isCN(context) || num < 0 || num > 99) {
            return String.valueOf(num);
        }
        if (num <= 10) {
            return CHINESE_NUMBERS[num];
        }
        int tens = num / 10;
        int units = num % 10;
        StringBuilder builder = new StringBuilder();
        if (tens > 1) {
            builder.append(CHINESE_NUMBERS[tens]);
        }
        builder.append(CHINESE_NUMBERS[10]);
        if (units > 0) {
            builder.append(CHINESE_NUMBERS[units]);
        }
        return builder.toString();
    }

    /**
     * Whether the room's name or floor differs from the stored room (a room not stored counts as
     * changed).
     */
    public static boolean isRoomChanged(Room room) {
        Room stored = new RoomDao().selRoom(room.getUid(), room.getRoomId());
        if (stored == null) {
            return true;
        }
        return !TextUtils.equals(stored.getRoomName(), room.getRoomName())
                || !TextUtils.equals(stored.getFloorId(), room.getFloorId());
    }

    /**
     * Whether the room's picture differs from the stored room's.
     */
    public static boolean isRoomUrlChanged(Room room) {
        Room stored = new RoomDao().selRoom(room.getUid(), room.getRoomId());
        if (stored == null) {
            return !TextUtils.isEmpty(room.getImgUrl());
        }
        return !TextUtils.equals(stored.getImgUrl(), room.getImgUrl());
    }

    public static String getFloorNameAndRoomName(String uid, String roomId) {
        return new RoomDao().selFloorNameAndRoomName(uid, roomId);
    }

    /**
     * The devices in the order of the home's floors and rooms; devices of the default room, or of
     * a room that is gone, come last. The order within a room is kept.
     */
    public static List<Device> sortAllRoomDevices(List<Device> devices, String uid) {
        if (devices == null || devices.isEmpty()) {
            return devices;
        }
        Map<String, List<Device>> byRoom = new LinkedHashMap<String, List<Device>>();
        List<Floor> floors = new FloorDao().selAllFloors(uid);
        RoomDao roomDao = new RoomDao();
        if (floors != null) {
            for (Floor floor : floors) {
                List<Room> rooms = roomDao.selRoomsByFloor(uid, floor.getFloorId());
                if (rooms == null) {
                    continue;
                }
                for (Room room : rooms) {
                    if (!RoomTool.isDefaultRoom(uid, room.getRoomId())) {
                        byRoom.put(room.getRoomId(), new ArrayList<Device>());
                    }
                }
            }
        }
        List<Device> others = new ArrayList<Device>();
        for (Device device : devices) {
            List<Device> roomDevices = device.getRoomId() != null ? byRoom.get(device.getRoomId()) : null;
            if (roomDevices != null) {
                roomDevices.add(device);
            } else {
                others.add(device);
            }
        }
        List<Device> sorted = new ArrayList<Device>(devices.size());
        for (List<Device> roomDevices : byRoom.values()) {
            sorted.addAll(roomDevices);
        }
        sorted.addAll(others);
        return sorted;
    }
}
