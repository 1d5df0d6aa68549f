/*
 * Stores authorized-unlock records in the authorizedUnlock table and reads them back. Rows are
 * keyed by deviceId plus authorizedUnlockId. A sync batch goes through updateAuthUnlockData, which
 * opens one transaction and passes each record to insertAuthUnlock. That method deletes, updates
 * or inserts one row, and it rethrows any failure while a transaction is open, so the whole batch
 * rolls back. getAvailableAuth picks the newest active record for a device, isAvailableData checks
 * that record's time window, and getContentValues and getAuthorizedUnlock map between records and
 * rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DateUtil;

import java.util.List;

public class AuthUnlockDao extends BaseDao {
    /**
     * This class declares its own table name, separate from BaseDao's tableName field, which is
     * never set for this class. Every query in this file reads this field.
     */
    private String tableName = "authorizedUnlock";
    private AuthUnlockDao() {
    }

    public static AuthUnlockDao getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly during class initialization, so getInstance never returns null.
     */
    private static AuthUnlockDao ourInstance = new AuthUnlockDao();

    /**
     * Upserts all records in one transaction and returns the largest updateTime seen, e.g. 5, 9, 7
     * gives 9. Null or empty input returns 0. An exception before setTransactionSuccessful makes
     * endTransaction roll the whole batch back, and then 0 is returned.
     */
    public long updateAuthUnlockData(List<AuthUnlockData> unlockDataList) {
        long updateTime = 0L;
        if (unlockDataList == null || unlockDataList.isEmpty()) {
            return updateTime;
        }
        // String literals are interned, so every "lock" block in the DAOs shares one monitor. The
        // nested lock in insertAuthUnlock re-enters it on the same thread without blocking.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = unlockDataList.size();
                for (int i = 0; i < size; i++) {
                    AuthUnlockData data = unlockDataList.get(i);
                    updateTime = Math.max(updateTime, data.getUpdateTime());
                    // insertAuthUnlock rethrows while the transaction is open, so a failing record
                    // ends up in the catch below instead of being skipped.
                    insertAuthUnlock(data);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0L;
            } finally {
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * When a row with the same deviceId and authorizedUnlockId exists, it is deleted if delFlag is
     * 1 and overwritten otherwise. When no such row exists, the record is inserted whatever
     * delFlag holds. Called on its own, outside a transaction, this method only logs failures.
     */
    public void insertAuthUnlock(AuthUnlockData data) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where deviceId = ? and authorizedUnlockId = ?", new String[]{data.getDeviceId(),
                        data.getAuthorizedUnlockId()});

                if (cursor.moveToFirst()) {
                    // A stored isSmsResend of 1 is copied onto the caller's record, so the flag
                    // survives later syncs that carry 0. A stored 0 leaves the incoming value
                    // unchanged.
                    int isResend = cursor.getInt(cursor.getColumnIndex("isSmsResend"));
                    if (isResend == 1) {
                        data.setIsSmsResend(isResend);
                    }

                    String[] selectionArgs = {data.getDeviceId(),
                            data.getAuthorizedUnlockId()};

                    if (data.getDelFlag() == 1) {
                        sDB.execSQL("delete from " + tableName
                                + " where deviceId = ? and authorizedUnlockId = ?", selectionArgs);
                    } else {
                        sDB.update(tableName,getContentValues(null, data),
                                "deviceId = ? and authorizedUnlockId = ?", selectionArgs);
                    }
                } else {
                    // insertOrThrow raises an exception on a constraint failure instead of
                    // returning -1, which lets the batch path roll back.
                    sDB.insertOrThrow(tableName,null, getContentValues( null, data));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Inside a transaction the error is wrapped and rethrown, so the caller that
                // opened the transaction sees it. Outside a transaction it is only logged.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
    }

    /**
     * 获取临时授权,只返回一条
     */
    public AuthUnlockData getAvailableAuth(String deviceId) {
        // Returns the most recently created row for the device that has delFlag 0 and
        // authorizeStatus 0. Returns null for a null id, no match or a failed query. It does not
        // check the time window; isAvailableData does that.
        if (deviceId == null) return null;
        Cursor cursor = null;
        AuthUnlockData data = null;
        synchronized ("lock") {

            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where deviceId = ? and delFlag = ?" +
                        " and authorizeStatus = ?" +
                        " order by createTime desc", new String[]{
                        deviceId, "0", "0"});
                if (cursor.moveToFirst()) {
                    data = getAuthorizedUnlock(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return data;
    }

    /**
     * Deletes by deviceId and authorizedUnlockId regardless of delFlag. Only SQLException is
     * caught, so other runtime errors reach the caller.
     */
    public void delAuthUnlock(AuthUnlockData data) {
        if (data == null) {
            return;
        }
        synchronized ("lock") {
            try {
                String sql = "delete from " + tableName
                        + " where deviceId = ? and authorizedUnlockId = ?";
                String[] args = {data.getDeviceId(), data.getAuthorizedUnlockId()};
                sDB.execSQL(sql, args);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断授权码是否可用
     */
    public boolean isAvailableData(AuthUnlockData data) {
        // The record is available when authorizeStatus is 0 and less than time * 60 has elapsed
        // since startTime, measured in DateUtil.getUTCTime() units. For example, startTime 1000
        // and time 10 with now 1500 gives 500 < 600, so true; now 1600 gives false. Null gives
        // false.
        if (data != null) {
            long startTime = data.getStartTime();
            int time = data.getTime();
            if ((DateUtil.getUTCTime() - startTime) < (time * 60)
                    && data.getAuthorizeStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转换记录为AuthUnlockData
     */
    private AuthUnlockData getAuthorizedUnlock(Cursor cursor) {

        // setCommonEnd fills createTime, delFlag and updateTime. The remaining columns are read by
        // name, so each must exist in the table, or getColumnIndex gives -1 and the read fails.
        AuthUnlockData data = new AuthUnlockData();
        setCommonEnd(cursor,data);
        data.setAuthorizedUnlockId(cursor.getString(cursor
                .getColumnIndex("authorizedUnlockId")));

        data.setAuthorizedId(cursor.getInt(cursor
                .getColumnIndex("authorizedId")));

        data.setAuthorizeStatus(cursor.getInt(cursor
                .getColumnIndex("authorizeStatus")));

        data.setDeviceId(cursor.getString(cursor
                .getColumnIndex("deviceId")));

        data.setNumber(cursor.getInt(cursor
                .getColumnIndex("number")));

        data.setTime(cursor.getInt(cursor
                .getColumnIndex("time")));

        data.setUnlockNum(cursor.getInt(cursor
                .getColumnIndex("unlockNum")));

        data.setStartTime(cursor.getInt(cursor
                .getColumnIndex("startTime")));

        data.setPhone(cursor.getString(cursor.getColumnIndex("phone")));

        data.setIsSmsResend(cursor.getInt(cursor.getColumnIndex("isSmsResend")));
        return data;
    }

    /**
     * Clears and reuses values when one is passed; every caller here passes null. The
     * four-argument addEnd writes createTime along with delFlag and updateTime. No uid or userName
     * columns are written.
     */
    private ContentValues getContentValues(ContentValues values, AuthUnlockData data) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addEnd(values,data.getDelFlag(),data.getCreateTime(),data.getUpdateTime());

        values.put("authorizedUnlockId",
                data.getAuthorizedUnlockId());

        values.put("deviceId", data.getDeviceId());

        values.put("authorizedId", data.getAuthorizedId());

        values.put("phone", data.getPhone());

        values.put("time", data.getTime());

        values.put("number", data.getNumber());

        values.put("startTime", data.getStartTime());

        values.put("unlockNum", data.getUnlockNum());

        values.put("authorizeStatus",
                data.getAuthorizeStatus());

        values.put("isSmsResend", data.getIsSmsResend());
        return values;
    }
}
