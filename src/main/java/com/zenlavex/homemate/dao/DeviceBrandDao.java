/*
 * Keeps the deviceBrand table in step with a list of brand records, and reads brands back by
 * device type. updateMessage applies each record as an insert, update or delete inside one
 * transaction and reports the newest updateTime it saw. The two selectors turn matching live rows
 * into objects through getDeviceBrand. getContentValues and getDeviceBrand are the two halves of
 * the column mapping and must list the same columns. Every database step synchronizes on the
 * literal "lock", which is interned and so is the same monitor the other DAOs lock on.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceBrandDao extends BaseDao {
    /**
     * Sets the table and key column names that the inherited helpers work from; brandId is the
     * column every query here matches on.
     */
    public DeviceBrandDao() {
        tableName = "deviceBrand";
        id = "brandId";
    }

    /**
     * 对设备品牌信息表操作
     *
     * @param deviceBrands
     */
    public long updateMessage(List<DeviceBrand> deviceBrands) {
        // A null or empty batch touches nothing and returns 0, the same value a failed batch
        // returns.
        if (deviceBrands == null || deviceBrands.isEmpty()) {
            return 0L;
        }
        DeviceBrand deviceBrandTemp;
        long updateTime, maxUpdateTime = 0L;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = deviceBrands.size();
                String brandId;
                for (int i = 0; i < size; i++) {
                    deviceBrandTemp = deviceBrands.get(i);
                    updateTime = deviceBrandTemp.getUpdateTime();
                    // The maximum covers every record, deleted ones included; update times 100,
                    // 250 and 180 give 250.
                    maxUpdateTime = Math.max(maxUpdateTime, updateTime);
                    brandId = deviceBrandTemp.getBrandId();
                    cursor = sDB.rawQuery("select * from " + tableName + " where brandId = ?", new String[]{brandId});
                    // An existing row with delFlag 1 is deleted and any other existing row is
                    // overwritten. A missing row is inserted unless it carries delFlag 1, in which
                    // case nothing happens.
                    if (cursor.moveToFirst()) {
                        if (deviceBrandTemp.getDelFlag() == 1) {
                            sDB.execSQL("delete from " + tableName + " where brandId = ? ", new String[]{brandId});
                        } else {
                            sDB.update(tableName, getContentValues(null, deviceBrandTemp), "brandId =? ", new String[]{brandId});
                        }
                    } else {
                        if (deviceBrandTemp.getDelFlag() != 1) {
                            sDB.insert(tableName, null, getContentValues(null, deviceBrandTemp));
                        }
                    }
                    // Each iteration's cursor is closed before the next query replaces the
                    // reference; the finally block only covers the cursor still open when an
                    // exception breaks the loop.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Because setTransactionSuccessful was skipped, endTransaction rolls back every
                // row written so far, so the caller gets 0 and none of the batch is kept.
                maxUpdateTime = 0L;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        // 0 when the transaction was rolled back.
        return maxUpdateTime;
    }


    public List<DeviceBrand> selDeviceBrand(int deviceType) {
        List<DeviceBrand> DeviceBrandList = new ArrayList<>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 are returned. No match or an exception gives an empty
                // list, and an exception mid-read keeps the rows added before it.
                cursor = sDB.rawQuery("SELECT * FROM " + tableName + " WHERE  deviceType = " + deviceType
                        + " and delFlag = 0", null);
                while (cursor.moveToNext()) {
                    DeviceBrandList.add(getDeviceBrand(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return DeviceBrandList;
    }


    public List<DeviceBrand> selAllDeviceBrandByDeviceType(ArrayList<Integer> deviceType) {
        List<DeviceBrand> DeviceBrandList = new ArrayList<>();
        // A null or empty list falls back to the single device type 34 instead of returning
        // nothing.
        if (deviceType == null || deviceType.size() == 0) {
            return selDeviceBrand(34);
        }
        int size = deviceType.size();
        int deviceType1 = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            // Each type runs its own query and appends to one list, so a type listed twice yields
            // its brands twice. A type whose query fails is skipped while the others still load.
            for (int i = 0; i < size; i++) {
                deviceType1 = deviceType.get(i);
                try {
                    cursor = sDB.rawQuery("SELECT * FROM " + tableName + " WHERE  deviceType = " + deviceType1
                            + " and delFlag = 0", null);
                    while (cursor.moveToNext()) {
                        DeviceBrandList.add(getDeviceBrand(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return DeviceBrandList;
    }

    private ContentValues getContentValues(ContentValues values, DeviceBrand deviceBrand) {
        // Both callers pass null, so a fresh ContentValues is built; a non-null one would be
        // cleared and reused.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values.put("brandId", deviceBrand.getBrandId());
        values.put("brandType", deviceBrand.getBrandType());
        values.put("deviceType", deviceBrand.getDeviceType());
        values.put("brandName", deviceBrand.getBrandName());
        values.put("language", deviceBrand.getLanguage());
        values.put("sequence", deviceBrand.getSequence());
        // The delete flag and the timestamps are written by the inherited addEnd.
        addEnd(values, deviceBrand.getDelFlag(), deviceBrand.getCreateTime(), deviceBrand.getUpdateTime());
        return values;
    }

    private DeviceBrand getDeviceBrand(Cursor cursor) {
        DeviceBrand deviceBrand = new DeviceBrand();
        // Reads the cursor's current row only, so callers must position the cursor first, as the
        // while loops do.
        String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
        int brandType = cursor.getInt(cursor.getColumnIndex("brandType"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        String brandName = cursor.getString(cursor.getColumnIndex("brandName"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));

        deviceBrand.setBrandId(brandId);
        deviceBrand.setBrandType(brandType);
        deviceBrand.setDeviceType(deviceType);
        deviceBrand.setBrandName(brandName);
        deviceBrand.setLanguage(language);
        deviceBrand.setSequence(sequence);
        // The inherited setEnd fills the shared trailing columns.
        setEnd(cursor, deviceBrand);
        return deviceBrand;
    }

}
