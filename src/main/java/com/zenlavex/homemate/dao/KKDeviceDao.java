/*
 * Stores kkDevice rows keyed by the pair of rid and deviceId through one eagerly built instance.
 * updateKKDevice runs a batch through insertIrData inside one transaction, and insertIrData
 * rethrows while a transaction is open, so one failed row rolls back the batch. getIrData reads a
 * row with delFlag 0 and attaches its key list from KKIrDao, and falls back to a record that holds
 * only keys when no row exists. Like GroupMemberDao, every method locks the interned literal
 * "lock", so both classes share the same monitor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class KKDeviceDao extends BaseDao {

    /**
     * The constructor is private, so this eagerly created object is the only instance.
     */
    private static KKDeviceDao ourInstance = new KKDeviceDao();

    public static KKDeviceDao getInstance() {
        return ourInstance;
    }

    /**
     * The table name passed to getSelectHead, getDeleteHead and every statement in this class.
     */
    private String tableName;

    private KKDeviceDao() {
        tableName = "kkDevice";
    }

    /**
     * Returns 0 for a null or empty list or when the batch rolls back. Otherwise it returns the
     * largest updateTime, e.g. 300 for rows with 120 and 300.
     */
    public long updateKKDevice(List<KKDevice> irDatas) {
        if (irDatas == null || irDatas.isEmpty()) {
            return 0;
        }
        long updateTime = 0;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = irDatas.size();
                for (int i = 0; i < size; i++) {
                    KKDevice irData = irDatas.get(i);
                    updateTime = Math.max(updateTime, irData.getUpdateTime());
                    // insertIrData enters the same monitor again, which Java allows for the owning
                    // thread. Inside this transaction it rethrows its exceptions, so a failed row
                    // rolls back the batch.
                    insertIrData(irData);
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
     * 插入遥控器数据
     *
     * @param irData
     */
    public void insertIrData(KKDevice irData) {
        synchronized ("lock") {
            // One key serves lookup, update and delete alike: rid bound as text, plus deviceId.
            String whereClause = String.format("%s=? and %s=?", "rid", "deviceId");
            String[] args = {"" + irData.getRid(), irData.getDeviceId()};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + whereClause,
                        args);
                if (cursor.moveToFirst()) {
                    // A stored row with delFlag 1 is deleted outright; otherwise it is overwritten
                    // with the new values.
                    if (irData.getDelFlag() == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + whereClause, args);
                    } else {
                        sDB.update(tableName, getContentValues(null, irData), whereClause, args);
                    }
                } else {
                    // A missing row is inserted whatever its delFlag; insertOrThrow raises on
                    // failure, so the catch below sees the error.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, irData));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A standalone call, outside any transaction, only prints the error and returns
                // normally.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 获取遥控器原始数据
     *
     * @param rid
     * @param deviceId
     */
    public KKDevice getIrData(String rid, String deviceId) {
        KKDevice kkDevice = null;
        synchronized ("lock") {
            String whereClause = String.format("%s=? and %s=? and %s =?", "rid", "deviceId", "delFlag");
            // Only rows with delFlag 0 are read, so a soft-deleted row falls through to the
            // key-list fallback.
            String[] args = {rid, deviceId, "0"};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + whereClause,
                        args);
                if (cursor.moveToFirst()) {
                    kkDevice = getIrData(cursor, deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            // 没有遥控器数据时，用该设备的红外码组装
            if (kkDevice == null) {
                // The fallback runs while the monitor is still held, and only its key list is set
                // here; null is returned when there are no keys either.
                List<KKIr> irKeys = KKIrDao.getInstance().getIrKeys(deviceId);
                if (irKeys != null && irKeys.size() > 0) {
                    kkDevice = new KKDevice();
                    kkDevice.setKkIrList(irKeys);
                }
            }
        }
        return kkDevice;
    }

    public void delIrData(String deviceId, String rid) {
        // An empty deviceId returns without deleting; this is a hard delete, not a delFlag update.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where deviceId=? and rid= ?", new
                        String[]{deviceId, rid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private KKDevice getIrData(Cursor cursor, String deviceId) {
        KKDevice irData = new KKDevice();
        setCommonEnd(cursor, irData);
        irData.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        irData.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        irData.setExts(cursor.getString(cursor.getColumnIndex("exts")));
        irData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        irData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        // Keys are looked up by this row's rid and the caller's deviceId, which the where clause
        // has already matched.
        irData.setKkIrList(KKIrDao.getInstance().getIrKeys(irData.getRid(), deviceId));
        return irData;
    }

    private ContentValues getContentValues(ContentValues cv, KKDevice irData) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        // delFlag and both timestamps go through the inherited addEnd before the device columns.
        addEnd(cv, irData.getDelFlag(), irData.getCreateTime(), irData.getUpdateTime());
        cv.put("rid", irData.getRid());
        cv.put("type", irData.getType());
        cv.put("freq", irData.getFreq());
        cv.put("exts", irData.getExts());
        cv.put("deviceId", irData.getDeviceId());
        return cv;
    }
}
