/*
 * Stores door lock records in the doorLockRecord table through one shared instance and reads them
 * back. A batch of records goes through updateDoorLockRecordData, which wraps a single transaction
 * around one insertDoorLockRecord call per record. That method reports failure only through the
 * insertFailed field, which the batch checks after each row. The query methods keep rows with
 * delFlag 0, order by createTime descending, build objects with getRecordData and attach the
 * matching door user from DoorUserDao. Every database method synchronizes on the interned literal
 * "lock", so it shares one monitor with any other code locking on that same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DoorLockRecordDao extends BaseDao {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static DoorLockRecordDao ourInstance = new DoorLockRecordDao();

    private String tableName = "doorLockRecord";

    /**
     * Set to true by insertDoorLockRecord when it catches an exception, and reset only at the
     * start of each batch. It is read right after the call while the same monitor is held, so
     * another thread's write cannot change it in between.
     */
    private boolean insertFailed;

    public static DoorLockRecordDao getInstance() {
        return ourInstance;
    }

    private DoorLockRecordDao() {
    }

    /**
     * 批量更新门锁开锁记录
     *
     * @return 记录中最大的updateTime
     */
    public long updateDoorLockRecordData(List<DoorLockRecordData> recordDatas) {
        // Running maximum of updateTime over the batch. For updateTimes 100, 250 and 180 the
        // result is 250. A null or empty list skips the work and returns 0.
        long updateTimeTemp = 0;
        if (recordDatas != null && !recordDatas.isEmpty()) {
            synchronized ("lock") {
                try {
                    // All rows commit together or not at all. The nested insertDoorLockRecord
                    // calls lock the same monitor again, which Java allows because monitors are
                    // reentrant.
                    sDB.beginTransaction();
                    insertFailed = false;
                    int size = recordDatas.size();
                    for (int i = 0; i < size; i++) {
                        DoorLockRecordData doorLockRecordData = recordDatas.get(i);
                        long curUpdateTime = doorLockRecordData.getUpdateTime();
                        updateTimeTemp = Math.max(updateTimeTemp, curUpdateTime);
                        // insertDoorLockRecord catches its own exceptions and flags the failure.
                        // A row that fails rolls back the whole batch.
                        insertDoorLockRecord(doorLockRecordData);
                        if (insertFailed) {
                            throw new IllegalStateException("door lock record write failed");
                        }
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed batch reports 0 instead of a partial maximum, because none of its
                    // rows were committed.
                    updateTimeTemp = 0;
                } finally {
                    // Ending the transaction without setTransactionSuccessful having run rolls
                    // back every row written in this batch.
                    sDB.endTransaction();
                }
            }
        }
        return updateTimeTemp;
    }

    public void insertDoorLockRecord(DoorLockRecordData recordData) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The table name and WHERE clause are joined once so the same text serves both the
                // lookup and the delete.
                String tableName1 = tableName + " where deviceId = ? and doorLockRecordId = ?";
                cursor = sDB.rawQuery("select * from " + tableName1, new String[]{recordData.getDeviceId(), recordData.getDoorLockRecordId()});
                if (cursor.moveToFirst()) {
                    String[] args = new String[]{recordData.getDeviceId(), recordData.getDoorLockRecordId()};
                    // Only an existing row can be deleted or updated. A record with delFlag 1 that
                    // has no stored row takes the insert branch below and is stored.
                    if (recordData.getDelFlag() == 1) {
                        sDB.execSQL("delete from " + tableName1, args);
                    } else {
                        sDB.update(tableName, getContentValues(null, recordData), "deviceId = ? and doorLockRecordId = ?", args);
                    }
                } else {
                    // insertOrThrow throws instead of returning -1, so a failed insert reaches the
                    // catch and sets insertFailed.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, recordData));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is not rethrown. Callers outside a batch see no sign of the
                // failure, and the flag stays set until the next batch resets it.
                insertFailed = true;
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
    }

    /**
     * 获取最新一条开锁记录
     */
    public DoorLockRecordData getRecentRecord(List<Device> deviceList) {
        DoorLockRecordData recordData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Builds one placeholder per device and then trims the trailing comma. Three
                // devices give "?,?,?".
                String str = "";
                List<String> args = new ArrayList<>();
                for (Device device :
                        deviceList) {
                    str = str + "?,";
                    args.add(String.valueOf(device.getDeviceId()));
                }
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
                // Added last because the delFlag placeholder follows the in-list in the SQL, and
                // bind arguments must follow the order of the placeholders.
                args.add("0");
                String sql = "select * from " + tableName + " where deviceId in (" + str + ")"
                        + " and type < 6 and delFlag = ? order by createTime desc";//type小于6的都是开锁记录
                cursor = sDB.rawQuery(sql, args.toArray(new String[0]));
                if (cursor.moveToFirst()) {
                    recordData = getRecordData(cursor);
                    recordData.setDoorUser(DoorUserDao.getInstance().getDoorUserByRecord(recordData));
                }
            } catch (Exception e) {
                // A null deviceList throws in the for-each loop and ends up here, so the method
                // returns null.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return recordData;
    }

    /**
     * 获取最新一条开锁记录
     */
    public DoorLockRecordData getRecentRecord(String deviceId) {
        DoorLockRecordData recordData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where deviceId = ?"
                        + " and type < 6 and delFlag = ? order by createTime desc";//type小于6的都是开锁记录
                cursor = sDB.rawQuery(sql, new String[]{deviceId, "0"});
                // Only the first row, the newest by createTime, is read.
                if (cursor.moveToFirst()) {
                    recordData = getRecordData(cursor);
                    recordData.setDoorUser(DoorUserDao.getInstance().getDoorUserByRecord(recordData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return recordData;
    }

    /**
     * 获取最新一条门锁记录（不限类型）
     */
    public DoorLockRecordData getRecentLockRecord(String deviceId) {
        DoorLockRecordData recordData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Same as getRecentRecord but with no type filter, so records of any type count.
                String sql = "select * from " + tableName + " where deviceId = ? "
                        + " and delFlag = ? order by createTime desc";
                cursor = sDB.rawQuery(sql, new String[]{deviceId, "0"});
                if (cursor.moveToFirst()) {
                    recordData = getRecordData(cursor);
                    recordData.setDoorUser(DoorUserDao.getInstance().getDoorUserByRecord(recordData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return recordData;
    }

    /**
     * 获取showRecord数据，按日期分组
     */
    public LinkedHashMap<String, List<DoorLockRecordData>> getShowRecord(String deviceId) {
        LinkedHashMap<String, List<DoorLockRecordData>> showMap = new LinkedHashMap<String, List<DoorLockRecordData>>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String key = "";
                String sql = "select * from " + tableName + " where deviceId = ?"
                        + " and delFlag = ? order by createTime desc";
                cursor = sDB.rawQuery(sql, new String[]{deviceId, "0"});
                // Rows arrive newest first, so the map's insertion order puts the newest date
                // first, and each day's list is also newest first.
                while (cursor.moveToNext()) {
                    DoorLockRecordData recordData = getRecordData(cursor);
                    recordData.setDoorUser(DoorUserDao.getInstance().getDoorUserByRecord(recordData));
                    // Records whose createTime maps to the same date string share one list. Two
                    // records from one day and one from an earlier day give two keys.
                    String date = millisecondToDate(recordData.getCreateTime());
                    if (!key.equalsIgnoreCase(date)) {
                        key = date;
                    }
                    if (showMap.containsKey(key)) {
                        showMap.get(key).add(recordData);
                    } else {
                        List<DoorLockRecordData> temp = new ArrayList<>();
                        temp.add(recordData);
                        showMap.put(key, temp);
                    }

                }
            } catch (Exception e) {
                // An exception partway through still returns the groups built up to that point.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return showMap;
    }

    /**
     * setCommonEnd handles the columns shared with other tables, and this method reads the
     * record's own columns by name.
     */
    private DoorLockRecordData getRecordData(Cursor cursor) {
        DoorLockRecordData recordData = new DoorLockRecordData();
        setCommonEnd(cursor, recordData);
        recordData.setDoorLockRecordId(cursor.getString(cursor.getColumnIndex("doorLockRecordId")));
        recordData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        recordData.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));
        recordData.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        recordData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        return recordData;
    }

    private ContentValues getContentValues(ContentValues cv, DoorLockRecordData recordData) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            // Clearing a reused ContentValues keeps keys from an earlier record out of this write.
            // Both callers here pass null, so a fresh object is built.
            cv.clear();
        }
        addEnd(cv, recordData.getDelFlag(), recordData.getCreateTime(),
                recordData.getUpdateTime());
        cv.put("doorLockRecordId", recordData.getDoorLockRecordId());
        cv.put("deviceId", recordData.getDeviceId());
        cv.put("authorizedId", recordData.getAuthorizedId());
        cv.put("type", recordData.getType());
        cv.put("time", recordData.getTime());
        return cv;
    }
}
