/*
 * Keeps the deviceLanguage table in the database reached through DeviceDescBaseDao. Each row holds
 * productName, manufacturer, defaultName and stepInfo for one dataId and language.
 * insDeviceLanguages upserts a batch keyed by deviceLanguageId in one transaction, and
 * selDeviceLanguage reads one live row by dataId and language. getContentValues and
 * getDeviceLanguage are the two directions of the same column mapping. Both public methods lock on
 * the interned literal "lock", the same monitor the other DAOs here use.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.data.DeviceDescDBHelper;

import java.util.List;

public class DeviceLanguageDao extends DeviceDescBaseDao {

    /**
     * Only the table name is set; each query below names its key column, deviceLanguageId or
     * dataId, itself.
     */
    public DeviceLanguageDao() {
        tableName = "deviceLanguage";
    }

    /**
     * Null or empty input returns at once. For each item, a select on deviceLanguageId picks
     * update or insert, so repeating a batch overwrites rows rather than duplicating them. The
     * batch commits only if nothing throws; a failure is printed and the whole batch rolls back.
     */
    public void insDeviceLanguages(List<DeviceLanguage> deviceLanguages) {
        if (deviceLanguages == null || deviceLanguages.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = deviceLanguages.size();
                for (int i = 0; i < size; i++) {
                    DeviceLanguage deviceLanguage = deviceLanguages.get(i);
                    String sql = "select * from " + tableName + " where "
                            + "deviceLanguageId = ?";
                    Cursor cursor = sDB.rawQuery(sql,
                            new String[]{deviceLanguage.getDeviceLanguageId()});
                    try {
                        if (cursor.moveToFirst()) {
                            sDB.update(tableName, getContentValues(null, deviceLanguage),
                                    "deviceLanguageId = ?", new String[]{deviceLanguage.getDeviceLanguageId()});
                        } else {
                            sDB.insert(tableName, null, getContentValues(null, deviceLanguages.get(i)));
                        }
                    } finally {
                        // Closing in this inner finally releases each row's cursor before the next
                        // query, even when the write throws.
                        DeviceDescDBHelper.closeCursor(cursor);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Returns the first live (delFlag 0) row for the dataId and language, or null when none
     * matches or the query throws.
     */
    public DeviceLanguage selDeviceLanguage(String dataId, String language) {
        DeviceLanguage deviceLanguage = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where "
                        + "dataId = ? and language = ?" + " and delFlag = 0";
                cursor = sDB.rawQuery(sql, new String[]{dataId, language});
                if (cursor.moveToFirst()) {
                    deviceLanguage = getDeviceLanguage(cursor);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
        }
        return deviceLanguage;
    }

    /**
     * A given ContentValues is cleared first, though every caller passes null. addEnd adds
     * delFlag, createTime and updateTime alongside the columns put here.
     */
    private ContentValues getContentValues(ContentValues values, DeviceLanguage deviceLanguage) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addEnd(values, deviceLanguage.getDelFlag(), deviceLanguage.getCreateTime(), deviceLanguage.getUpdateTime());
        values.put("deviceLanguageId", deviceLanguage.getDeviceLanguageId());
        values.put("dataId", deviceLanguage.getDataId());
        values.put("language", deviceLanguage.getLanguage());
        values.put("productName", deviceLanguage.getProductName());
        values.put("manufacturer", deviceLanguage.getManufacturer());
        values.put("defaultName", deviceLanguage.getDefaultName());
        values.put("stepInfo", deviceLanguage.getStepInfo());
        return values;
    }

    private DeviceLanguage getDeviceLanguage(Cursor cursor) {
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        String deviceLanguageId = cursor.getString(cursor.getColumnIndex("deviceLanguageId"));
        String dataId = cursor.getString(cursor.getColumnIndex("dataId"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        String productName = cursor.getString(cursor.getColumnIndex("productName"));
        String manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
        String defaultName = cursor.getString(cursor.getColumnIndex("defaultName"));
        String stepInfo = cursor.getString(cursor.getColumnIndex("stepInfo"));
        deviceLanguage.setDeviceLanguageId(deviceLanguageId);
        deviceLanguage.setDataId(dataId);
        deviceLanguage.setLanguage(language);
        deviceLanguage.setProductName(productName);
        deviceLanguage.setManufacturer(manufacturer);
        deviceLanguage.setDefaultName(defaultName);
        deviceLanguage.setStepInfo(stepInfo);
        setCommonEnd(cursor, deviceLanguage);
        return deviceLanguage;
    }
}
