/*
 * Stores message timestamps in the push_timestamp table of the database opened by DBSqlHelper, so
 * that a timestamp already seen can be detected. One shared instance comes from getInstance or
 * init, and building it deletes rows older than the start of the current UTC day. addTimestamp
 * inserts a row, and getIsExist looks for an exact match after logging all stored rows. Every
 * method opens its own database handle and closes it before returning.
 */
package com.oblatix.push.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatix.push.sdk.utils.Logger;

/**
 * Timestamp storage accessor class
 *
 */
public class DBUtils {
    /**
     * The field belongs to each instance, so it is always null when the constructor checks it, and
     * a new helper is always created.
     */
    public DBSqlHelper mDBSqlHelper;
    /**
     * Set by whichever of getInstance or init runs first; later calls return or keep that
     * instance.
     */
    private static DBUtils mDButils;

    public static DBUtils getInstance(Context context) {

        if (mDButils == null) {
            mDButils = new DBUtils(context);
        }
        return mDButils;
    }

    public static void init(Context context) {
        if (mDButils == null)
            mDButils = new DBUtils(context);
    }

    public DBUtils(Context context) {
        if (mDBSqlHelper == null) {
            mDBSqlHelper = new DBSqlHelper(context);
        }
        // Integer division truncates the time to whole days since the epoch, and deletTimestamp
        // multiplies it back. For example, 129600000 ms (1.5 days) becomes 1, then a threshold of
        // 86400000, so rows from before that UTC midnight are removed.
        deletTimestamp(System.currentTimeMillis() / (24L * 60L * 60L * 1000L));

    }

    /**
     * 存储时间戳
     *
     * @param timestamp 消息时间戳信息
     */
    public void addTimestamp(long timestamp) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        Logger.d("DBUTILS","dbtuils  timestamp addTimestamp  = " + timestamp);
        // Each call opens the writable database and closes it straight after the insert.
        SQLiteDatabase db = mDBSqlHelper.getWritableDatabase();
        db.insert("push_timestamp", null, values);
        db.close();
    }

    /**
     * 输出所有时间戳到日志
     */
    public void getAllTimestamp() {

        Logger.d("DBUTILS","dbtuils  timestamp getAllTimestamp");
        SQLiteDatabase db = mDBSqlHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only rows with a timestamp above 0 are logged; any error is printed and otherwise
            // ignored.
            cursor = db.query("push_timestamp", new String[]{"timestamp"},"timestamp>?",
                    new String[] { String.valueOf(0) },null,null,null);
            if (cursor.moveToFirst()) {
                do {
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    Logger.d("DBUTILS","dbtuils  getAllTimestamp   = " + timestamp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 时间戳是否存在
     *
     * @param timestamp
     */
    public boolean getIsExist(long timestamp) {
        // Logs every stored row before the lookup, which opens and closes the database one more
        // time.
        getAllTimestamp();
        Logger.d("DBUTILS","dbtuils  timestamp getIsExist  = " + timestamp);
        SQLiteDatabase db = mDBSqlHelper.getReadableDatabase();
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.query("push_timestamp", new String[]{"timestamp"},"timestamp=?",
                    new String[] { String.valueOf(timestamp) },null,null,null);
            // Any number of matching rows gives true, so duplicate inserts still count as one
            // match; if the query throws, the result stays false.
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.d("DBUTILS","dbtuils  timestamp getIsExist  = " + isExist);
        return isExist;
    }

    /**
     * 删除时间戳小于 time*24*3600*1000 的数据
     *
     * @param time
     * days since the epoch
     */
    public void deletTimestamp(long time){
        SQLiteDatabase db = mDBSqlHelper.getWritableDatabase();
        Logger.d("DBUTILS","dbtuils  delete timestamp  = " + time);
        // The day count is turned back into milliseconds, so time 3 deletes rows strictly below
        // 259200000; the number of rows removed is only logged.
        int delete = db.delete("push_timestamp","timestamp<?",new String[] { String.valueOf(time* 24L * 60L * 60L * 1000L)});
        Logger.d("DBUTILS","delete  count = " + delete);
        db.close();
    }
}
