/*
 * Keeps a local copy of each device's frequent modes in the frequentlyMode table, keyed by
 * frequentlyModeId. updateFrequentlyModes merges a server batch inside one transaction, while
 * updateFrequentlyMode, selFrequentlyMode and delFrequentlyModesByDeviceId change, read or clear
 * rows one call at a time. Every database step runs inside synchronized on the literal "lock", an
 * interned string and so the same monitor as the "lock" blocks in DeviceStatusDao, which
 * serializes their use of sDB. Rows are written by getContentValues and read back by
 * getFrequentlyMode.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * DAO for the frequentlyMode table: the preset modes of a device (e.g. the positions of a curtain).
 */
public class FrequentlyModeDao extends BaseDao {

    public FrequentlyModeDao() {
        id = "frequentlyModeId";
        // tableName is used by the update and insert calls below, while the raw SQL strings name
        // the table literally, so both must agree.
        tableName = "frequentlyMode";
    }

    /**
     * Writes the modes read from the server in one transaction. A row with delFlag 1 is removed,
     * any other row is updated or inserted by frequentlyModeId.
     *
     * @return 最大的更新时间
     */
    public long updateFrequentlyModes(List<FrequentlyMode> frequentlyModes) {
        // Stays 0 for a null or empty list and is reset to 0 when any row fails, so a caller gets
        // 0 whenever nothing was committed.
        long updateTime = 0;
        if (frequentlyModes == null || frequentlyModes.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            try {
                // If an exception skips setTransactionSuccessful, endTransaction in finally rolls
                // back every row of the batch and leaves the table unchanged.
                sDB.beginTransaction();
                for (FrequentlyMode frequentlyMode : frequentlyModes) {
                    // The newest time in the batch is returned, e.g. update times 5, 9 and 7 give
                    // 9, counting rows that are deleted as well.
                    updateTime = Math.max(updateTime, frequentlyMode.getUpdateTime());
                    String[] args = new String[]{frequentlyMode.getFrequentlyModeId()};
                    // Existence is checked by frequentlyModeId alone, not by uid, and the cursor
                    // is closed at once so none stays open across loop iterations.
                    Cursor cursor = sDB.rawQuery("select frequentlyModeId from frequentlyMode where frequentlyModeId = ?", args);
                    boolean exist = cursor.moveToFirst();
                    DBHelper.closeCursor(cursor);
                    if (frequentlyMode.getDelFlag() == 1) {
                        // A delete for a mode not stored locally is skipped.
                        if (exist) {
                            sDB.execSQL("delete from frequentlyMode where frequentlyModeId = ?", args);
                        }
                    } else if (exist) {
                        sDB.update(tableName, getContentValues(frequentlyMode), "frequentlyModeId = ?", args);
                    } else {
                        sDB.insert(tableName, null, getContentValues(frequentlyMode));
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
     * 修改常用模式
     */
    public void updateFrequentlyMode(String frequentlyModeId, String name, String order, int value1, long updateTime) {
        synchronized ("lock") {
            try {
                // Only name, command (taken from the order argument), value1 and the update time
                // change; if no row has this frequentlyModeId nothing is written and no error is
                // raised.
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("command", order);
                values.put("value1", value1);
                values.put(UPDATETIME, updateTime);
                sDB.update(tableName, values, "frequentlyModeId = ?", new String[]{frequentlyModeId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FrequentlyMode selFrequentlyMode(String uid, String deviceId, int modeId) {
        FrequentlyMode frequentlyMode = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Returns the first matching row with delFlag 0, with modeId bound as text; null
                // when none matches or the query throws.
                cursor = sDB.rawQuery("select * from frequentlyMode where uid = ? and deviceId = ? and modeId = ? and delFlag = 0",
                        new String[]{uid, deviceId, String.valueOf(modeId)});
                if (cursor.moveToFirst()) {
                    frequentlyMode = getFrequentlyMode(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return frequentlyMode;
    }

    public void delFrequentlyModesByDeviceId(String uid, String deviceId) {
        synchronized ("lock") {
            try {
                // Removes every row of this uid and device whatever its delFlag. Only
                // android.database.SQLException is caught here; other exceptions reach the caller.
                sDB.execSQL("delete from frequentlyMode where uid = ? and deviceId = ?", new String[]{uid, deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private ContentValues getContentValues(FrequentlyMode frequentlyMode) {
        ContentValues values = new ContentValues();
        // addHead and addEnd fill the shared columns from the mode's uid, userName, delFlag,
        // createTime and updateTime.
        addHead(values, frequentlyMode.getUid(), frequentlyMode.getUserName());
        addEnd(values, frequentlyMode.getDelFlag(), frequentlyMode.getCreateTime(), frequentlyMode.getUpdateTime());
        values.put("frequentlyModeId", frequentlyMode.getFrequentlyModeId());
        values.put("modeId", frequentlyMode.getModeId());
        values.put("name", frequentlyMode.getName());
        values.put("deviceId", frequentlyMode.getDeviceId());
        values.put("command", frequentlyMode.getCommand());
        values.put("value1", frequentlyMode.getValue1());
        values.put("value2", frequentlyMode.getValue2());
        values.put("value3", frequentlyMode.getValue3());
        values.put("value4", frequentlyMode.getValue4());
        return values;
    }

    private FrequentlyMode getFrequentlyMode(Cursor cursor) {
        FrequentlyMode frequentlyMode = new FrequentlyMode();
        setCommon(frequentlyMode, cursor);
        // Column names read here must match those written in getContentValues so that a stored row
        // reads back into the same fields.
        frequentlyMode.setCreateTime(cursor.getLong(cursor.getColumnIndex(CREATETIME)));
        frequentlyMode.setFrequentlyModeId(cursor.getString(cursor.getColumnIndex("frequentlyModeId")));
        frequentlyMode.setModeId(cursor.getInt(cursor.getColumnIndex("modeId")));
        frequentlyMode.setName(cursor.getString(cursor.getColumnIndex("name")));
        frequentlyMode.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        frequentlyMode.setCommand(cursor.getString(cursor.getColumnIndex("command")));
        frequentlyMode.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        frequentlyMode.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        frequentlyMode.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        frequentlyMode.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        return frequentlyMode;
    }
}
