/*
 * Stores and reads rows of the deviceJoinIn table through the inherited database handle sDB, with
 * each row keyed by uid together with joinInId. Writers do one of three things: upsert one row,
 * bulk-insert rows, or apply a sync batch. In a sync batch, delFlag 1 removes a row and any other
 * value updates or inserts it. Readers turn matching rows back into DeviceJoinIn objects.
 * getContentValues and getDeviceJoinIn are the two directions of the same column mapping, so a new
 * column belongs in both. Each public method that reaches the database locks on the string literal
 * "lock", which Java interns, so it shares one monitor with the other DAOs here.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceJoinInDao extends BaseDao {

    /**
     * Sets the key column to joinInId and the table to deviceJoinIn. Every SQL string in this
     * class is built from these two fields.
     */
    public DeviceJoinInDao() {
        id = "joinInId";
        tableName = "deviceJoinIn";
    }

    /**
     * Upserts one row: a select on uid and joinInId decides between update and insert. Both steps
     * run under the shared monitor, so no other locked writer can add the same key between them.
     * Errors are printed and swallowed, so the caller gets no failure signal.
     */
    public void insDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where "
                        + "uid = ? and " + id + " = ?";
                cursor = sDB.rawQuery(sql,
                        new String[]{deviceJoinIn.getUid(), "" + deviceJoinIn.getJoinInId()});
                if (cursor.moveToFirst()) {
                    sDB.update(tableName, getContentValues(null, deviceJoinIn), "uid=? and "
                            + id + "=?", new String[]{deviceJoinIn.getUid(),
                            "" + deviceJoinIn.getJoinInId()});
                } else {
                    sDB.insert(tableName, null, getContentValues(null, deviceJoinIn));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Inserts rows with no existence check, and returns at once for null or empty input.
     * SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, so that row
     * is skipped and the rest of the batch still commits.
     */
    public void insDeviceJoinIns(List<DeviceJoinIn> deviceJoinIns) {
        if (deviceJoinIns != null && !deviceJoinIns.isEmpty()) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    int size = deviceJoinIns.size();
                    for (int i = 0; i < size; i++) {
                        sDB.insert(tableName, null, getContentValues(null, deviceJoinIns.get(i)));
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // Commits only if setTransactionSuccessful ran; otherwise every row inserted
                    // in this call is rolled back.
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * 更新多个DeviceJoinIn
     *
     * @return 更新的最大的updateTime
     */
    public long updateDeviceJoinIns(List<DeviceJoinIn> deviceJoinIns) {
        // Returns the largest updateTime in the batch, or 0 for null or empty input. The maximum
        // is taken before each row is written, so deleted or skipped rows still count. For
        // example, updateTimes 100, 250 (delFlag 1, never stored) and 180 return 250.
        long maxUpdateTime = 0;
        if (deviceJoinIns != null && !deviceJoinIns.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    int size = deviceJoinIns.size();
                    for (int i = 0; i < size; i++) {
                        DeviceJoinIn deviceJoinIn = deviceJoinIns.get(i);
                        maxUpdateTime = Math.max(maxUpdateTime, deviceJoinIn.getUpdateTime());
                        String sql = "select * from " + tableName + " where "
                                + "uid = ? and " + id + " = ?";
                        cursor = sDB.rawQuery(sql,
                                new String[]{deviceJoinIn.getUid(),
                                        "" + deviceJoinIn.getJoinInId()});
                        if (cursor.moveToFirst()) {
                            String whereArgs[] = {deviceJoinIn.getUid(), "" + deviceJoinIn.getJoinInId()};
                            // An existing row flagged deleted is removed rather than kept with
                            // delFlag 1, so this path leaves only live rows in the table.
                            if (deviceJoinIn.getDelFlag() == 1) {
                                // 已删除，移除
                                sDB.execSQL("delete from " + tableName + " where uid = ? and "
                                        + id + " = ?", whereArgs);
                            } else {
                                sDB.update(tableName, getContentValues(null, deviceJoinIn), "uid=? and "
                                        + id + "=?", whereArgs);
                            }
                        } else {
                            // 已删除设备或者不存在，不需要保存
                            if (deviceJoinIn.getDelFlag() != 1) {
                                sDB.insert(tableName, null, getContentValues(null, deviceJoinIn));
                            }
                        }
                        // Closing here keeps at most one cursor open during the loop; the finally
                        // block covers a throw that happens before this line.
                        DBHelper.closeCursor(cursor);
                    }
                    // If an exception skips this, the whole batch rolls back and 0 is returned.
                    sDB.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    maxUpdateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    sDB.endTransaction();
                }
            }
        }
        return maxUpdateTime;
    }

    /**
     * Returns every live (delFlag 0) row for the uid and extAddr. The list is never null: it is
     * empty when nothing matches, and it holds the rows read so far if reading fails midway.
     */
    public List<DeviceJoinIn> selDeviceJoinIns(String uid, String extAddr) {
        List<DeviceJoinIn> deviceJoinIns = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where "
                        + "uid = ? and extAddr=? and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid, extAddr});
                while (cursor.moveToNext()) {
                    DeviceJoinIn deviceJoinIn = getDeviceJoinIn(cursor);
                    deviceJoinIns.add(deviceJoinIn);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceJoinIns;
    }

    /**
     * 取activeType为2且未删除的子设备
     */
    public List<DeviceJoinIn> selDeviceJoinIns(String uid) {
        // Follows the same contract as the two-argument overload: an empty list when nothing
        // matches, and a partial list if a read throws.
        List<DeviceJoinIn> deviceJoinIns = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where "
                        + "uid = ? and activeType=2 and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    DeviceJoinIn deviceJoinIn = getDeviceJoinIn(cursor);
                    deviceJoinIns.add(deviceJoinIn);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceJoinIns;
    }

    /**
     * 根据uid和extAddr更新激活类型
     */
    public void updDeviceJoinInByAddress(String uid, String extAddr, int activetype) {
        // Writes only the activeType column, on every row for the uid and extAddr, deleted rows
        // included. updateTime and the other columns keep their values, and no match means no
        // change.
        synchronized ("lock") {
            ContentValues values = new ContentValues();
            values.put("activeType", activetype);
            String stringsWhere = " uid = ? and extAddr=?";
            String[] stringsWhereParams = {uid, extAddr};
            try {
                sDB.update(tableName, values, stringsWhere, stringsWhereParams);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void delDeviceJoins(String uid, List<String> joinInIds) {
        // A blank uid, or a null or empty id list, does nothing. All deletes share one
        // transaction, and an id with no row deletes nothing.
        if (!StringUtil.isEmpty(uid) && joinInIds != null && !joinInIds.isEmpty()) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    int size = joinInIds.size();
                    for (int i = 0; i < size; i++) {
                        String joinInId = joinInIds.get(i);
                        sDB.execSQL("delete from deviceJoinIn where uid = ? and " + id + " = ?",
                                new String[]{uid, "" + joinInId});
                    }
                    sDB.setTransactionSuccessful();
                } catch (SQLException exception) {
                    exception.printStackTrace();
                } finally {
                    // Only SQLException is caught. Any other exception still passes through here,
                    // ending the transaction uncommitted before it propagates.
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * delete device from deviceJoinIn by extAddr
     */
    public void delDeviceJoinByExtAddr(String uid, String extAddr) throws IOException {
        // Removes every row for the uid and extAddr, deleted or not. An SQLException is printed
        // and swallowed.
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from deviceJoinIn where uid = ? " + "and extAddr"
                                + " = ?"
                        , new String[]{uid, extAddr});
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * A passed-in ContentValues is cleared so no value from an earlier row survives, and null
     * yields a fresh one; every caller here passes null. addCommon receives uid, userName, delFlag
     * and updateTime, and its returned object is used from then on.
     */
    private ContentValues getContentValues(ContentValues values, DeviceJoinIn deviceJoinIn) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values = addCommon(values, deviceJoinIn.getUid(), deviceJoinIn.getUserName(),
                deviceJoinIn.getDelFlag(), deviceJoinIn.getUpdateTime());
        values.put("joinInId", deviceJoinIn.getJoinInId());
        values.put("extAddr", deviceJoinIn.getExtAddr());
        values.put("capabilities", deviceJoinIn.getCapabilities());
        values.put("activeType", deviceJoinIn.getActiveType());
        values.put("endpointNum", deviceJoinIn.getEndpointNum());
        values.put("actualNum", deviceJoinIn.getActualNum());
        return values;
    }

    /**
     * Reverses getContentValues: setCommon fills the shared fields and the rest are read by column
     * name, so the column order of the query does not matter.
     */
    private DeviceJoinIn getDeviceJoinIn(Cursor cursor) {
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        setCommon(deviceJoinIn, cursor);
        String joinInId = cursor.getString(cursor.getColumnIndex("joinInId"));
        int capabilities = cursor.getInt(cursor.getColumnIndex("capabilities"));
        int activeType = cursor.getInt(cursor.getColumnIndex("activeType"));
        int endpointNum = cursor.getInt(cursor.getColumnIndex("endpointNum"));
        int actualNum = cursor.getInt(cursor.getColumnIndex("actualNum"));
        String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endpointNum);
        deviceJoinIn.setActualNum(actualNum);
        deviceJoinIn.setExtAddr(extAddr);
        return deviceJoinIn;
    }
}
