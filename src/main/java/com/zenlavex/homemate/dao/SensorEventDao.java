/*
 * Stores sensor event state per uid in the sensorEvent table through the inherited sDB handle.
 * updateSensorEventByUid applies one event and updateSeneorEvent a list, each inside a
 * transaction, where an existing uid is deleted or updated and a new one inserted unless delFlag
 * is 1; getContentValues builds the row written. selSensorEventByUid reads one row whose delFlag
 * is 0 and maps it with getSensorEvent, and deleteSensorEvent removes a uid without a transaction.
 * Every database access holds the monitor of the interned literal "lock", the same one
 * SensorDataDao uses, so database work in the two classes never runs at the same time.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

public class SensorEventDao extends BaseDao {
    private static final String TAG = "SensorEventDao";


    /**
     * Sets the inherited id and tableName; the update and delete methods build SQL from tableName,
     * while selSensorEventByUid names the table directly.
     */
    public SensorEventDao() {
        id = "sensorEventId";
        tableName = "sensorEvent";
    }

    /**
     * Returns the first non-deleted row for UID, or null when there is none or the query throws.
     */
    public SensorEvent selSensorEventByUid(String UID) {
        SensorEvent sensorEvent = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from sensorEvent where uid = ? and delFlag = 0", new String[]{UID});
                if (cursor.moveToNext()) {
                    sensorEvent = getSensorEvent(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return sensorEvent;

    }

    /**
     * Applies one event with the same delete, update or insert rules as the batch method and
     * returns its updateTime, or 0 for null input.
     */
    public long updateSensorEventByUid(SensorEvent sensorEvent) {
        long updateTime = 0;
        if (sensorEvent == null) {
            return updateTime;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();

                // Taking the max against 0 keeps the event's own time unless it is negative, e.g.
                // 42 stays 42 while -5 gives 0.
                updateTime = Math.max(updateTime, sensorEvent.getUpdateTime());
                int delFlag = sensorEvent.getDelFlag();
                // No delFlag filter here, so a uid whose row is already marked deleted counts as
                // existing and is updated or removed instead of inserted.
                cursor = sDB.rawQuery("select * from " + tableName + " where uid = ?", new String[]{sensorEvent.getUid()});
                if (cursor.moveToFirst()) {
                    String[] pas = new String[]{sensorEvent.getUid()};
                    // delFlag 1 marks a deleted record
                    if (delFlag == 1) {
                        sDB.execSQL("delete from " + tableName + " where uid = ?", pas);
                    } else {
                        sDB.update(tableName, getContentValues(null, sensorEvent), "uid=?", pas);
                    }
                } else {
                    if (delFlag != 1) {
                        sDB.insert(tableName, null, getContentValues(null, sensorEvent));
                    }
                }
                // Closing both here and in finally covers the normal path as well as an exception
                // thrown before this line.
                DBHelper.closeCursor(cursor);
                // Without this mark, endTransaction in finally rolls back the insert, update or
                // delete made above.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }

        return updateTime;
    }

    /**
     * Applies a batch. An existing uid is deleted on delFlag 1 and updated otherwise. A new uid is
     * inserted unless delFlag is 1. Returns the largest updateTime, e.g. 3, 8, 2 gives 8, or 0 for
     * null or empty input or when the batch rolls back.
     */
    public long updateSeneorEvent(List<SensorEvent> sensorEventList) {
        long updateTime = 0;
        if (sensorEventList != null && !sensorEventList.isEmpty()) {
            // Holding the shared "lock" monitor keeps the whole batch from interleaving with reads
            // or writes in this class and in SensorDataDao.
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    for (int i = 0, size = sensorEventList.size(); i < size; i++) {
                        SensorEvent sensorEvent = sensorEventList.get(i);
                        //获取最大的更新时间
                        updateTime = Math.max(updateTime, sensorEvent.getUpdateTime());
                        //判断删除标志
                        int delFlag = sensorEvent.getDelFlag();
                        // Looked up without a delFlag filter, so an existing deleted row is
                        // updated or removed rather than inserted again.
                        cursor = sDB.rawQuery("select * from " + tableName + " where uid = ?", new String[]{sensorEvent.getUid()});
                        if (cursor.moveToFirst()) {
                            String[] pas = new String[]{sensorEvent.getUid()};
                            if (delFlag == 1) {
                                sDB.execSQL("delete from " + tableName + " where uid = ?", pas);
                            } else {
                                sDB.update(tableName, getContentValues(null, sensorEvent), "uid=?", pas);
                            }
                        } else {
                            if (delFlag != 1) {
                                sDB.insert(tableName, null, getContentValues(null, sensorEvent));
                            }
                        }
                        // Closed per record because the next iteration reassigns cursor; the
                        // finally block can only close the last one held.
                        DBHelper.closeCursor(cursor);
                    }

                    // One failing record rolls back the whole batch, and 0 is returned.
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
     * Removes every row with this uid whatever its delFlag, outside any transaction; a failure is
     * only printed, and an absent uid changes nothing.
     */
    public void deleteSensorEvent(String uid) {
        synchronized ("lock") {
            try {
                sDB.execSQL("DELETE from " + tableName + " WHERE  uid = ?",
                        new String[]{uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both callers pass null, so each write gets a fresh object; a given one would be cleared and
     * refilled. Common columns go through addCommon, then each event field is put under its column
     * name.
     */
    private ContentValues getContentValues(ContentValues values, SensorEvent sensorEvent) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, sensorEvent.getUid(), sensorEvent.getUserName(), sensorEvent.getDelFlag(), sensorEvent.getUpdateTime());
        values.put("deviceId", sensorEvent.getDeviceId());
        values.put("powerStatus", sensorEvent.getPowerStatus());
        values.put("deviceStatus", sensorEvent.getDeviceStatus());
        values.put("muteStatus", sensorEvent.getMuteStatus());
        values.put("voiceStatus", sensorEvent.getVoiceStatus());
        values.put("brightness", sensorEvent.getBrightness());
        values.put("alarmLevel", sensorEvent.getAlarmLevel());
        return values;
    }

    /**
     * The cursor must already be positioned on a row, which selSensorEventByUid ensures with
     * moveToNext. setCommon fills the shared fields, then each event column is read by name and
     * copied into the new object.
     */
    private SensorEvent getSensorEvent(Cursor cursor) {
        SensorEvent sensorEvent = new SensorEvent();
        setCommon(sensorEvent, cursor);
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int powerStatus = cursor.getInt(cursor.getColumnIndex("powerStatus"));
        int deviceStatus = cursor.getInt(cursor.getColumnIndex("deviceStatus"));
        int muteStatus = cursor.getInt(cursor.getColumnIndex("muteStatus"));
        int voiceStatus = cursor.getInt(cursor.getColumnIndex("voiceStatus"));
        int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
        int alarmLevel = cursor.getInt(cursor.getColumnIndex("alarmLevel"));

        sensorEvent.setDeviceId(deviceId);
        sensorEvent.setPowerStatus(powerStatus);
        sensorEvent.setDeviceStatus(deviceStatus);
        sensorEvent.setMuteStatus(muteStatus);
        sensorEvent.setVoiceStatus(voiceStatus);
        sensorEvent.setBrightness(brightness);
        sensorEvent.setAlarmLevel(alarmLevel);

        return sensorEvent;
    }

}
