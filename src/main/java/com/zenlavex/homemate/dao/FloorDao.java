/*
 * Stores and reads the floors of each home, keyed by uid, in the floor table through the shared
 * sDB connection. Writes go through getContentValues and rows are read back into Floor objects by
 * getFloor, so both must stay in step with the table's columns. Every method locks on the string
 * literal "lock"; string literals are interned, so this one monitor is shared with any other code
 * that locks on the same literal. Errors are printed rather than thrown, so callers get an empty,
 * null, false or zero result instead of an exception. The constructor sets the id and tableName
 * fields that some of the SQL is built from.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FloorDao extends BaseDao {
    /**
     * Sets the key column and table name used where queries concatenate id or tableName, such as
     * updateFloors, delFloors and isSameFloorName.
     */
    public FloorDao() {
        id = "floorId";
        tableName = "floor";
    }

    /**
     * Inserts one floor inside a transaction. When the floor has no positive sequence, it is given
     * one past the highest sequence among the home's non-deleted floors. For example, existing
     * sequences 1 and 3 give the new floor 4.
     */
    public void insFloor(Floor floor) {
        MyLogger.kLog().d(floor);
        if (floor == null) {
            return;
        }
        synchronized ("lock") {
            try {
                DBHelper.beginTransaction(sDB);
                // The sequence is written back into the caller's Floor object, so the caller sees
                // the assigned value after the call.
                if (floor.getSequence() <= 0) {
                    int sequence = 0;
                    Cursor cursor = sDB.rawQuery("select max(sequence) from " +
                            "floor where uid = ? and delFlag = 0", new String[]{floor.getUid()});
                    if (cursor.moveToFirst()) {
                        sequence = cursor.getInt(0) + 1;
                    } else {
                        sequence = 1;
                    }
                    DBHelper.closeCursor(cursor);
                    floor.setSequence(sequence);
                }
                sDB.insert("floor", null, getContentValues(null, floor));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB, true);
            }
        }
    }

    /**
     * Inserts each floor as given, with no sequence assignment. Floors with a sequence of 0 or
     * less get no sequence value because getContentValues leaves that column out. The transaction
     * is only marked successful after every insert, so an exception rolls back the whole batch.
     */
    public void insFloors(List<Floor> floors) {
        if (floors == null || floors.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = floors.size();
                for (int i = 0; i < size; i++) {
                    Floor floor = floors.get(i);
                    sDB.insert("floor", null, getContentValues(null, floor));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 更新多个楼层信息
     *
     * @param floors
     * @return 最大的更新时间
     */
    public long updateFloors(List<Floor> floors) {
        // Tracks the largest updateTime seen. It is taken before each write and reset to 0
        // after a rolled-back failure, so the result never includes floors that were not saved.
        long updateTime = 0;
        if (floors == null || floors.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = floors.size();
                // Acts as an upsert per floor, looked up by floorId alone, without uid. If the row
                // exists and delFlag is 1, it is removed outright rather than flagged. If the row
                // exists otherwise, it is updated. If the row is missing, it is inserted unless it
                // is flagged deleted, so a deletion for an unknown floor is a no-op.
                for (int i = 0; i < size; i++) {
                    Floor floor = floors.get(i);
                    MyLogger.kLog().d(floor);
                    String s[] = new String[]{"" + floor.getFloorId()};
                    updateTime = Math.max(updateTime, floor.getUpdateTime());
                    String sql = "select sequence from floor where " + id + " = ?";
                    cursor = sDB.rawQuery(sql, s);
                    if (cursor.moveToFirst()) {
                        if (floor.getDelFlag() == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id
                                    + " = ?", s);
                        } else {
                            // Copies the stored sequence into the floor when the incoming one is
                            // not positive, so the update keeps the floor's current position
                            // instead of relying on the column being omitted.
                            if (floor.getSequence() <= 0) {
                                int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
                                floor.setSequence(sequence);
                            }
                            sDB.update("floor", getContentValues(null, floor), id
                                    + "=?", s);
                        }
                    } else {
                        if (floor.getDelFlag() != 1) {
                            sDB.insert("floor", null,
                                    getContentValues(null, floor));
                        }
                    }
                    // Closes each loop cursor before the next query reuses the variable. The
                    // finally block closes it again to cover an exception thrown mid-iteration.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                updateTime = 0;
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * Returns true when the join finds at least one non-deleted device in a room of this floor
     * whose deviceType is outside the list from DeviceUtil.getTypeSQL(6). It returns false when no
     * such device exists. On an exception the initial true is kept.
     */
    public boolean isEmptyFloor(String uid, String floorId) {
        boolean result = true;
        String typeSQL = DeviceUtil.getTypeSQL(6);
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM room,device WHERE room.uid = ?" +
                        "  AND room.uid = device.uid  AND room.roomId = device.roomId" +
                        "  AND room.floorId = ?" +
                        "  AND device.delFlag = 0 AND deviceType not IN (" + typeSQL + ") ";
                cursor = sDB.rawQuery(sql, new String[]{uid, "" + floorId});
                if (cursor.moveToFirst()) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Reports whether another non-deleted floor in the home already uses this exact name. A blank
     * uid or null name is logged and answered with false, without querying.
     */
    public boolean isSameFloorName(String uid, String floorName) {
        boolean result = false;
        if (TextUtils.isEmpty(uid) || floorName == null) {
            MyLogger.kLog().e("uid:" + uid + ",floorName:" + floorName);
            return result;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select floorId from " + tableName
                        + " where uid = ? and floorName = ? and delFlag = 0";
                String[] selectionArgs = new String[]{uid, floorName};
                cursor = sDB.rawQuery(sql, selectionArgs);
                result = cursor.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 查询家庭下所有的楼层
     *
     * @param uid 家庭ID
     * @return 楼层列表
     */
    public List<Floor> selAllFloors(String uid) {
        // Returns non-deleted floors ordered by ascending sequence. If an exception occurs partway
        // through reading, the floors already read stay in the list.
        List<Floor> floors = new ArrayList<Floor>();
        if (StringUtil.isEmpty(uid)) {
            return floors;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from floor where uid = ? " +
                        " and delFlag = 0 order by sequence asc";
                String selectionArgs[] = new String[]{uid};
                cursor = sDB.rawQuery(sql, selectionArgs);
                Floor floor;
                while (cursor.moveToNext()) {
                    floor = getFloor(cursor);
                    floors.add(floor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return floors;
    }

    /**
     * Keeps only floors that have a non-deleted room in this home whose roomId appears among
     * non-deleted device rows. The device subquery is not limited by uid, so uid is bound twice,
     * for the floor and room conditions only.
     */
    public List<Floor> selFloorsHasDevices(String uid) {
        List<Floor> floors = new ArrayList<>();
        if (StringUtil.isEmpty(uid)) {
            return floors;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from floor where uid = ? " +
                        " and floorId in (" +
                        "select floorId from room where uid = ?" +
                        " and delFlag = 0 and roomId in(" +
                        "select roomId from device where delFlag = 0))" +
                        " and delFlag = 0 order by sequence asc ";
                String selectionArgs[] = new String[]{uid,uid};
                cursor = sDB.rawQuery(sql, selectionArgs);
                Floor floor;
                while (cursor.moveToNext()) {
                    floor = getFloor(cursor);
                    floors.add(floor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return floors;
    }
    //查询家庭下的楼层数量
    public int selHubFloorCount(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return 0;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select count(*) from floor where uid = ?" +
                        " and delFlag = 0";
                String selectionArgs[] = new String[]{uid};
                cursor = sDB.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return 0;
    }

    /**
     * 查询最大的sequence
     *
     * @param uid 家庭ID
     */
    public int selMaxFloorSequenceByUid(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return 0;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select max(sequence) from floor where uid = ?" +
                        " and delFlag = 0";
                String selectionArgs[] = new String[]{uid};
                cursor = sDB.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return 0;
    }
    /**
     * 根据家庭ID和楼层ID查询楼层
     *
     * @param floorID 楼层id
     */
    public Floor selFloor(String uid, String floorID) {
        Floor floor = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from floor"
                                + " where uid = ? and floorId = ? and delFlag = 0",
                        new String[]{uid, floorID + ""});
                if (cursor.moveToFirst()) {
                    floor = getFloor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return floor;
    }

    /**
     * 更新多个楼层
     *
     * @param floors 楼层
     */
    public void updFloors(List<Floor> floors) {
        if (floors == null || floors.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = floors.size();
                for (int i = 0; i < size; i++) {
                    Floor floor = floors.get(i);
                    String[] s = {floor.getUid(), "" + floor.getFloorId()};
                    sDB.update("floor", getContentValues(null, floor),
                            "uid=? and " + id + "=?", s);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 更新楼层
     *
     * @param floor 楼层
     */
    public void updFloor(Floor floor) {
        synchronized ("lock") {
            String[] s = {floor.getUid(), "" + floor.getFloorId()};
            try {
                sDB.update("floor",
                        getContentValues(null, floor), "uid=? and floorId=?", s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除家下指定的楼层
     *
     * @param floorIds 楼层ID
     * @param uid      家庭ID
     */
    public void delFloors(String uid, List<String> floorIds) {
        if (StringUtil.isEmpty(uid) || floorIds == null || floorIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = floorIds.size();
                for (int i = 0; i < size; i++) {
                    String floorId = floorIds.get(i);
                    String sql = "delete from floor where uid = ? and " + id + " = ?";
                    sDB.execSQL(sql, new String[]{uid, "" + floorId});
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 删除家下的所有楼层
     *
     * @param uid      家庭ID
     */
    public void delFloor(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                String sql = "delete from floor where uid = ?";
                sDB.execSQL(sql, new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据楼层ID删除楼层
     *
     * @param floorId      楼层ID
     */
    public void delFloorByUidAndFloorId(String floorId) {
        if (StringUtil.isEmpty(floorId)) {
            return;
        }
        synchronized ("lock") {
            try {
                String sql = "delete from floor where floorId = ?";
                sDB.execSQL(sql, new String[]{floorId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the given ContentValues after clearing it, or creates one when null. The shared
     * columns uid, userName, delFlag and updateTime are filled by addCommon. sequence is written
     * only when positive, so an update with sequence 0 keeps the stored value, and an insert
     * leaves it to the table default.
     */
    private ContentValues getContentValues(ContentValues values, Floor floor) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, floor.getUid(), floor.getUserName(),
                floor.getDelFlag(), floor.getUpdateTime());
        values.put("floorId", floor.getFloorId());
        values.put("floorName", floor.getFloorName());
        if (floor.getSequence() > 0) {
            values.put("sequence", floor.getSequence());
        }
        return values;
    }

    /**
     * Expects the cursor to be positioned on a row that has floorId, floorName and sequence
     * columns, plus whatever columns setCommon reads. getColumnIndex is looked up by name, so
     * queries selecting fewer columns, such as the sequence-only lookup in updateFloors, cannot be
     * passed here.
     */
    public Floor getFloor(Cursor cursor) {
        Floor floor = new Floor();
        setCommon(floor, cursor);
        String floorId = cursor.getString(cursor.getColumnIndex("floorId"));
        String floorName = cursor.getString(cursor.getColumnIndex("floorName"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        floor.setSequence(sequence);
        floor.setFloorId(floorId);
        floor.setFloorName(floorName);
        return floor;
    }
}
