/*
 * Keeps timer groups in the timingGroup table, identified by uid together with timingGroupId.
 * insTimingGroup and updateTimingGroups both look up that pair and then update or insert a row;
 * the batch method also deletes rows whose delFlag is 1 and returns the newest update time in the
 * batch. Reads return only rows with delFlag 0 and are built by getTimingGroup, while writes use
 * getContentValues, which also applies the inherited common columns. All methods lock on the
 * interned "lock" literal, the same monitor used by any other code that synchronizes on that
 * literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 定时组Dao
 */

public class TimingGroupDao extends BaseDao {

    /**
     * Sets the inherited id and tableName used in every query string and as the key column in
     * getContentValues.
     */
    public TimingGroupDao() {
        super();
        id = "timingGroupId";
        tableName = "timingGroup";
    }

    public void insTimingGroup(TimingGroup timingGroup) {
        synchronized ("lock") {
            String sql = "select * from " + tableName + " where uid = ? and " + id + " = ?";
            // The lookup runs before the try, so a failure in rawQuery reaches the caller instead
            // of being printed, and no cursor is left to close.
            Cursor c = sDB.rawQuery(
                    sql,
                    new String[]{timingGroup.getUid(),
                            timingGroup.getTimingGroupId() + ""});
            try {
                // An existing (uid, timingGroupId) row has all its columns overwritten; otherwise
                // a new row is inserted. Unlike the batch update, this path does not check
                // delFlag.
                if (c.moveToFirst()) {// timingGroup exist
                    String where = "uid=? and " + id + "=?";
                    String[] whereArgs = new String[]{timingGroup.getUid(),
                            timingGroup.getTimingGroupId() + ""};
                    sDB.update(tableName, getContentValues(null, timingGroup),
                            where, whereArgs);
                } else {
                    sDB.insert(tableName, null,
                            getContentValues(null, timingGroup));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
    }

    /**
     * 批量更新定时组
     *
     * @param timingGroups 需要更新的定时组集合
     * @return 更新时间戳
     */
    public long updateTimingGroups(List<TimingGroup> timingGroups) {
        // Returns the largest getUpdateTime in the batch, for example 300 for times 120, 300 and
        // 250. It returns 0 for empty input or after a rollback.
        long time = 0;
        if (timingGroups == null || timingGroups.isEmpty()) {
            return time;
        }
        synchronized ("lock") {
            Cursor c = null;
            try {
                // One transaction covers the whole list. An exception on any record skips
                // setTransactionSuccessful, so no change from this batch is kept.
                sDB.beginTransaction();
                int size = timingGroups.size();
                for (int i = 0; i < size; i++) {
                    TimingGroup timingGroup = timingGroups.get(i);
                    time = Math.max(time, timingGroup.getUpdateTime());
                    int delFlag = timingGroup.getDelFlag();
                    String sql = "select * from " + tableName + " where uid = ? and " + id
                            + " = ?";
                    c = sDB.rawQuery(sql, new String[]{
                            timingGroup.getUid(),
                            timingGroup.getTimingGroupId() + ""});

                    // Each record takes one of four paths. If it is found and delFlag is 1 it is
                    // deleted; if it is found otherwise it is updated; if it is not found and
                    // delFlag is 1 it is ignored; if it is not found otherwise it is inserted.
                    if (c.moveToFirst()) {
                        String where = "uid=? and "
                                + id + "=?";
                        String[] whereArgs = new String[]{
                                timingGroup.getUid(),
                                timingGroup.getTimingGroupId() + ""};
                        if (delFlag == 1) {
                            sql = "delete from " + tableName + " where uid = ? and " + id
                                    + " = ?";
                            sDB.execSQL(sql, whereArgs);
                        } else {
                            sDB.update(tableName,
                                    getContentValues(null, timingGroup),
                                    where, whereArgs);
                        }
                    } else {
                        if (delFlag != 1) {
                            sDB.insert(tableName, null,
                                    getContentValues(null, timingGroup));
                        }
                    }
                    // Closes each record's cursor before the next iteration reassigns c. The
                    // finally block covers a cursor left open when an exception interrupts the
                    // loop.
                    DBHelper.closeCursor(c);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                time = 0;
            } finally {
                DBHelper.closeCursor(c);
                // endTransaction is not wrapped in its own try here, so an exception it throws
                // propagates to the caller.
                sDB.endTransaction();
            }
        }
        return time;
    }

    /**
     * 查询某用户的所有定时组
     */
    public List<TimingGroup> selAllTimingGroups(String uid) {

        synchronized ("lock") {
            List<TimingGroup> timingGroups = new ArrayList<TimingGroup>();
            Cursor c = null;
            try {
                // Lists only this uid's groups with delFlag 0. If the query itself fails, an empty
                // list is returned.
                String sql = "select * from " + tableName + " where uid = ? and delFlag = 0";
                c = sDB.rawQuery(sql, new String[]{uid});
                while (c.moveToNext()) {
                    TimingGroup timingGroup = getTimingGroup(c);
                    timingGroups.add(timingGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            return timingGroups;
        }
    }

    /**
     * 根据deviceId查询定时组
     */
    public List<TimingGroup> selTimingGroupsByDeviceId(String uid, String deviceId) {
        synchronized ("lock") {
            List<TimingGroup> timingGroups = new ArrayList<TimingGroup>();
            Cursor c = null;
            try {
                String sql = "select * from " + tableName + " where uid = ? and deviceId = ? and delFlag = 0";
                // Because of deviceId + "", a null deviceId is bound as the text "null" rather
                // than as a null argument.
                c = sDB.rawQuery(sql, new String[]{uid, deviceId + ""});
                while (c.moveToNext()) {
                    TimingGroup group = getTimingGroup(c);
                    timingGroups.add(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            return timingGroups;
        }
    }

    /**
     * 查询单个定时组
     */
    public TimingGroup selTimingGroup(String timingGroupId) {
        synchronized ("lock") {
            TimingGroup timingGroup = null;
            Cursor c = null;
            try {
                // Matches timingGroupId alone, without uid. It returns null when no row with
                // delFlag 0 exists or when the query fails.
                String sql = "select * from " + tableName + " where " + id
                        + " = ? and delFlag = 0";
                c = sDB.rawQuery(sql, new String[]{timingGroupId + ""});
                if (c.moveToFirst()) {
                    timingGroup = getTimingGroup(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            return timingGroup;
        }
    }

    /**
     * 更新定时信息
     */
    public void updTimingGroup(TimingGroup timingGroup) {
        synchronized ("lock") {
            String where = "uid=? and " + id + "=?";
            // Matches on uid and timingGroupId, the same key used by the insert and batch update.
            String[] whereArgs = new String[]{timingGroup.getUid(),
                    timingGroup.getTimingGroupId() + ""};
            try {
                // Only updates. When no row matches uid and timingGroupId, nothing is written and
                // no row is inserted.
                sDB.update(tableName,
                        getContentValues(null, timingGroup), where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空定时信息
     *
     * @param timingGroupId 定时组ID
     */
    public void delTimingGroup(String timingGroupId) {
        synchronized ("lock") {
            try {
                // Removes every row with this timingGroupId, whatever its uid or delFlag.
                sDB.execSQL("delete from " + tableName + " where " + id + "=?",
                        new String[]{timingGroupId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes uid in addition to the columns that getTimingGroup reads back. Every caller passes
     * null, so a fresh ContentValues is created each time.
     */
    private ContentValues getContentValues(ContentValues contentValues, TimingGroup timingGroup) {
        if (contentValues == null) {
            contentValues = new ContentValues();
        } else {
            contentValues.clear();
        }
        this.addCommon(contentValues, timingGroup);
        contentValues
                .put(id, timingGroup.getTimingGroupId());
        contentValues.put("name", timingGroup.getName());
        contentValues.put("uid", timingGroup.getUid());
        contentValues.put("deviceId", timingGroup.getDeviceId());
        contentValues.put("isPause", timingGroup.getIsPause());
        return contentValues;
    }

    /**
     * Maps the cursor's current row, so the caller must already have positioned it with
     * moveToFirst or moveToNext.
     */
    private TimingGroup getTimingGroup(Cursor c) {
        TimingGroup timingGroup = new TimingGroup();
        this.setCommon(timingGroup, c);

        String tGId = c.getString(c
                .getColumnIndex(id));
        String name = c.getString(c
                .getColumnIndex("name"));
        String deviceId = c.getString(c.getColumnIndex("deviceId"));
        int isPause = c.getInt(c.getColumnIndex("isPause"));
        timingGroup.setTimingGroupId(tGId);
        timingGroup.setName(name);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);

        return timingGroup;
    }
}
