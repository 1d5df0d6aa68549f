/*
 * Keeps per-device monthly value rows in the "mStatus" table through one eagerly created shared
 * instance. updateMonthStatus applies a batch inside one transaction by passing each row to
 * insertMonthStatus and returns the largest updateTime. insertMonthStatus inserts, updates or
 * deletes a row keyed by deviceId and mStatusId. Called on its own, it prints and swallows its
 * errors.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 记录月的有效数据，用来生成月电能图的
 */
public class MonthStatusDao extends BaseDao {
    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static MonthStatusDao ourInstance = new MonthStatusDao();
    /**
     * Declares a separate field that hides the inherited tableName. This class passes it
     * explicitly, and inherited code that reads the base field does not see this value.
     */
    private String tableName = "mStatus";

    public static MonthStatusDao getInstance() {
        return ourInstance;
    }

    private MonthStatusDao() {
    }

    /**
     * 更新月电能数据
     *
     * @param monthStatuses
     * @return
     */
    public long updateMonthStatus(List<MonthStatus> monthStatuses) {
        long maxUpTime = 0;
        // Null or empty input returns 0 without opening a transaction.
        if (monthStatuses == null || monthStatuses.isEmpty()) {
            return 0;
        }
        synchronized (lock) {
            try {
                sDB.beginTransaction();
                for (int i = 0, f = monthStatuses.size(); i < f; i++) {
                    MonthStatus monthStatus = monthStatuses.get(i);
                    long updateTime = monthStatus.getUpdateTime();
                    // The maximum is taken before the row is written, so it is reset to 0 below if
                    // any row fails.
                    maxUpTime = Math.max(maxUpTime, updateTime);
                    // insertMonthStatus takes the same lock again, which Java allows within one
                    // thread. Inside this transaction it rethrows its errors, so a failing row
                    // rolls back the batch and 0 is returned.
                    insertMonthStatus(monthStatus);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                maxUpTime = 0;
            } finally {
                sDB.endTransaction();
            }
        }
        return maxUpTime;
    }

    /**
     * 存储月电能数据
     *
     * @param monthStatus
     */
    public void insertMonthStatus(MonthStatus monthStatus) {
        // Produces "deviceId=? and mStatusId=?", which is reused with the same arguments for the
        // lookup, the delete and the update.
        String selection = String.format("%s=? and %s=?", "deviceId", "mStatusId");
        Cursor cursor = null;
        String[] selectionArgs = new String[]{monthStatus.getDeviceId(), monthStatus.getmStatusId()};
        synchronized (lock) {
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + selection, selectionArgs);
                if (cursor.moveToFirst()) {
                    // An existing row with delFlag 1 is deleted, and any other existing row is
                    // overwritten. A row not yet stored goes to the insert branch even when
                    // delFlag is 1, so it is stored with that flag.
                    if (monthStatus.getDelFlag() == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + selection, selectionArgs);
                    } else {
                        sDB.update(tableName, getContentValues(null, monthStatus), selection, selectionArgs);
                    }
                } else {
                    // insertOrThrow throws on failure, unlike insert, so a constraint error
                    // reaches the catch and can abort the batch.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, monthStatus));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Outside a transaction nothing is rethrown, so a failing standalone call leaves
                // the table unchanged and gives the caller no sign.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Builds the column values for one row, clearing and reusing cv when one is passed; addEnd
     * adds the shared delFlag, createTime and updateTime values.
     */
    private ContentValues getContentValues(ContentValues cv, MonthStatus monthStatus) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        addEnd(cv, monthStatus.getDelFlag(), monthStatus.getCreateTime(), monthStatus.getUpdateTime());
        cv.put("mStatusId", monthStatus.getmStatusId());
        cv.put("deviceId", monthStatus.getDeviceId());
        cv.put("value1", monthStatus.getValue1());
        cv.put("value2", monthStatus.getValue2());
        cv.put("value3", monthStatus.getValue3());
        cv.put("value4", monthStatus.getValue4());
        cv.put("month", monthStatus.getMonth());
        return cv;
    }
}
