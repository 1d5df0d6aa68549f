/*
 * Builds display names for a device by joining the device table to the room and floor tables. Both
 * selFloorNameAndRoomNameAndDeviceName overloads first map the deviceId through
 * DeviceDao.getRgbwMainDeviceId. They then read the device's name and roomId and, when a roomId
 * exists, the room and floor names. bindItemName and floorNameAndRoomName format the uid-scoped
 * result. Lookups run under the shared "lock" monitor inside a transaction, and each result is a
 * three-element array of floor, room and device name.
 */
package com.zenlavex.homemate.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 多表关联查询
 */
public class DeviceCommenDao extends BaseDao {
    public DeviceCommenDao() {
        super();
    }

    /**
     * 获取楼层、房间、设备名称（不限定uid）
     *
     * @param deviceId
     * @return String[]{floorName, roomName, deviceName}
     */
    public static String[] selFloorNameAndRoomNameAndDeviceName(String deviceId) {
        // Starts as three empty strings, so any early return or failed lookup still yields a
        // usable array.
        String[] result = new String[]{"", "", ""};
        //deviceId是可能会发生变化的，如rgbw灯，需要获取不变的设备大Id
        deviceId = new DeviceDao().getRgbwMainDeviceId(deviceId);
        // The check runs on the mapped id, so an id that the mapping turns empty returns the blank
        // array without touching the database.
        if (TextUtils.isEmpty(deviceId)) {
            return result;
        }
        synchronized ("lock") {
            String deviceName = null;
            Cursor devCursor = null;
            Cursor roomCursor = null;
            try {
                // The transaction makes no writes. Errors from endTransaction in the finally block
                // are swallowed, so the lock is released and any names already found are still
                // returned.
                sDB.beginTransaction();
                devCursor = sDB.rawQuery("select deviceName,roomId from device where deviceId = ?", new String[]{deviceId + ""});

                if (devCursor.moveToFirst()) {
                    deviceName = devCursor.getString(devCursor.getColumnIndex("deviceName"));
                    String roomId = devCursor.getString(devCursor.getColumnIndex("roomId"));
                    result[2] = deviceName;
                    if (!StringUtil.isEmpty(roomId)) {
                        // The inner join drops a room whose floorId has no floor row; both floor
                        // and room name then stay empty while the device name stays set.
                        String select = "select roomName,floorName from room,floor"
                                + " where room.floorId = floor.floorId and room.roomId = ?";
                        roomCursor = sDB.rawQuery(select, new String[]{roomId + ""});
                        if (roomCursor.moveToFirst()) {
                            String roomName = roomCursor.getString(roomCursor.getColumnIndex("roomName"));
                            String floorName = roomCursor.getString(roomCursor.getColumnIndex("floorName"));
                            result[0] = floorName;
                            result[1] = roomName;
                        }
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(devCursor);
                DBHelper.closeCursor(roomCursor);
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        // Values StringUtil.isEmpty reports as empty, such as null columns, become empty strings
        // so callers can concatenate without null checks.
        if (StringUtil.isEmpty(result[0])) {
            result[0] = "";
        }
        if (StringUtil.isEmpty(result[1])) {
            result[1] = "";
        }
        if (StringUtil.isEmpty(result[2])) {
            result[2] = "";
        }
        return result;
    }

    public static String bindItemName(String uid, String deviceId) {
        String[] names = selFloorNameAndRoomNameAndDeviceName(uid, deviceId);
        if (names != null) {
            // Floor and room are joined with no separator and the device name follows a space; for
            // example, F1, Kitchen and Lamp give "F1Kitchen Lamp".
            return names[0] + names[1] + " " + names[2];
        }
        return null;
    }

    /**
     * 获取楼层、房间、设备名称
     *
     * @param deviceId
     * @return String[]{floorName, roomName, deviceName}
     */
    public static String[] selFloorNameAndRoomNameAndDeviceName(String uid, String deviceId) {
        String[] result = new String[]{"", "", ""};
        //deviceId是可能会发生变化的，如rgbw灯，需要获取不变的设备大Id
        deviceId = new DeviceDao().getRgbwMainDeviceId(deviceId);
        // Unlike the single-argument overload, a blank uid also returns the blank array. The
        // device query below matches on uid as well as deviceId.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(deviceId)) {
            return result;
        }
        synchronized ("lock") {
            String deviceName = null;
            Cursor devCursor = null;
            Cursor roomCursor = null;
            try {
                sDB.beginTransaction();
                devCursor = sDB.rawQuery("select deviceName,roomId from device where uid = ? and deviceId = ?",
                        new String[]{uid, deviceId + ""});

                if (devCursor.moveToFirst()) {
                    deviceName = devCursor.getString(devCursor.getColumnIndex("deviceName"));
                    String roomId = devCursor.getString(devCursor.getColumnIndex("roomId"));
                    result[2] = deviceName;
                    if (!StringUtil.isEmpty(roomId)) {
                        String select = "select roomName,floorName from room,floor"
                                + " where room.floorId = floor.floorId and room.roomId = ?";
                        roomCursor = sDB.rawQuery(select, new String[]{roomId + ""});
                        if (roomCursor.moveToFirst()) {
                            String roomName = roomCursor.getString(roomCursor.getColumnIndex("roomName"));
                            String floorName = roomCursor.getString(roomCursor.getColumnIndex("floorName"));
                            result[0] = floorName;
                            result[1] = roomName;
                        }
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(devCursor);
                DBHelper.closeCursor(roomCursor);
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        if (StringUtil.isEmpty(result[0])) {
            result[0] = "";
        }
        if (StringUtil.isEmpty(result[1])) {
            result[1] = "";
        }
        if (StringUtil.isEmpty(result[2])) {
            result[2] = "";
        }
        return result;
    }

    /**
     * 获取所在楼层房间
     *
     * @param deviceId
     * @return String 楼层 房间
     */
    public static String floorNameAndRoomName(String uid, String deviceId) {
        String[] result = selFloorNameAndRoomNameAndDeviceName(uid, deviceId);

        if (result != null) {
            // Returns "floor room" when either part is set, so floor "" and room "Bedroom" give "
            // Bedroom". If both are empty, the result is an empty string.
            if (!StringUtil.isEmpty(result[0]) || !StringUtil.isEmpty(result[1])) {
                return result[0] + " " + result[1];
            }
            return "";
        }
        return null;
    }
}
