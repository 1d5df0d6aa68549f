/*
 * Stores the latest state of each clothes-rack device in the clotheShorseStatus table, with one
 * row per deviceId. Each row holds a user id, the device id and an online flag. The other columns
 * come in pairs: a value for the motor, motor position, lighting, sterilizing, heat drying, wind
 * drying, main switch or exception info, each with its own time field. The two getContentValues
 * overloads turn a status object into the column map used by the writes, and getClotheShorseStatus
 * turns a cursor row back into a ClotheShorseStatus. Every public method runs inside a block
 * synchronized on the "lock" literal, so all calls here are serialized with each other and with
 * any other code locking on that same interned string. Database errors are printed and swallowed,
 * so callers never see a failure.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class ClotheShorseStatusDao extends BaseDao {

    /**
     * The id and tableName fields set here are what the other methods build their SQL from, so the
     * key column and table name are defined in this one place.
     */
    public ClotheShorseStatusDao() {
        id = "deviceId";
        tableName = "clotheShorseStatus";
    }

    /**
     * 添加晾衣架状态
     */
    public void insClotheShorseStatuses(List<ClotheShorseAllStatus> clotheShorseStatuseList) {
        // A null or empty list returns before any lock or transaction is taken.
        if (clotheShorseStatuseList == null || clotheShorseStatuseList.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The whole list is written in one transaction. If any row throws,
                // setTransactionSuccessful is never reached, and endTransaction then rolls back
                // every row written so far, not just the failing one.
                sDB.beginTransaction();
                ClotheShorseAllStatus clotheShorseStatus;
                int size = clotheShorseStatuseList.size();

                for (int i = 0; i < size; i++) {
                    clotheShorseStatus = clotheShorseStatuseList.get(i);
                    // This is an upsert done by hand: look up the deviceId, then update or insert.
                    // For a list of three statuses where two devices already have rows, the loop
                    // does two updates and one insert.
                    cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ?",
                            new String[]{clotheShorseStatus.getDeviceId()});
                    if (cursor.moveToFirst()) {// 数据库已经存在该晾衣架状态
                        String[] args = new String[1];
                        args[0] = clotheShorseStatus.getDeviceId();
                        // The update writes every mapped column, including deviceId itself with
                        // its unchanged value. It does not touch online, because getContentValues
                        // never puts that column.
                        sDB.update(tableName, getContentValues(null, clotheShorseStatus), id + "=?",
                                args);
                    } else {
                        sDB.insert(tableName, null,
                                getContentValues(null, clotheShorseStatus));
                    }
                    DBHelper.closeCursor(cursor);
                    // Clearing the reference after each close means the finally block only has to
                    // deal with a cursor left open by an exception partway through an iteration.
                    cursor = null;
                }

                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                try {
                    // endTransaction sits in its own try so that a failure while committing or
                    // rolling back is also only printed.
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加晾衣架状态
     */
    public void insClotheShorseStatuses(ClotheShorseStatus clotheShorseStatuse) {
        if (clotheShorseStatuse == null) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();

                cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ?",
                        new String[]{clotheShorseStatuse.getDeviceId()});
                if (cursor.moveToFirst()) {// 数据库已经存在该晾衣架状态
                    String[] args = new String[1];
                    args[0] = clotheShorseStatuse.getDeviceId();
                    sDB.update(tableName, getContentValues(null, clotheShorseStatuse), id + "=?",
                            args);
                } else {
                    sDB.insert(tableName, null,
                            getContentValues(null, clotheShorseStatuse));
                }
                DBHelper.closeCursor(cursor);
                cursor = null;
                // Marking success only after the cursor is closed means an error from the query,
                // the update or the insert all lead to a rollback.
                sDB.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除晾衣架状态
     *
     * @param deviceId 晾衣架ID
     */
    public void delClotheShorseStatus(String deviceId) {
        // StringUtil.isEmpty guards this delete, so an empty id returns early here, while the
        // select further down only checks for null.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // The column name is written out as deviceId here instead of using the id field,
                // so the two must stay the same if the key column is renamed.
                sDB.execSQL("delete from " + tableName + " where deviceId = ?",
                        new String[]{deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新机架状态-获取状态时更新所有状态
     *
     * @param clotheShorseStatus 状态
     */
    public void udpClotheShorseStatus(ClotheShorseStatus clotheShorseStatus) {
        if (clotheShorseStatus == null) {
            return;
        }
        synchronized ("lock") {
            try {
                final String[] args = new String[1];
                args[0] = clotheShorseStatus.getDeviceId();
                sDB.update(tableName,
                        getContentValues(null, clotheShorseStatus), id + "=?",
                        args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 更新晾衣架的在线状态
     */
    public void updClotheShorseOnline(String deviceId, int online) {
        // deviceId is not checked for null or empty here, unlike in the other methods.
        synchronized ("lock") {
            String[] args = new String[1];
            args[0] = deviceId;
            ContentValues values = new ContentValues();
            values.put("online", online);
            try {
                sDB.update(tableName, values, id + "=?", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取晾衣架状态
     *
     * @param deviceId 晾衣架ID
     * @return 晾衣架状态
     */
    public ClotheShorseStatus selClotheShorseStatus(String deviceId) {
        // The empty object created first is what the caller gets back for a null id, an unknown
        // device or a query error, so this method never returns null.
        ClotheShorseStatus clotheShorseStatus = new ClotheShorseStatus();
        if (deviceId == null) {
            return clotheShorseStatus;
        }

        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where deviceId = ?",
                        new String[]{deviceId});
                // Only the first matching row is read; rows are kept one per deviceId by the
                // upsert methods.
                if (cursor.moveToFirst()) {
                    clotheShorseStatus = getClotheShorseStatus(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return clotheShorseStatus;
    }


    /**
     * Maps a status to the 18 columns used by inserts and updates. A passed-in map is cleared and
     * reused, but every caller in this class passes null, so a new map is built each time. The
     * online column is left out on purpose of this mapping, so it is only ever changed through
     * updClotheShorseOnline.
     */
    private ContentValues getContentValues(ContentValues values, ClotheShorseStatus clotheShorseStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        values.put("uid", clotheShorseStatus.getUid());
        values.put("deviceId", clotheShorseStatus.getDeviceId());
        values.put("motorState", clotheShorseStatus.getMotorState());
        values.put("motorStateTime", clotheShorseStatus.getMotorStateTime());
        values.put("motorPosition", clotheShorseStatus.getMotorPosition());
        values.put("motorPositionTime", clotheShorseStatus.getMotorPositionTime());
        values.put("lightingState", clotheShorseStatus.getLightingState());
        values.put("lightingStateTime", clotheShorseStatus.getLightingStateTime());
        values.put("sterilizingState", clotheShorseStatus.getSterilizingState());
        values.put("sterilizingStateTime", clotheShorseStatus.getSterilizingStateTime());
        values.put("heatDryingState", clotheShorseStatus.getHeatDryingState());
        values.put("heatDryingStateTime", clotheShorseStatus.getHeatDryingStateTime());
        values.put("windDryingState", clotheShorseStatus.getWindDryingState());
        values.put("windDryingStateTime", clotheShorseStatus.getWindDryingStateTime());
        values.put("mainSwitchState", clotheShorseStatus.getMainSwitchState());
        values.put("mainSwitchStateTime", clotheShorseStatus.getMainSwitchStateTime());
        values.put("exceptionInfo", clotheShorseStatus.getExceptionInfo());
        values.put("exceptionInfoTime", clotheShorseStatus.getExceptionInfoTime());
        return values;
    }

    /**
     * Same column set as the ClotheShorseStatus overload, filled from a ClotheShorseAllStatus. The
     * two must be kept in step whenever a column is added or removed.
     */
    private ContentValues getContentValues(ContentValues values, ClotheShorseAllStatus clotheShorseStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        values.put("uid", clotheShorseStatus.getUid());
        values.put("deviceId", clotheShorseStatus.getDeviceId());
        values.put("motorState", clotheShorseStatus.getMotorState());
        values.put("motorStateTime", clotheShorseStatus.getMotorStateTime());
        values.put("motorPosition", clotheShorseStatus.getMotorPosition());
        values.put("motorPositionTime", clotheShorseStatus.getMotorPositionTime());
        values.put("lightingState", clotheShorseStatus.getLightingState());
        values.put("lightingStateTime", clotheShorseStatus.getLightingStateTime());
        values.put("sterilizingState", clotheShorseStatus.getSterilizingState());
        values.put("sterilizingStateTime", clotheShorseStatus.getSterilizingStateTime());
        values.put("heatDryingState", clotheShorseStatus.getHeatDryingState());
        values.put("heatDryingStateTime", clotheShorseStatus.getHeatDryingStateTime());
        values.put("windDryingState", clotheShorseStatus.getWindDryingState());
        values.put("windDryingStateTime", clotheShorseStatus.getWindDryingStateTime());
        values.put("mainSwitchState", clotheShorseStatus.getMainSwitchState());
        values.put("mainSwitchStateTime", clotheShorseStatus.getMainSwitchStateTime());
        values.put("exceptionInfo", clotheShorseStatus.getExceptionInfo());
        values.put("exceptionInfoTime", clotheShorseStatus.getExceptionInfoTime());
        return values;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must already have moved it, as
     * selClotheShorseStatus does with moveToFirst.
     */
    private ClotheShorseStatus getClotheShorseStatus(Cursor cursor) {
        final ClotheShorseStatus clotheShorseStatus = new ClotheShorseStatus();
        // Columns are looked up by name, so the order of columns in the table does not matter.
        String uid = cursor.getString(cursor
                .getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor
                .getColumnIndex("deviceId"));
        String motorState = cursor.getString(cursor
                .getColumnIndex("motorState"));
        String motorStateTime = cursor.getString(cursor
                .getColumnIndex("motorStateTime"));
        // motorPosition is the only column read as an int; every other column is read as a string.
        int motorPosition = cursor.getInt(cursor
                .getColumnIndex("motorPosition"));
        String motorPositionTime = cursor.getString(cursor
                .getColumnIndex("motorPositionTime"));
        String lightingState = cursor.getString(cursor
                .getColumnIndex("lightingState"));
        String lightingStateTime = cursor.getString(cursor
                .getColumnIndex("lightingStateTime"));
        String sterilizingState = cursor.getString(cursor
                .getColumnIndex("sterilizingState"));
        String sterilizingStateTime = cursor.getString(cursor
                .getColumnIndex("sterilizingStateTime"));
        String heatDryingState = cursor.getString(cursor
                .getColumnIndex("heatDryingState"));
        String heatDryingStateTime = cursor.getString(cursor
                .getColumnIndex("heatDryingStateTime"));
        String windDryingState = cursor.getString(cursor
                .getColumnIndex("windDryingState"));
        String windDryingStateTime = cursor.getString(cursor
                .getColumnIndex("windDryingStateTime"));
        String mainSwitchState = cursor.getString(cursor
                .getColumnIndex("mainSwitchState"));
        String mainSwitchStateTime = cursor.getString(cursor
                .getColumnIndex("mainSwitchStateTime"));
        String exceptionInfo = cursor.getString(cursor
                .getColumnIndex("exceptionInfo"));
        String exceptionInfoTime = cursor.getString(cursor
                .getColumnIndex("exceptionInfoTime"));
        // The online column is not copied into the object, so a status loaded here does not carry
        // the online flag.
        clotheShorseStatus.setUid(uid);
        clotheShorseStatus.setDeviceId(deviceId);
        clotheShorseStatus.setMotorState(motorState);
        clotheShorseStatus.setMotorStateTime(motorStateTime);
        clotheShorseStatus.setMotorPosition(motorPosition);
        clotheShorseStatus.setMotorPositionTime(motorPositionTime);
        clotheShorseStatus.setLightingState(lightingState);
        clotheShorseStatus.setLightingStateTime(lightingStateTime);
        clotheShorseStatus.setSterilizingState(sterilizingState);
        clotheShorseStatus.setSterilizingStateTime(sterilizingStateTime);
        clotheShorseStatus.setHeatDryingState(heatDryingState);
        clotheShorseStatus.setHeatDryingStateTime(heatDryingStateTime);
        clotheShorseStatus.setWindDryingState(windDryingState);
        clotheShorseStatus.setWindDryingStateTime(windDryingStateTime);
        clotheShorseStatus.setMainSwitchState(mainSwitchState);
        clotheShorseStatus.setMainSwitchStateTime(mainSwitchStateTime);
        clotheShorseStatus.setExceptionInfo(exceptionInfo);
        clotheShorseStatus.setExceptionInfoTime(exceptionInfoTime);

        return clotheShorseStatus;
    }


}
