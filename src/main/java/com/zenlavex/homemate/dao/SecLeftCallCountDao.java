/*
 * Stores per-user remaining call counts in the table "secLeftCallCount", where the key is
 * secLeftCallCountId. A batch write applies delFlag in one transaction, and selSecLeftCallCount
 * reads the row for a userId. Both methods hold the same interned "lock" monitor as SceneDao.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 安防参数数据库
 */
public class SecLeftCallCountDao extends BaseDao {

    /**
     * These inherited fields are concatenated into the SQL below, so the key column is
     * secLeftCallCountId.
     */
    public SecLeftCallCountDao() {
        tableName = "secLeftCallCount";
        id = "secLeftCallCountId";
    }

    /**
     * This is an upsert keyed only on secLeftCallCountId. For an existing row, delFlag 1 deletes
     * it and any other value overwrites it; a new record with delFlag 1 is skipped. The result is
     * the largest updateTime in the list, or 0 for a null or empty list or when the writes fail.
     */
    public long insSecLeftCallCounts(List<SecLeftCallCount> secLeftCallCounts) {
        if (secLeftCallCounts == null || secLeftCallCounts.isEmpty()) {
            return 0;
        }
        long updateTime = 0;
        synchronized ("lock") {
            // The transaction starts before the try. Anything thrown inside the loop skips
            // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
            sDB.beginTransaction();
            try {
                final int size = secLeftCallCounts.size();
                for (int i = 0; i < size; i++) {
                    SecLeftCallCount secLeftCallCount = secLeftCallCounts.get(i);
                    updateTime = Math.max(updateTime, secLeftCallCount.getUpdateTime());
                    int delFlag = secLeftCallCount.getDelFlag();
                    // The existence check uses only the id, not userId. A matching row is
                    // overwritten even when the record carries a different userId.
                    Cursor cursor = sDB.rawQuery("select * from " + tableName +
                            " where " + id + " = ?", new String[]{secLeftCallCount.getSecLeftCallCountId()});
                    // The cursor is closed right after the check, so none stays open during the
                    // writes that follow.
                    boolean exists = cursor.moveToFirst();
                    DBHelper.closeCursor(cursor);
                    if (exists) {
                        String[] args = new String[]{secLeftCallCount.getSecLeftCallCountId()};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?", args);
                        } else {
                            ContentValues contentValues = getContentValues(null, secLeftCallCount);
                            sDB.update(tableName, contentValues, id + "=?", args);
                        }
                    } else {
                        if (delFlag != 1) {
                            ContentValues contentValues = getContentValues(null, secLeftCallCount);
                            sDB.insert(tableName, null, contentValues);
                        }
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0;
            } finally {
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * Returns the first row for userId, or null when there is none or the query fails. With no
     * order by, which row comes first among several for one user is not fixed.
     */
    public SecLeftCallCount selSecLeftCallCount(String userId) {
        synchronized ("lock") {
            SecLeftCallCount secLeftCallCount = null;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ?", new String[]{userId});
                if (cursor.moveToFirst()) {
                    secLeftCallCount = getSecLeftCallCount(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return secLeftCallCount;
        }
    }

    /**
     * Common columns come from the inherited addCommon, and the three table-specific columns
     * follow.
     */
    private ContentValues getContentValues(ContentValues values, SecLeftCallCount secLeftCallCount) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, secLeftCallCount);
        values.put("secLeftCallCountId", secLeftCallCount.getSecLeftCallCountId());
        values.put("userId", secLeftCallCount.getUserId());
        values.put("leftCount", secLeftCallCount.getLeftCount());
        return values;
    }

    /**
     * Reads back only id, userId and leftCount. Unlike getScene, it makes no setCommon call, so
     * the common fields keep the object's defaults.
     */
    private SecLeftCallCount getSecLeftCallCount(Cursor cursor) {
        SecLeftCallCount secLeftCallCount = new SecLeftCallCount();
        String secLeftCallCountId = cursor.getString(cursor.getColumnIndex("secLeftCallCountId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int leftCount = cursor.getInt(cursor.getColumnIndex("leftCount"));
        secLeftCallCount.setSecLeftCallCountId(secLeftCallCountId);
        secLeftCallCount.setUserId(userId);
        secLeftCallCount.setLeftCount(leftCount);
        return secLeftCallCount;
    }
}
