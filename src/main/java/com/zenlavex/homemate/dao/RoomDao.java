/*
 * Stores and reads rooms in the local SQLite table room, keyed by roomId and in most statements
 * also scoped by the uid column. Writes turn a Room into columns through getContentValues, and
 * reads rebuild a Room from the current cursor row through getRoom, so the two must agree on
 * column names. Every method that touches sDB does so inside synchronized on the string literal
 * "lock"; Java interns literals, so this is one monitor shared with any other code locking on the
 * same literal. Most queries keep only rows with delFlag = 0 and sort by sequence, while
 * updateRooms merges incoming lists into stored rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data access for the room table; sDB, id and tableName are inherited fields that the constructor
 * and the methods below rely on.
 */
public class RoomDao extends BaseDao {

    public RoomDao() {
        // id names the key column and is concatenated into SQL, put into ContentValues and used
        // for cursor column lookups, while several statements write roomId literally, so both
        // spellings must keep naming the same column.
        id = "roomId";
        // Only some statements build their SQL from tableName; the others name room directly.
        tableName = "room";
    }

    /**
     * 插入房间到数据库
     * @param room
     */
    public void insRoom(Room room) {
        // A null room is ignored silently, with nothing written and nothing reported.
        if (room == null) {
            return;
        }
        // Holding the interned "lock" literal serializes this insert with every other locked block
        // in the class.
        synchronized ("lock") {
            try {
                // SQLiteDatabase.insert returns -1 instead of throwing when a row cannot be
                // inserted, and that result is dropped here because the method is void.
                sDB.insert("room", null,
                        getContentValues(null, room));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入房间列表到数据库
     * @param roomList
     */
    public void insRooms(List<Room> roomList) {
        if (roomList == null || roomList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All inserts commit together; if any step throws, for example a null element
                // making getContentValues fail, setTransactionSuccessful is skipped and
                // endTransaction rolls back the whole batch. A row that insert rejects by
                // returning -1 does not throw, so the rest of the batch still commits.
                sDB.beginTransaction();
                int size = roomList.size();
                Room room;
                for (int i = 0; i < size; i++) {
                    room = roomList.get(i);
                    sDB.insert("room", null, getContentValues(null, room));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Ending the transaction in finally closes it on both the success and the
                // exception path.
                sDB.endTransaction();
            }
        }
    }

    /**
     * 通过读取数据库里的imgUrl和sequence来修改要更新的Room
     * @param roomList
     * @return 最大的updateTime
     */
    public long updateRooms(List<Room> roomList) {
        // An empty or null list returns 0, the same value a rolled-back batch returns, so callers
        // cannot tell the two apart.
        if (roomList == null || roomList.isEmpty()) {
            return 0;
        }
        long lastTime = 0L;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = roomList.size();
                Room room;
                for (int i = 0; i < size; i++) {
                    room = roomList.get(i);
                    // The max is taken before any database work, and 0 is returned instead when
                    // the transaction rolls back. Deleted rooms count too. For update times 100,
                    // 250 and 180 it returns 250; for an empty list it returns 0.
                    lastTime = Math.max(lastTime, room.getUpdateTime());
                    int delFlag = room.getDelFlag();
                    // The lookup matches on roomId alone, while the delete and update below also
                    // require uid, so a row stored under another uid supplies the defaults but is
                    // left unchanged. A null roomId becomes the string "null" through the string
                    // concatenation.
                    cursor = sDB.rawQuery("select sequence,imgUrl from room" +
                            " where " + id + " = ?", new String[]{"" + room.getRoomId()});
                    int index;
                    if (cursor.moveToFirst()) {
                        String imgUrl;
                        index = cursor.getColumnIndex("imgUrl");
                        imgUrl = cursor.getString(index);

                        String[] whereArgs;
                        int sequence;
                        index = cursor.getColumnIndex("sequence");
                        sequence = cursor.getInt(index);
                        // An incoming image that is empty or the literal text "null" in any case
                        // is replaced by the stored one, so the server cannot clear a stored image
                        // this way.
                        if (TextUtils.isEmpty(room.getImgUrl()) || room.getImgUrl().equalsIgnoreCase("null")) {
                            room.setImgUrl(imgUrl);
                        }

                        // A sequence of 0 or less counts as unset: incoming 0 with stored 3 writes
                        // 3, while incoming 5 overwrites the stored 3.
                        if (room.getSequence() <= 0) {
                            room.setSequence(sequence);
                        }

                        whereArgs = new String[]{room.getUid(), room.getRoomId() + ""};

                        // A delFlag of 1 removes the row outright instead of storing the flag; any
                        // other value updates the row in place with the merged imgUrl and
                        // sequence.
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?",
                                    new String[]{room.getUid(), room.getRoomId() + ""});
                        } else {
                            sDB.update("room", getContentValues(null, room), "uid=? and " + id + "=?", whereArgs);
                        }
                    } else if (delFlag != 1) {
                        sDB.insert("room", null, getContentValues(null, room));
                    }
                    // The cursor is closed on each pass because the variable is reassigned on the
                    // next iteration; the finally block closes whatever cursor was open when an
                    // exception interrupted the loop.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting to 0 makes a failed batch report no progress even though the maximum
                // was already computed.
                lastTime = 0L;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return lastTime;
    }

    /**
     * Returns live rooms of uid ordered by sequence; an empty uid or a query error gives an empty
     * list, never null, and rows read before an error are kept.
     */
    public List<Room> selAllRooms(String uid) {
        List<Room> roomList = new ArrayList<Room>();
        if (StringUtil.isEmpty(uid)) {
            return roomList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from room where uid = ? "
                        + " and delFlag = 0"
                        + " order by sequence asc", new String[]{uid});
                Room room;
                while (cursor.moveToNext()) {
                    room = getRoom(cursor);
                    roomList.add(room);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomList;
    }

    /**
     * Counts live rooms of uid; 0 means no rooms, an empty uid or a failed query.
     */
    public int selHubRoomCount(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return 0;
        }
        int hubRoomCount = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select count(*) from room where uid = ? "
                        + " and delFlag = 0", new String[]{uid});

                if (cursor.moveToFirst()) {
                    // count(*) always yields exactly one row, so moveToFirst succeeds whenever the
                    // query itself runs.
                    hubRoomCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return hubRoomCount;
    }

    /**
     * 查询HUB下未删除房间的最大排序值
     *
     * @param uid
     * @return
     */
    public int selHubRoomMaxSequence(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return 0;
        }
        int serialNumber = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select max(sequence) from room where uid = ? "
                        + " and delFlag = 0", new String[]{uid});

                if (cursor.moveToFirst()) {
                    // With no live rows max() yields NULL, which Android's SQLite cursor reads as
                    // 0 through getInt, so an empty hub and a hub whose highest sequence is 0 both
                    // return 0.
                    serialNumber = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return serialNumber;
    }

    public List<Room> selRoomsHasDevices(String uid) {
        List<Room> roomList = new ArrayList<Room>();
        if (StringUtil.isEmpty(uid)) {
            return roomList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The subquery takes roomIds from every live device row without a uid filter, so a
                // room qualifies as soon as any live device carries its roomId; for example, room
                // r1 with one live device and r2 with only deleted devices returns just r1.
                cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? "
                        + " and "
                        + "roomId in (select roomId from device"
                        + " where delFlag = 0)"
                        + " and delFlag = 0"
                        + " order by sequence asc ", new String[]{uid});
                Room room;
                while (cursor.moveToNext()) {
                    room = getRoom(cursor);
                    roomList.add(room);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomList;
    }


    /**
     * @param uid
     * @param floorId 按楼层查询有设备的房间
     * @return
     */
    public List<Room> selRoomsHasDevicesByFloor(String uid, String floorId) {
        List<Room> roomList = new ArrayList<Room>();
        if (StringUtil.isEmpty(uid)) {
            return roomList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // floorId is not checked before binding; any failure in the query or the reads is
                // caught and the list gathered so far is returned.
                cursor = sDB.rawQuery("select * from room where uid = ? "
                        + " and floorId = ? "
                        + "and "
                        + "roomId in (select roomId from device"
                        + " where delFlag = 0)"
                        + " and delFlag = 0"
                        + " order by sequence asc ", new String[]{uid, floorId});
                Room room;
                while (cursor.moveToNext()) {
                    room = getRoom(cursor);
                    roomList.add(room);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomList;
    }

    public boolean hasRoom(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return false;
        }
        boolean hasRoom = false;
        synchronized ("lock") {
            Cursor cursor = null;
            Cursor cursor2 = null;
            try {
                cursor = sDB.rawQuery("select " + id + " from room where uid = ? "
                        + " and delFlag = 0", new String[]{uid});
                // moveToFirst is true when at least one live room row exists; only existence is
                // tested, no row data is read.
                hasRoom = cursor.moveToFirst();
                // 存在楼层时也视为有房间
                cursor2 = sDB.rawQuery("select floorId from floor where uid = ? "
                        + " and delFlag = 0", new String[]{uid});
                // OR-ing the floor check makes uid count as having rooms when it has a live floor
                // but no rooms, for example zero rooms and one floor gives true.
                hasRoom |= cursor2.moveToFirst();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                DBHelper.closeCursor(cursor2);
            }
        }
        return hasRoom;
    }


    /**
     * Builds a map from each floorId to its live rooms ordered by sequence, without a uid filter.
     * A failure on one floor, such as a null floorId that cannot be bound or used as a
     * ConcurrentHashMap key, stops the loop and returns only the floors mapped before it.
     */
    public ConcurrentHashMap<String,ArrayList<Room>> selRoomsByFloors(List<Floor> floors) {
        ConcurrentHashMap<String, ArrayList<Room>> roomMap = new ConcurrentHashMap<>();
        if (floors == null || floors.isEmpty()) {
            return roomMap;
        }

        synchronized ("lock") {
            Cursor cursor = null;
            try {
                DBHelper.beginTransaction(sDB);
                ArrayList<Room> roomList;
                String floorId;
                for (Floor floor : floors) {
                    floorId = floor.getFloorId();
                    // Each floor costs one query; the reads run inside DBHelper's transaction
                    // helpers.
                    cursor = sDB.rawQuery(
                            "select * from " + tableName
                                    + " where floorId = ?"
                                    + " and delFlag = 0"
                                    + " order by sequence asc",
                            new String[]{floorId});
                    roomList = new ArrayList<Room>();
                    while (cursor.moveToNext()) {
                        roomList.add(getRoom(cursor));
                    }
                    // Closed inside the loop because the same variable receives the next floor's
                    // cursor; a repeated floorId simply replaces its earlier entry with an
                    // identical list.
                    DBHelper.closeCursor(cursor);
                    roomMap.put(floorId, roomList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                DBHelper.endTransaction(sDB, true);
            }
        }

        return roomMap;
    }


    /**
     * 按楼层查询房间
     *
     * @param uid
     * @param floorId
     * @return
     */
    public List<Room> selRoomsByFloor(String uid, String floorId) {
        List<Room> roomList = new ArrayList<Room>();
        // Both arguments are required; a missing one is logged and yields an empty list instead of
        // a query.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(floorId)) {
            MyLogger.kLog().e("uid:" + uid + " or floorId:" + floorId + " is null.");
            return roomList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from room"
                                + " where uid = ? and floorId = ?"
                                + " and delFlag = 0 order by sequence asc",
                        new String[]{uid, floorId + ""});

                Room room;
                while (cursor.moveToNext()) {
                    room = getRoom(cursor);
                    roomList.add(room);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomList;
    }

    public List<String> selRoomIdsByFloor(String uid, String floorId) {
        List<String> roomIds = new ArrayList<String>();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(floorId)) {
            Cursor cursor = null;
            synchronized ("lock") {
                try {
                    cursor = sDB.rawQuery("select roomId from " + tableName
                                    + " where uid = ? and floorId = ?"
                                    + " and delFlag = 0",
                            new String[]{uid, floorId + ""});
                    while (cursor.moveToNext()) {
                        // The query selects roomId literally but reads the column by the name in
                        // id, so this works only while id is "roomId"; getColumnIndex would
                        // otherwise return -1.
                        roomIds.add(cursor.getString(cursor.getColumnIndex(id)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return roomIds;
    }

    /**
     * Looks up a single live room by roomId alone; an empty roomId, no live match or a query error
     * returns null, and if several rows share the roomId the first one is used.
     */
    public Room selRoom(String uid, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            Room room = null;
            try {
                cursor = sDB.rawQuery("select * from room where " + id + " = ?"
                                + " and delFlag = 0",
                        new String[]{roomId + ""});
                if (cursor.moveToFirst()) {
                    room = getRoom(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return room;
        }
    }

    public String selFloorNameAndRoomName(String uid, String roomId) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String floorNameAndRoomName = null;
        if (TextUtils.isEmpty(roomId)) {
            // An empty roomId falls back to the value RoomTool.getDefaultRoomId returns for this
            // uid.
            roomId = RoomTool.getDefaultRoomId(uid);
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The inner join needs a floor row with the same uid and floorId; a room without
                // one, or a deleted room, yields no row and the method returns null. floor.delFlag
                // is not filtered.
                cursor = sDB.rawQuery("select roomName,floorName from room,floor"
                                + " where room.uid = ? and room.uid = floor.uid"
                                + " and room.floorId = floor.floorId"
                                + " and " + id + " = ?"
                                + " and room.delFlag = 0",
                        new String[]{uid, roomId + ""});
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("roomName");
                    String roomName = cursor.getString(index);

                    index = cursor.getColumnIndex("floorName");
                    String floorName = cursor.getString(index);

                    FloorDao floorDao = new FloorDao();
                    boolean oneFloor = false;
                    List<Floor> floorList = floorDao.selAllFloors(uid);

                    // With zero or one floor only the room name is shown; otherwise the floor name
                    // is prefixed, for example floors 1F and 2F and room Kitchen on 1F give "1F
                    // Kitchen". A null floor list counts as several floors.
                    oneFloor = floorList != null && floorList.size() <= 1;
                    if (oneFloor) {
                        floorNameAndRoomName = roomName;
                    } else {
                        floorNameAndRoomName = floorName + " " + roomName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return floorNameAndRoomName;
    }

    /**
     * No argument checks; a null roomId is sent as the text "null", and any query failure is
     * caught and returns null.
     */
    public String selFloorId(String uid, String roomId) {
        String floorId = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from room where uid = ? and " + id + " = ?"
                        + " and delFlag = 0",
                        new String[]{uid, roomId + ""});
                if (cursor.moveToFirst()) {
                    // A full Room is built from the row just to read floorId, which is why select
                    // * is used.
                    Room room = getRoom(cursor);
                    floorId = room.getFloorId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return floorId;
        }
    }

    /**
     * 批量更新Room 的 sequence.为每一个房间顺序排序,即第一个房间排序为0,第二个房间排序为1,以此类推
     *
     * @param list Room集合
     */
    public void updRoomSequence(List<Room> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                DBHelper.beginTransaction(sDB);
                int size = list.size();
                Room room;
                int indexSequence = 0;
                for (int i = 0; i < size; i++) {
                    room = list.get(i);
                    // Null rooms and rooms without an id are skipped but still use up their
                    // position, because the sequence is the list index i and not a running
                    // counter: for [A, null, C], A gets 0 and C gets 2.
                    if (room == null || TextUtils.isEmpty(room.getRoomId())) {
                        continue;
                    }
                    indexSequence = i;
                    String[] whereArgs = {room.getRoomId()};

                    ContentValues values = new ContentValues();
                    values.put("sequence", indexSequence);
                    // The update matches roomId alone, across all uids and including deleted rows.
                    sDB.update("room", values, id + "=?", whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB, true);
            }
        }
    }


    /**
     * 数据库更新数据
     * @param roomList
     */
    public void updRooms(List<Room> roomList) {
        if (roomList == null || roomList.size() == 0) {
            return;
        }
        synchronized ("lock") {
            // The transaction starts outside the try and there is no catch, so any exception, such
            // as a null element, propagates to the caller after finally ends the transaction
            // without success and rolls back every update in the batch.
            sDB.beginTransaction();
            try {
                int size = roomList.size();
                Room room;
                for (int i = 0; i < size; i++) {
                    room = roomList.get(i);
                    String[] whereArgs = {room.getUid(), room.getRoomId() + ""};
                    // Updates match uid and roomId; rooms with no stored row are not inserted, and
                    // blank imgUrl or sequence values overwrite stored ones as they are.
                    sDB.update("room", getContentValues(null, room),
                            "uid=? and " + id + "=?", whereArgs);
                }
                sDB.setTransactionSuccessful();
            } finally {
                sDB.endTransaction();
            }
        }
    }


    /**
     * 查询HUB下所有房间的roomId;
     *
     * @param uid
     */
    public List<String> selHubAllRoomIds(String uid) {
        List<String> roomIds = new ArrayList<String>();
        if (TextUtils.isEmpty(uid)) {
            return roomIds;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select roomId from room where uid = ?"
                                + " and delFlag = 0",
                        new String[]{uid});
                while (cursor.moveToNext()) {
                    // As in selRoomIdsByFloor, the roomId column is read through the name in id.
                    roomIds.add(cursor.getString(cursor.getColumnIndex(id)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return roomIds;
    }

    /**
     * HUB下的所有房间的数量；
     *
     * @param uid
     * @return
     */
    public int selHubAllRoomCount(String uid) {
        // Yields the same number as selHubRoomCount, with the same uid and delFlag filter, but
        // counts in Java from the loaded id list instead of through count(*).
        List<String> roomIds = selHubAllRoomIds(uid);
        return roomIds.size();
    }

    public int selHasDeviceRoomNo(String uid) {
        int roomNo = 0;
        synchronized ("lock") {
            // The empty-uid check runs while already holding the lock, unlike the other methods.
            if (StringUtil.isEmpty(uid)) {
                return roomNo;
            }
            Cursor cursor = null;
            try {
                // The join counts room-device pairs, not distinct rooms: one live room with three
                // live devices of listed types adds 3. The device types are a fixed list in the
                // SQL, so changing the set means editing this string.
                cursor = sDB.rawQuery("select count(*) from room,device where "
                                + "room.uid = ? and room.uid = device.uid and room.roomId = device.roomId and device.deviceType in ("
                                + "0,1,2,3,4,5,6,7,8,9,10,15,16,17,18,19,22,23,24,32,33,34,35,36,37,38,39,42)"
                                + "  and room.delFlag = 0"
                                + " and device.delFlag = 0",
                        new String[]{uid});
                if (cursor.moveToFirst()) {
                    roomNo = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomNo;
    }

    public void updRoom(Room room) {
        if (room == null) {
            return;
        }
        synchronized ("lock") {
            try {
                // Only a live stored row supplies defaults; if none exists, including when the row
                // is marked deleted, the incoming values are written unchanged.
                Cursor cursor = sDB.rawQuery("select sequence,imgUrl from room where roomId = ?"
                        + " and delFlag = 0", new String[]{room.getRoomId()});
                int index;
                int sequence;
                String imgUrl;
                if (cursor.moveToFirst()) {
                    if (room.getSequence() <= 0) {
                        index = cursor.getColumnIndex("sequence");
                        sequence = cursor.getInt(index);
                        room.setSequence(sequence);
                    }
                    // Unlike updateRooms, only an empty imgUrl falls back here; the literal text
                    // "null" is written as it is.
                    if (TextUtils.isEmpty(room.getImgUrl())) {
                        index = cursor.getColumnIndex("imgUrl");
                        imgUrl = cursor.getString(index);
                        room.setImgUrl(imgUrl);
                    }
                }
                DBHelper.closeCursor(cursor);
                String[] whereArgs = {room.getUid(), room.getRoomId() + ""};
                // The update matches uid and roomId, and when no row matches nothing is inserted.
                sDB.update("room", getContentValues(null, room),
                        "uid=? and " + id + "=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // sync
    }

    /**
     * 仅仅只修房间背景背景图片
     */
    public void onlyUpdateRoombackground(Room room) {
        if (room == null) {
            return;
        }
        synchronized ("lock") {
            try {
                // The sequence fallback changes only the Room object the caller passed in; the
                // database write below touches just imgUrl.
                Cursor cursor = sDB.rawQuery("select sequence,imgUrl from room where roomId = ?"
                        + " and delFlag = 0", new String[]{room.getRoomId()});
                int index;
                int sequence;
                String imgUrl;
                if (cursor.moveToFirst()) {
                    if (room.getSequence() <= 0) {
                        index = cursor.getColumnIndex("sequence");
                        sequence = cursor.getInt(index);
                        room.setSequence(sequence);
                    }
                    if (TextUtils.isEmpty(room.getImgUrl())) {
                        index = cursor.getColumnIndex("imgUrl");
                        imgUrl = cursor.getString(index);
                        room.setImgUrl(imgUrl);
                    }
                }
                DBHelper.closeCursor(cursor);
                String[] whereArgs = {room.getUid(), room.getRoomId() + ""};
                ContentValues cv = new ContentValues();
                // When the incoming image is blank and a live row exists, the stored image is
                // written back, so the stored value stays as it was.
                cv.put("imgUrl", room.getImgUrl());
                sDB.update("room", cv,
                        "uid=? and " + id + "=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // sync
    }


    public void updRoomFloorId(String roomId, String floorId) {
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(floorId)) {
            synchronized ("lock") {
                try {
                    String[] whereArgs = {roomId};
                    ContentValues cv = new ContentValues();
                    cv.put("floorId", floorId);
                    // Moves every row with this roomId to the floor, whatever its uid or delFlag;
                    // empty arguments skip the write silently.
                    sDB.update("room", cv,
                            id + "=?", whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void delRooms(String uid, List<String> roomIds) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (roomIds == null || roomIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                String roomId;
                for (int i = 0, j = roomIds.size(); i < j; i++) {
                    roomId = roomIds.get(i);
                    // Rows are removed outright rather than flagged. Only SQLException is caught;
                    // any other exception propagates after finally ends the transaction
                    // unsuccessfully, which rolls back the deletes already run.
                    sDB.execSQL("delete from room where uid = ? and " + id + " = ?",
                            new String[]{uid, roomId + ""});
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void delRoom(String roomId) {
        if (StringUtil.isEmpty(roomId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Deletes every row with this roomId regardless of uid.
                sDB.execSQL("delete from room where " + id + " = ?", new String[]{roomId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    public Map<String, String> getRoomNameAndFloorNames(List<Device> devices) {
        Map<String, String> names = new HashMap<String, String>();
        if (devices == null || devices.isEmpty()) {
            return names;
        }
        synchronized ("lock") {
            try {
                String uid;
                String deviceId;
                String key;
                String roomId;
                String roomName;
                String floorName;
                String name;
                Cursor cursor;
                int index;
                // Each device costs one join query; the map key is uid, an underscore and
                // deviceId, for example uid u1 and device d9 give key u1_d9 mapped to "2F
                // Bedroom". Devices without a live room and matching floor get no entry.
                for (Device device : devices) {
                    uid = device.getUid();
                    deviceId = device.getDeviceId();
                    // Devices without an id are skipped because they cannot form a key.
                    if (TextUtils.isEmpty(deviceId)) {
                        continue;
                    }
                    key = uid + "_" + deviceId;
                    roomId = device.getRoomId();
                    cursor = sDB.rawQuery("select roomName,floorName from room,floor"
                                    + " where room.uid = floor.uid"
                                    + " and room.floorId = floor.floorId"
                                    + " and  room.uid = ?"
                                    + " and " + id + "=?"
                                    + " and room.delFlag = 0",
                            new String[]{uid, roomId + ""});
                    if (cursor.moveToFirst()) {
                        index = cursor.getColumnIndex("roomName");
                        roomName = cursor.getString(index);

                        index = cursor.getColumnIndex("floorName");
                        floorName = cursor.getString(index);
                        // The floor name is always prefixed here, unlike selFloorNameAndRoomName,
                        // which drops it when there is at most one floor.
                        name = floorName + " " + roomName;
                        names.put(key, name);
                    }
                    DBHelper.closeCursor(cursor);
                }
            } catch (Exception e) {
                // A failure on one device ends the loop, leaving the entries already collected in
                // the returned map.
                e.printStackTrace();
            }
        }
        return names;
    }


    /**
     * Single-device form of getRoomNameAndFloorNames: returns a map with at most one entry under
     * the same uid_deviceId key, and an empty map when any argument is empty or the room has no
     * live row with a matching floor.
     */
    public Map<String, String> getRoomNameAndFloorName(String uid, String deviceId, String roomId) {
        Map<String, String> names = new HashMap<String, String>();
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId) || StringUtil.isEmpty(roomId)) {
            return names;
        }
        synchronized ("lock") {
            try {
                String key = uid + "_" + deviceId;
                Cursor cursor;
                int index;
                String roomName;
                String floorName;
                String name;
                cursor = sDB.rawQuery("select roomName,floorName from room,floor"
                                + " where room.uid = floor.uid"
                                + " and room.floorId = floor.floorId"
                                + " and  room.uid = ?"
                                + " and " + id + "=?"
                                + " and room.delFlag = 0",
                        new String[]{uid, roomId + ""});
                if (cursor.moveToFirst()) {
                    index = cursor.getColumnIndex("roomName");
                    roomName = cursor.getString(index);

                    index = cursor.getColumnIndex("floorName");
                    floorName = cursor.getString(index);
                    name = floorName + " " + roomName;
                    names.put(key, name);
                }
                DBHelper.closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    /**
     * A supplied ContentValues is cleared and reused, otherwise a new one is made; every caller in
     * this class passes null. room must not be null.
     */
    private ContentValues getContentValues(ContentValues values, Room room) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addCommon receives the uid, user name, delFlag and update time, so every insert and full
        // update rewrites them along with the room columns.
        addCommon(values, room.getUid(), room.getUserName(), room.getDelFlag(), room.getUpdateTime());
        // The key is stored under the column name held in id, matching the where clauses that use
        // id.
        values.put(id, room.getRoomId());
        values.put("floorId", room.getFloorId());
        values.put("roomName", room.getRoomName());
        values.put("roomType", room.getRoomType());
        values.put("imgUrl", room.getImgUrl());
        values.put("sequence", room.getSequence());
        return values;
    }

    /**
     * 从游标当前行读取Room。
     *
     * @param cursor
     */
    public Room getRoom(Cursor cursor) {
        // setCommon fills the fields shared with other records from the same row before the room
        // columns are read.
        Room room = new Room();
        setCommon(room, cursor);
        int index;

        // getColumnIndex returns -1 for a column the query did not select, so the cursor must come
        // from a select over every room column, such as select * from room, or these reads fail.
        index = cursor.getColumnIndex("floorId");
        String floorId = cursor.getString(index);

        index = cursor.getColumnIndex(id);
        String roomId = cursor.getString(index);

        index = cursor.getColumnIndex("roomName");
        String roomName = cursor.getString(index);

        index = cursor.getColumnIndex("roomType");
        int roomType = cursor.getInt(index);

        index = cursor.getColumnIndex("imgUrl");
        String imgUrl = cursor.getString(index);

        index = cursor.getColumnIndex("sequence");
        int sequence = cursor.getInt(index);

        room.setImgUrl(imgUrl);
        room.setSequence(sequence);
        room.setFloorId(floorId);
        room.setRoomId(roomId);
        room.setRoomName(roomName);
        room.setRoomType(roomType);
        return room;
    }
}
