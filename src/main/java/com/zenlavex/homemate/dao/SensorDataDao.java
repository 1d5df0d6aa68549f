/*
 * Keeps the latest sensor reading per uid in the sensorDataLast table, reading and writing through
 * the inherited sDB database handle. Writes arrive as batches in updateSeneorData, which runs one
 * transaction and turns each record's delFlag into a delete, update or insert, with
 * getContentValues building the row for the last two. Reads go through selSensorDataByUid and
 * selSensorDataByUids, which skip rows whose delFlag is not 0 and map a cursor row back with
 * getSensorData. Every database access holds the monitor of the interned string literal "lock", so
 * it is serialized with any other code that synchronizes on that same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

public class SensorDataDao extends BaseDao {


    /**
     * Sets the inherited id column name and the table name; every query in this class builds its
     * SQL from tableName.
     */
    public SensorDataDao() {
        id = "sensorDataId";
        tableName = "sensorDataLast";
    }

    /**
     * Applies a batch. An existing uid is deleted when delFlag is 1 and updated otherwise. A new
     * uid is inserted unless delFlag is 1. Returns the largest updateTime, e.g. 5, 9, 7 gives 9,
     * or 0 for a null or empty list or when the batch rolls back.
     */
    public long updateSeneorData(List<SensorData> sensorDatas) {
        long updateTime = 0;
        if (sensorDatas != null && !sensorDatas.isEmpty()) {
            // String literals are interned, so this monitor is the same object used by every other
            // block synchronizing on "lock", including those in SensorEventDao.
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    for (int i = 0, size = sensorDatas.size(); i < size; i++) {
                        SensorData sensorData = sensorDatas.get(i);
                        // The maximum is taken before the record is applied, so deleted and
                        // skipped records still count toward the returned time.
                        updateTime = Math.max(updateTime, sensorData.getUpdateTime());
                        int delFlag = sensorData.getDelFlag();
                        // The lookup has no delFlag filter, so a row already marked deleted is
                        // still found and then updated or deleted rather than inserted a second
                        // time.
                        cursor = sDB.rawQuery("select * from " + tableName + " where uid = ?", new String[]{
                                sensorData.getUid()});
                        if (cursor.moveToFirst()) {
                            String[] pas = new String[]{sensorData.getUid()};
                            // delFlag 1 marks a deleted record
                            if (delFlag == 1) {
                                sDB.execSQL("delete from " + tableName + " where uid = ?", pas);
                            } else {
                                sDB.update(tableName, getContentValues(null, sensorData), "uid=?", pas);
                            }
                        } else {
                            if (delFlag != 1) {
                                sDB.insert(tableName, null, getContentValues(null, sensorData));
                            }
                        }
                        // Closed inside the loop because the variable is reassigned for the next
                        // record; the finally block only reaches whichever cursor is left in it.
                        DBHelper.closeCursor(cursor);
                    }
                    // Skipped if any record throws. endTransaction then rolls back the whole
                    // batch, the exception is only printed and 0 is returned.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    sDB.endTransaction();
                }
            }
        }
        return updateTime;
    }

    /**
     * Both callers pass null, so a fresh object is built per row; a non-null argument would be
     * cleared and refilled instead. The common columns go through addCommon, then each sensor
     * field is put under its column name.
     */
    private ContentValues getContentValues(ContentValues values, SensorData sensorData) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, sensorData.getUid(), sensorData.getUserName(), sensorData.getDelFlag(), sensorData.getUpdateTime());
        values.put("sensorDataLastId", sensorData.getSensorDataLastId());
        values.put("deviceId", sensorData.getDeviceId());
        values.put("timestamp", sensorData.getTimestamp());
        values.put("batteryValue", sensorData.getBatteryValue());
        values.put("coConcentration", sensorData.getCoConcentration());
        values.put("hchoConcentration", sensorData.getHchoConcentration());
        values.put("temperature", sensorData.getTemperature());
        values.put("humidity", sensorData.getHumidity());
        values.put("alarmStatus", sensorData.getAlarmStatus());
        return values;
    }

    /**
     * Returns the first row for uid whose delFlag is 0, or null when none exists or the query
     * throws.
     */
    public SensorData selSensorDataByUid(String uid) {
        SensorData sensorData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and delFlag = 0",
                        new String[]{uid});
                if (cursor.moveToNext()) {
                    sensorData = getSensorData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return sensorData;
    }

    /**
     * Returns the newest non-deleted row among the given uids by timestamp, or null for a null
     * array, no match or a failed query.
     */
    public SensorData selSensorDataByUids(String[] uids) {
        SensorData sensorData;
        if (uids == null) {
            sensorData = null;
            return sensorData;
        }
        // Builds one placeholder per uid so the values are bound rather than pasted into the SQL,
        // e.g. three uids give "?,?,?" and args holds the three values in the same order.
        StringBuilder sb = new StringBuilder();
        int count = uids.length;
        String[] args = new String[count];
        for (int i = 0; i < count; i++) {
            sb.append("?");
            // String.valueOf turns a null element into the text "null" rather than a null bind
            // argument.
            args[i] = String.valueOf(uids[i]);
            if (i < count - 1) {
                sb.append(",");
            }
        }

        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where uid in (" + sb.toString()
                        + ") and delFlag = 0 order by timestamp desc", args);
                // The body returns on its first pass, so only the row with the largest timestamp
                // is mapped; the finally block still closes the cursor before the method returns.
                while (cursor.moveToNext()) {
                    return getSensorData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return null;
    }

    /**
     * The cursor must already sit on a row, as both select methods ensure before calling.
     * setCommon fills the shared fields, then each sensor column is read by name and copied into
     * the new object.
     */
    private SensorData getSensorData(Cursor cursor) {
        SensorData sensorData = new SensorData();
        setCommon(sensorData, cursor);
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        int batteryValue = cursor.getInt(cursor.getColumnIndex("batteryValue"));
        int coConcentration = cursor.getInt(cursor.getColumnIndex("coConcentration"));
        int hchoConcentration = cursor.getInt(cursor.getColumnIndex("hchoConcentration"));
        int temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
        int humidity = cursor.getInt(cursor.getColumnIndex("humidity"));
        int alarmStatus = cursor.getInt(cursor.getColumnIndex("alarmStatus"));

        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);
        return sensorData;
    }
}
