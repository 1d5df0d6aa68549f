/*
 * Keeps the infrared codes learned by a forwarding device in the local deviceIr table, keyed by
 * uid together with deviceIrId. Writes cover single inserts, transactional batch inserts, upserts,
 * a merged sync that also applies deletions, status updates and hard deletes. Reads fetch one code
 * by device and command or by code id, or all codes of a device ordered by command.
 * getContentValues and getDeviceIr convert between DeviceIr objects and rows, and they delegate
 * the shared fields to the inherited addCommon and setCommon. Each database access synchronizes on
 * the interned literal "lock", so these calls are serialized with DeviceDescDao as well.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发器学习到的码库数据，存储在终端本地。
 */
public class DeviceIrDao extends BaseDao {

    /**
     * id names the key column and is concatenated into the where clauses below, so those clauses
     * match on deviceIrId.
     */
    public DeviceIrDao() {
        id = "deviceIrId";
        tableName = "deviceIr";
    }

    /**
     * 保存转发器学习到的数据
     *
     * @param deviceIr
     */
    public void insDeviceIr(DeviceIr deviceIr) {
        synchronized ("lock") {
            try {
                // A plain insert with no existence check. Failures are printed and swallowed, so
                // the caller cannot tell whether the row was saved.
                sDB.insert(tableName, null, getContentValues(null, deviceIr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存转发器学习到的数据
     *
     * @param deviceIrs
     */
    public void insDeviceIrs(List<DeviceIr> deviceIrs) {
        if (deviceIrs == null || deviceIrs.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All rows are inserted in one transaction. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch.
                sDB.beginTransaction();
                int size = deviceIrs.size();
                for (int i = 0; i < size; i++) {
                    sDB.insert(tableName, null, getContentValues(null, deviceIrs.get(i)));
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
     * 更新本地码库数据，返回其中最大的更新时间
     *
     * @param deviceIrs deviceIrs
     */
    public long updateDeviceIrs(List<DeviceIr> deviceIrs) {
        // Null or empty input returns 0, the same value a failed batch returns, so callers cannot
        // tell the two cases apart.
        if (deviceIrs == null || deviceIrs.isEmpty()) {
            return 0;
        }
        long lastUpdateTime = 0;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = deviceIrs.size();
                for (int i = 0; i < size; i++) {
                    DeviceIr deviceIr = deviceIrs.get(i);
                    // The maximum is taken before the row is written, so deleted and skipped
                    // entries count too. For example, times 5, 9 and 7 return 9. If a later row
                    // throws, the transaction is rolled back and 0 is returned.
                    lastUpdateTime = Math.max(lastUpdateTime, deviceIr.getUpdateTime());
                    // For each item, an existing row marked delFlag 1 is deleted and any other
                    // existing row is overwritten. A missing row is inserted unless it is marked
                    // deleted, so a deletion for a code never stored locally does nothing.
                    String detectSql = "select * from deviceIr where uid = ? and " + id + " = ?";
                    Cursor cursor = sDB.rawQuery(detectSql, new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""});
                    // The inner finally closes each cursor even when the write throws, before the
                    // exception reaches the outer catch and rolls the batch back.
                    try {
                        if (cursor.moveToFirst()) {
                            String[] whereArgs = new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""};
                            if (deviceIr.getDelFlag() == 1) {
                                sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?", whereArgs);
                            } else {
                                sDB.update(tableName, getContentValues(null, deviceIr), "uid=? and " + id + "=?", whereArgs);
                            }
                        } else if (deviceIr.getDelFlag() != 1) {
                            sDB.insert(tableName, null, getContentValues(null, deviceIrs.get(i)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                lastUpdateTime = 0;
            } finally {
                sDB.endTransaction();
            }
        }
        return lastUpdateTime;
    }

    /**
     * Upserts one code, using the uid and deviceIrId pair to choose between update and insert. It
     * runs without a transaction and ignores delFlag, so a code marked deleted is written with
     * that flag rather than removed.
     */
    public void updateDeviceIr(DeviceIr deviceIr) {
        if (deviceIr == null) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String detectSql = "select * from deviceIr where uid = ? and " + id + " = ?";
                cursor = sDB.rawQuery(detectSql, new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""});
                if (cursor.moveToFirst()) {
                    String[] whereArgs = new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""};
                    sDB.update(tableName, getContentValues(null, deviceIr), "uid=? and " + id + "=?", whereArgs);
                } else {
                    sDB.insert(tableName, null, getContentValues(null, deviceIr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 根据设备及命令查询码库数据
     *
     * @param uid     -
     * @param command -
     * @return
     */
    public DeviceIr selDeviceIr(String uid, String deviceId, String command) {
        synchronized ("lock") {
            Cursor cursor = null;
            DeviceIr deviceIr = null;
            try {
                // Only codes with delFlag 0 are returned. When several rows match, the first row
                // the cursor yields is taken, and null means either no match or an error.
                String sql = "select * from deviceIr where uid = ? and deviceId = ? and command = ? and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid, deviceId + "", command});
                if (cursor != null && cursor.moveToFirst()) {
                    deviceIr = getDeviceIr(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return deviceIr;
        }
    }

    /**
     * 根据设备及码库id查询码库数据
     *
     * @param uid
     * @param deviceIrId
     * @param command
     * @return
     */
    public DeviceIr selDeviceIrByIrId(String uid, String deviceIrId, String command) {
        synchronized ("lock") {
            Cursor cursor = null;
            DeviceIr deviceIr = null;
            try {
                // Filters on the code id instead of deviceId, but still requires the same command
                // and an undeleted row.
                String sql = "select * from deviceIr where uid = ? and deviceIrId = ? and command = ? and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid, deviceIrId + "", command});
                if (cursor != null && cursor.moveToFirst()) {
                    deviceIr = getDeviceIr(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return deviceIr;
        }
    }

    /**
     * 根据command查询keyName。
     *
     * @param command
     * @return
     */
    public String selKeyNameByCommand(String uid, String command, String deviceId) {
        // Missing arguments, no match and a query error all return the empty string rather than
        // null. A keyName stored as null comes back as null.
        String keyName = "";
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(command) || StringUtil.isEmpty(deviceId)) {
            return keyName;
        }
        synchronized ("lock") {
            String sql = "select keyName from deviceIr where uid = ? and command = ? and deviceId = ? and delFlag = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid, command, deviceId});
                if (cursor != null && cursor.moveToFirst()) {
                    keyName = cursor.getString(cursor.getColumnIndex("keyName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return keyName;
        }
    }

    /**
     * 根据uid和码库的id查询码库数据
     *
     * @param uid
     * @param deviceIrId
     * @return
     */
    public DeviceIr selDeviceIrByUidAndDeviceIrId(String uid, String deviceIrId) {
        synchronized ("lock") {
            Cursor cursor = null;
            DeviceIr deviceIr = null;
            try {
                // Unlike selDeviceIrByIrId, no command filter is applied, so any undeleted code
                // with this id under the uid matches.
                String sql = "select * from deviceIr where uid = ? and deviceIrId = ? and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{uid, deviceIrId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    deviceIr = getDeviceIr(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return deviceIr;
        }
    }

    /**
     * 根据deviceId查询设备按键码库数据
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public List<DeviceIr> selDeviceIrs(String uid, String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            List<DeviceIr> deviceIrs = new ArrayList<DeviceIr>();
            // An empty uid returns the new empty list without querying, so callers always get a
            // list and never null.
            if (StringUtil.isEmpty(uid)) {
                return deviceIrs;
            }
            try {
                String sql = "select * from deviceIr where uid = ? and deviceId = ? and delFlag = 0 order by command asc";
                cursor = sDB.rawQuery(sql, new String[]{uid, deviceId + ""});
                // moveToNext starts before the first row, so this loop visits every match in
                // ascending command order.
                while (cursor.moveToNext()) {
                    deviceIrs.add(getDeviceIr(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return deviceIrs;
        }
    }

    public String selDeviceByExtAddr() {
        return null;
    }

    public void updDeviceIrStatuses(List<DeviceIr> deviceIrs) {
        if (deviceIrs == null || deviceIrs.size() == 0)
            return;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Only updates rows that already exist for uid and deviceIrId; for a code not yet
                // stored, the update affects zero rows and nothing is inserted. Any exception
                // rolls back every update in the batch.
                for (int i = 0, len = deviceIrs.size(); i < len; i++) {
                    DeviceIr deviceIr = deviceIrs.get(i);
                    String[] whereArgs = new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""};
                    sDB.update(tableName, getContentValues(null, deviceIr), "uid=? and " + id + "=?", whereArgs);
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
     * Hard-deletes each id for the given uid inside one transaction, whatever its delFlag. Only
     * SQLException is caught, so other runtime exceptions propagate after endTransaction rolls the
     * batch back.
     */
    public void delDeviceIrs(String uid, List<String> ids) {
        if (StringUtil.isEmpty(uid) || ids == null || ids.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    String deviceIrId = ids.get(i);
                    sDB.execSQL("delete from deviceIr where uid = ? and " + id + " = ?", new String[]{uid, deviceIrId + ""});
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }

        }
    }

    // 更新码库同步状态
    public void updDeviceIrStatus(DeviceIr deviceIr) {
        // There is no try block here, so an exception from update reaches the caller, and a null
        // deviceIr throws a NullPointerException inside the lock.
        synchronized ("lock") {
            String[] whereArgs = new String[]{deviceIr.getUid(), deviceIr.getDeviceIrId() + ""};
            sDB.update(tableName, getContentValues(null, deviceIr), "uid=? and " + id + "=?", whereArgs);
        }
    }

    // 彻底删除码库
    public void delDeviceIr(String deviceIrId) {
        if (StringUtil.isEmpty(deviceIrId))
            return;
        synchronized ("lock") {
            try {
                // No uid condition is applied, so the code id is removed under every uid.
                sDB.execSQL("delete from deviceIr where " + id + "=?", new String[]{deviceIrId + ""});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * keyName is put only when it is non-null, so an update with a null keyName keeps the stored
     * name instead of clearing it. uid, userName, delFlag and updateTime are handed to the
     * inherited addCommon.
     */
    private ContentValues getContentValues(ContentValues values, DeviceIr deviceIr) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, deviceIr.getUid(), deviceIr.getUserName(), deviceIr.getDelFlag(), deviceIr.getUpdateTime());
        values.put(id, deviceIr.getDeviceIrId());
        values.put("deviceId", deviceIr.getDeviceId());
        values.put("command", deviceIr.getCommand());
        if (deviceIr.getKeyName() != null)
            values.put("keyName", deviceIr.getKeyName());
        values.put("deviceAddress", deviceIr.getDeviceAddress());
        values.put("length", deviceIr.getLength());
        values.put("ir", deviceIr.getIr());
        return values;
    }

    /**
     * Expects the cursor to be positioned on a row from a select * query. setCommon fills the
     * inherited shared fields first, and then the table's own columns are copied over.
     */
    private DeviceIr getDeviceIr(Cursor cursor) {
        DeviceIr deviceIr = new DeviceIr();
        setCommon(deviceIr, cursor);
        String deviceIrId = cursor.getString(cursor.getColumnIndex(id));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        String keyName = cursor.getString(cursor.getColumnIndex("keyName"));
        String deviceAddress = cursor.getString(cursor.getColumnIndex("deviceAddress"));
        int length = cursor.getInt(cursor.getColumnIndex("length"));
        byte[] ir = cursor.getBlob(cursor.getColumnIndex("ir"));

        deviceIr.setDeviceIrId(deviceIrId);
        deviceIr.setCommand(command);
        deviceIr.setIr(ir);
        deviceIr.setDeviceId(deviceId);
        deviceIr.setDeviceAddress(deviceAddress);
        deviceIr.setLength(length);
        deviceIr.setKeyName(keyName);
        return deviceIr;
    }
}
