/*
 * Caches hourly sensor readings in the sensorAverageData table, grouped by user, gateway uid, data
 * type and device. updSensorData replaces the whole set for one such key in a single transaction.
 * selSensorDataByDeviceIdAndUserId reads the rows back as SensorHourData objects. A missing
 * average is stored as -1 by getContentValues and turned back into null by getSensorData. Both
 * public methods lock on the interned "lock" string shared with the other DAOs here.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 概览数据操作.
 */
public class SensorAverageDataDao extends BaseDao {
    public SensorAverageDataDao() {
        tableName = "sensorAverageData";
    }

    /**
     * 更新每小时的数据.
     *
     * @param userId                用户ID
     * @param uid
     * @param dataType              数据类型
     * @param deviceId              设备ID
     * @param getPM25HourDataResult
     * @return
     */
    public long updSensorData(String userId, String uid, String dataType, String deviceId, List<SensorHourData> getPM25HourDataResult) {
        // Null or empty input returns before the delete, so an empty result leaves the cached rows
        // as they were. The method returns 0 on every path.
        if (getPM25HourDataResult == null || getPM25HourDataResult.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Existing rows for this user, uid, type and device are removed first, so the new list
                // replaces them instead of merging with them. The delete is part of the transaction.
                sDB.execSQL("delete from " + tableName + " where userId=? and uid=? and dataType = ? and deviceId= ? ", new String[]{userId, uid, dataType, deviceId});
                int size = getPM25HourDataResult.size();
                for (int i = 0; i < size; i++) {
                    SensorHourData hourData = getPM25HourDataResult.get(i);
                    sDB.insert(tableName, null, getContentValues(null, userId, uid, dataType, deviceId, hourData));
                    DBHelper.closeCursor(null);
                }
                // If any insert throws, endTransaction rolls back both the delete and the inserts,
                // so the previous rows survive.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
            return 0;
        }
    }

    /**
     * Filters on userId, deviceId and dataType but not on uid, so rows saved under different uids
     * for the same device are all returned. type is bound as decimal text and matches only that
     * exact stored string, e.g. type 2 matches dataType "2". Rows come back in whatever order
     * SQLite returns. An empty list means no match or an error.
     */
    public List<SensorHourData> selSensorDataByDeviceIdAndUserId(String userId, String deviceId, int type) {
        List<SensorHourData> sensorDatas = new ArrayList<SensorHourData>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? and deviceId = ? and dataType = ?",
                        new String[]{userId, deviceId, type + ""});
                while (cursor.moveToNext()) {
                    SensorHourData data = getSensorData(cursor);
                    sensorDatas.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sensorDatas;
    }

    /**
     * Copies only time, dataType, average, max and min from the current row. userId, uid and
     * deviceId are not set on the result.
     */
    private SensorHourData getSensorData(Cursor cursor) {
        SensorHourData sensorHourData = new SensorHourData();
        String time = cursor.getString(cursor.getColumnIndex("time"));
        String type = cursor.getString(cursor.getColumnIndex("dataType"));
        Float average = cursor.getFloat(cursor.getColumnIndex("average"));
        Float max = cursor.getFloat(cursor.getColumnIndex("max"));
        Float min = cursor.getFloat(cursor.getColumnIndex("min"));
        sensorHourData.setDataType(type);
        // -1 表示没有平均值
        sensorHourData.setAverage(average == -1 ? null : average);
        sensorHourData.setMax(max);
        sensorHourData.setMin(min);
        sensorHourData.setTime(time);
        return sensorHourData;
    }

    /**
     * The ternary yields a float, so a null average is stored as -1.0 and a value such as 12.5 is
     * stored unchanged. max and min are stored as given.
     */
    private ContentValues getContentValues(ContentValues values, String userId, String uid, String dataType, String deviceId, SensorHourData data) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values.put("userId", userId);
        values.put("uid", uid);
        values.put("deviceId", deviceId);
        values.put("dataType", dataType);
        values.put("average", data.getAverage() == null ? -1 : data.getAverage());
        values.put("max", data.getMax());
        values.put("min", data.getMin());
        values.put("time", data.getTime());
        return values;
    }
}
