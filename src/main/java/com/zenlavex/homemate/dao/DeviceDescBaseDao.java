/*
 * Base class for DAOs on the device-description database. It owns the static SQLiteDatabase
 * handle, which initDB opens lazily and releaseDB closes. It also holds helpers that write and
 * read the delFlag, updateTime and createTime columns, and queries for the newest updateTime in
 * one or several tables. Subclasses set id and tableName and call the protected helpers from their
 * own mapping code. Java monitors are reentrant, so the aggregate methods can call the
 * single-table ones while already holding the "lock" monitor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.DeviceDescBaseBo;
import com.zenlavex.homemate.data.DeviceDescDBHelper;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Base dao
 */
public class DeviceDescBaseDao {
    /**
     * The shared lock: the same interned literal that the other DAOs lock on.
     */
    protected static final String lock = "lock";
    protected static final String DELFLAG = "delFlag";
    protected static final String UPDATETIME = "updateTime";
    protected static final String CREATETIME = "createTime";
    protected String id;
    protected String tableName;
    /**
     * Shared by every instance and subclass; volatile so a handle set or cleared by one thread is
     * seen by the others.
     */
    public static volatile SQLiteDatabase sDB;
    /**
     * Scratch copies of the last row read by getEnd or setCommonEnd, held per instance.
     */
    protected int delFlag;
    protected String updateTime;
    protected String createTime;

    /**
     * Opens the handle only while sDB is null, so repeated calls return the same database; this
     * check is not under the lock.
     */
    public static SQLiteDatabase initDB(Context context) {
        if (sDB == null) {
            DeviceDescDBHelper dbHelper = DeviceDescDBHelper.getInstance(context);
            sDB = dbHelper.getWriteDb();
        }
        return sDB;
    }

    /**
     * 释放数据库
     */
    public static void releaseDB() {
        // Nulls the handle after closing, so the next initDB opens a new database rather than
        // returning the closed one.
        synchronized ("lock") {
            close();
            sDB = null;
        }
    }

    /**
     * Closes the database but keeps the reference, so sDB still points at a closed database until
     * releaseDB runs or it is reassigned.
     */
    public static void close() {
        if (sDB != null) {
            try {
                sDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This form writes only delFlag and updateTime; the four-argument form below also writes
     * createTime.
     */
    protected ContentValues addEnd(ContentValues values, int delFlag, String updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        return values;
    }

    protected ContentValues addEnd(ContentValues values, int delFlag, String createTime, String updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        values.put(CREATETIME, createTime);
        return values;
    }

    protected ContentValues addCommon(ContentValues values, int delFlag, String updateTime) {
        return addEnd(values, delFlag, updateTime);
    }

    /**
     * Copies delFlag and updateTime from the business object, but not createTime.
     */
    protected ContentValues addCommon(ContentValues values, DeviceDescBaseBo base) {
        addCommon(values, base.getDelFlag(), base.getUpdateTime());
        return values;
    }

    /**
     * Fills only the instance fields. Unlike setCommonEnd, it copies nothing into a business
     * object and skips createTime.
     */
    protected void getEnd(Cursor cursor) {
        delFlag = cursor.getInt(cursor.getColumnIndex(DELFLAG));
        updateTime = cursor.getString(cursor.getColumnIndex(UPDATETIME));
    }

    protected void setCommonEnd(Cursor cursor, DeviceDescBaseBo base) {
        delFlag = cursor.getInt(cursor.getColumnIndex(DELFLAG));
        updateTime = cursor.getString(cursor.getColumnIndex(UPDATETIME));
        createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
        base.setCreateTime(createTime);
        base.setDelFlag(delFlag);
        base.setUpdateTime(updateTime);
    }

    /**
     * Reads the maximum as a long, so it fits tables whose updateTime column holds numbers. A null
     * table name or a query error gives 0.
     */
    public long selLatestUpdateTime(String tableName) {
        if (tableName == null) {
            return 0L;
        }
        synchronized ("lock") {
            long updateTime = 0L;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select max(" + UPDATETIME + ") from " + tableName, new String[]{});
                if (cursor.moveToFirst()) {
                    updateTime = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
            return updateTime;
        }
    }

    /**
     * 查询指定表中用户数据最新更新时间
     */
    public long selUserLatestUpdateTime(final String userId, final String tableName) {
        synchronized ("lock") {
            long updateTime = 0L;
            Cursor cursor = null;
            try {
                // Only rows with the given userId and an empty uid are counted.
                cursor = sDB.rawQuery("select max(" + UPDATETIME + ") from " + tableName
                                + " where userId = ? and uid = ?",
                        new String[]{userId, ""});
                if (cursor.moveToFirst()) {
                    updateTime = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
            return updateTime;
        }
    }

    /**
     * 查询用户数据最新更新时间,即找出所有相关表用户最新端数据更新的时间并比较出最大值
     */
    public long selUserLatestUpdateTime(final String userId) {
        // A null or empty userId returns 0 without querying.
        if (StringUtil.isEmpty(userId)) {
            return 0L;
        }
        synchronized ("lock") {
            long userUpdateTime = 0L;
            try {
                sDB.beginTransaction();
                long tempTime;
                // Takes the largest of the three tables' values; for example, 100, 300 and 200
                // give 300. A table whose query fails counts as 0, because the inner call catches
                // its own errors.
                tempTime = selUserLatestUpdateTime(userId, "account");
                userUpdateTime = tempTime;
                tempTime = selUserLatestUpdateTime(userId, "authority");
                userUpdateTime = Math.max(userUpdateTime, tempTime);
                tempTime = selUserLatestUpdateTime(userId, "userGatewayBind");
                userUpdateTime = Math.max(userUpdateTime, tempTime);
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
            return userUpdateTime;
        }
    }

    /**
     * deviceDesc、deviceLanguage、qrCode表的最新更新时间（秒）
     */
    public long selLatestUpdateTime() {
        synchronized ("lock") {
            long updateTime = 0L;
            try {
                sDB.beginTransaction();
                Cursor cursor = null;
                try {
                    // Each UNION branch yields one maximum per table and the outer select takes
                    // the largest. UNION's removal of duplicates cannot change that maximum.
                    cursor = sDB
                            .rawQuery(
                                    "select max(" + UPDATETIME + ") as " + UPDATETIME + " from (select max(" + UPDATETIME + ") as " + UPDATETIME
                                            + " from "
                                            + "deviceDesc" + " UNION select max(" + UPDATETIME + ") as " + UPDATETIME + " from " + "deviceLanguage"
                                            + " UNION select max(" + UPDATETIME + ") as " + UPDATETIME + " from "
                                            + "qrCode" + ")",
                                    new String[]{});

                    if (cursor.moveToFirst()) {
                        String syncTimeStr = cursor.getString(0);
                        // Here updateTime is read as a date string, converted by DateUtil to
                        // milliseconds, then divided by 1000 with truncation, so 90,500 ms becomes
                        // 90 seconds.
                        long syncTimeSecond = DateUtil.dateStrToMillisecond(syncTimeStr) / 1000;
                        updateTime = syncTimeSecond;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DeviceDescDBHelper.closeCursor(cursor);
                }
                // The inner catch absorbs query and parse errors before updateTime is assigned.
                // The transaction is therefore still marked successful, and such failures return
                // 0.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return updateTime;
        }
    }
}
