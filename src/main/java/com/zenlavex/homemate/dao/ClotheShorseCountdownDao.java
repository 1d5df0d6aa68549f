/*
 * Stores per-device countdown times for a clothes-drying rack (lighting, sterilizing, heat drying,
 * wind drying) in a SQLite table whose key column is deviceId. The two insert methods upsert: they
 * update the row when one with that deviceId exists and insert otherwise, one for a batch of full
 * status objects and one for a single countdown object, each inside a transaction. Two
 * getContentValues overloads map both source types to the same six columns, and
 * getClotheShorseCountdown maps a row back to a countdown object. Every method except the
 * early-return paths holds the monitor of the interned literal "lock", shared with any other code
 * that locks on that same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 晾衣架的倒计时数据DAO层
 */
public class ClotheShorseCountdownDao extends BaseDao {


    /**
     * Setting id to deviceId makes every existence check and update where-clause in this class key
     * on the device.
     */
    public ClotheShorseCountdownDao() {
        id = "deviceId";
        tableName = "clotheShorseCountdown";
    }

    /**
     * 批量插入晾衣架倒计时信息
     *
     * @param list 晾衣架状态信息
     */
    public void insClotheShorseCountdown(List<ClotheShorseAllStatus> list) {
        // The whole batch is one transaction, so an exception on any record rolls back every
        // record in the list.
        if (list == null || list.isEmpty()) return;
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = list.size();
                ClotheShorseAllStatus tempData;
                for (int i = 0; i < size; i++) {
                    tempData = list.get(i);
                    // The query runs outside the inner try; if it throws, no cursor is left open
                    // and the outer catch rolls back the batch.
                    Cursor cursor = sDB.rawQuery("select * from " + tableName + " where " + id
                            + " = ?", new String[]{tempData.getDeviceId()});
                    try {
                        if (cursor.moveToFirst()) {
                            String[] args = new String[]{tempData.getDeviceId()};
                            sDB.update(tableName, getContentValues(null, tempData),
                                    id + "=?", args);
                        } else {
                            sDB.insert(tableName, null, getContentValues(null, tempData));
                        }
                    } finally {
                        DBHelper.closeCursor(cursor);
                    }
                }
                // Marks the batch for commit only after every record was written; endTransaction
                // below commits or rolls back accordingly.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 插入晾衣架倒计时信息
     *
     * @param clotheShorseCountdown 晾衣架倒计时信息
     */
    public void insClotheShorseCountdown(ClotheShorseCountdown clotheShorseCountdown) {
        if (clotheShorseCountdown == null) return;
        synchronized ("lock") {
            try {
                // A single record still gets a transaction so the existence check and the write
                // are committed together or not at all.
                sDB.beginTransaction();
                Cursor cursor = sDB.rawQuery("select * from " + tableName + " where " + id
                        + " = ?", new String[]{clotheShorseCountdown.getDeviceId()});
                try {
                    if (cursor.moveToFirst()) {
                        String[] args = new String[]{clotheShorseCountdown.getDeviceId()};
                        sDB.update(tableName, getContentValues(null, clotheShorseCountdown),
                                id + "=?", args);
                    } else {
                        sDB.insert(tableName, null, getContentValues(null, clotheShorseCountdown));
                    }
                } finally {
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除晾衣架倒计时信息
     *
     * @param deviceId 设备ID
     */
    public void delClotheShorseCountdown(String deviceId) {
        // Null or empty deviceId returns without touching the database.
        if (StringUtil.isEmpty(deviceId)) return;
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where deviceId = ?",
                        new String[]{deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 更新晾衣架倒计时信息
     *
     * @param clotheShorseCountdown 晾衣架倒计时信息
     */
    public void udpClotheShorseCountdown(ClotheShorseCountdown clotheShorseCountdown) {
        if (clotheShorseCountdown == null) return;
        synchronized ("lock") {
            try {
                String[] args = new String[]{clotheShorseCountdown.getDeviceId()};
                // Update only: if no row exists for this deviceId nothing is written, so creating
                // a row needs insClotheShorseCountdown.
                sDB.update(tableName, getContentValues(null, clotheShorseCountdown), id + "=?", args);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查找晾衣架倒计时信息
     *
     * @param deviceId 设备ID
     * @return 倒计时信息，未找到时为空对象
     */
    public ClotheShorseCountdown selClotheShorseCountdown(String deviceId) {
        // Never returns null: a null deviceId, a missing row or a failed query all yield a freshly
        // constructed, unfilled object.
        ClotheShorseCountdown result = new ClotheShorseCountdown();
        if (deviceId == null) return result;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where deviceId = ?", new String[]{deviceId});
                if (cursor.moveToFirst()) {
                    result = getClotheShorseCountdown(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }

        return result;
    }


    /**
     * Writes only these six columns; no base-class helper adds shared or timestamp columns here.
     */
    private ContentValues getContentValues(ContentValues values, ClotheShorseCountdown clotheShorseCountdown) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        values.put("uid", clotheShorseCountdown.getUid());
        values.put("deviceId", clotheShorseCountdown.getDeviceId());
        values.put("lightingTime", clotheShorseCountdown.getLightingTime());
        values.put("sterilizingTime", clotheShorseCountdown.getSterilizingTime());
        values.put("heatDryingTime", clotheShorseCountdown.getHeatDryingTime());
        values.put("windDryingTime", clotheShorseCountdown.getWindDryingTime());
        return values;
    }

    /**
     * Maps the status type to the same six columns as the overload above, so batch and single
     * writes produce rows of the same shape.
     */
    private ContentValues getContentValues(ContentValues values, ClotheShorseAllStatus clotheShorseAllStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        values.put("uid", clotheShorseAllStatus.getUid());
        values.put("deviceId", clotheShorseAllStatus.getDeviceId());
        values.put("lightingTime", clotheShorseAllStatus.getLightingTime());
        values.put("sterilizingTime", clotheShorseAllStatus.getSterilizingTime());

        values.put("heatDryingTime", clotheShorseAllStatus.getHeatDryingTime());
        values.put("windDryingTime", clotheShorseAllStatus.getWindDryingTime());
        return values;
    }

    /**
     * Reads the same six columns back by name; fields outside these keep the values of a newly
     * constructed object.
     */
    private ClotheShorseCountdown getClotheShorseCountdown(Cursor cursor) {
        ClotheShorseCountdown bean = new ClotheShorseCountdown();
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int lightingTime = cursor.getInt(cursor.getColumnIndex("lightingTime"));
        int sterilizingTime = cursor.getInt(cursor.getColumnIndex("sterilizingTime"));
        int heatDryingTime = cursor.getInt(cursor.getColumnIndex("heatDryingTime"));
        int windDryingTime = cursor.getInt(cursor.getColumnIndex("windDryingTime"));

        bean.setUid(uid);
        bean.setDeviceId(deviceId);
        bean.setLightingTime(lightingTime);
        bean.setSterilizingTime(sterilizingTime);

        bean.setHeatDryingTime(heatDryingTime);
        bean.setWindDryingTime(windDryingTime);
        return bean;
    }
}
