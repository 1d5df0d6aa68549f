/*
 * Keeps per-device parameter values in the deviceSetting table, one row per deviceId and paramId.
 * updateDeviceSetting applies a sync batch in one transaction by calling insertDeviceSetting for
 * each row, which deletes, updates or inserts it. getSingleData reads one live row, and the typed
 * getters build on it to return a parameter value or a default. Every database access locks on the
 * interned literal "lock", so a thread already holding it can call another method here without
 * blocking.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 保存所有设备参数设置的值
 */
public class DeviceSettingDao extends BaseDao {

    /**
     * Created once when the class loads; getInstance returns this object.
     */
    private static DeviceSettingDao ourInstance = new DeviceSettingDao();
    private String tableName = "deviceSetting";

    /**
     * 单例模式
     *
     * @return DeviceSettingDao
     */
    public static DeviceSettingDao getInstance() {
        return ourInstance;
    }

    /**
     * 批量更新设备的参数
     *
     * @param deviceSettings 设备参数
     * @return 返回最大的更新时间
     */
    public long updateDeviceSetting(List<DeviceSetting> deviceSettings) {
        // Returns the largest updateTime in the batch, taken before each row is written, or 0 for
        // null, empty or failed input. For example, updateTimes 40 and 90 written without error
        // return 90.
        long maxUpdateTime = 0;
        if (deviceSettings != null && !deviceSettings.isEmpty()) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    int size = deviceSettings.size();
                    for (int i = 0; i < size; i++) {
                        DeviceSetting deviceSetting = deviceSettings.get(i);
                        maxUpdateTime = Math.max(maxUpdateTime, deviceSetting.getUpdateTime());
                        // Reentrant: this thread already holds the "lock" monitor.
                        // Inside this transaction insertDeviceSetting rethrows its exceptions, so a
                        // failing row rolls back the batch.
                        insertDeviceSetting(deviceSetting);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    maxUpdateTime = 0;
                } finally {
                    sDB.endTransaction();
                }
            }
        }
        return maxUpdateTime;
    }

    /**
     * 插入或者更新参数
     *
     * @param deviceSetting 设备参数
     */
    public void insertDeviceSetting(DeviceSetting deviceSetting) {
        synchronized ("lock") {
            // Rows are matched on paramId and deviceId; the same selection and arguments serve the
            // select, the delete and the update.
            String selection = String.format("%s=? and %s=?", "paramId", "deviceId");
            String[] selectionArgs = new String[]{deviceSetting.getParamId(), deviceSetting.getDeviceId()};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + selection, selectionArgs);
                if (cursor.moveToFirst()) {
                    // An existing row flagged deleted is removed rather than stored; a missing row
                    // is inserted whatever its delFlag.
                    if (deviceSetting.getDelFlag() == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + selection, selectionArgs);
                    } else {
                        sDB.update(tableName, getContentValues(null, deviceSetting), selection, selectionArgs);
                    }
                } else {
                    // insertOrThrow, unlike insert, throws on failure, so a failing insert reaches
                    // the catch below.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, deviceSetting));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A standalone call only prints the error and returns normally, so its caller
                // cannot tell that it failed.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 查询单一数据，必须保证该设备的参数id全局唯一
     *
     * @param deviceId 设备id
     * @param paramId  子参数id
     * @return 某个设备的参数信息
     */
    public DeviceSetting getSingleData(String deviceId, String paramId) {
        // Returns the first row for the device and parameter with delFlag 0, or null when none
        // matches or the query throws. Any further match is ignored, so each paramId must be
        // unique per device.
        synchronized ("lock") {
            String selection = String.format("%s=? and %s=? and %s =?",
                    "deviceId", "paramId", "delFlag");
            String[] selectionArgs = new String[]{deviceId, paramId, "0"};
            Cursor cursor = null;
            DeviceSetting deviceSetting = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + selection, selectionArgs);
                if (cursor.moveToFirst()) {
                    deviceSetting = getData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return deviceSetting;
        }
    }

    /**
     * 将cursor转换成DeviceSetting实体类
     *
     * @param cursor 数据库指针
     * @return DeviceSetting
     */
    private DeviceSetting getData(Cursor cursor) {
        DeviceSetting deviceSetting = new DeviceSetting();
        // setCommonEnd fills the shared fields; the rest are read by column name.
        setCommonEnd(cursor, deviceSetting);
        deviceSetting.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceSetting.setParamId(cursor.getString(cursor.getColumnIndex("paramId")));
        deviceSetting.setParamType(cursor.getInt(cursor.getColumnIndex("paramType")));
        deviceSetting.setParamValue(cursor.getString(cursor.getColumnIndex("paramValue")));
        return deviceSetting;
    }

    /**
     * 将DeviceSetting封装封ContentValues,方便写入数据库
     *
     * @param values        ContentValues
     * @param deviceSetting DeviceSetting
     * @return ContentValues
     */
    private ContentValues getContentValues(ContentValues values, DeviceSetting deviceSetting) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addEnd adds delFlag, createTime and updateTime; a passed-in ContentValues is cleared
        // first, though every caller passes null.
        addEnd(values, deviceSetting.getDelFlag(), deviceSetting.getCreateTime(),
                deviceSetting.getUpdateTime());
        values.put("paramId", deviceSetting.getParamId());
        values.put("paramType", deviceSetting.getParamType());
        values.put("paramValue", deviceSetting.getParamValue());
        values.put("deviceId", deviceSetting.getDeviceId());
        return values;
    }

    /**
     * 获取亮度调节延时时间
     *
     * @param deviceId 设备id
     * @return int 亮度调节延时时间(ms)
     */
    public int getLightDelayTime(String deviceId) {
        int delayTime = 0;

        // Returns 0 for a null id, for a device ProductManage.isSkyRGBW rejects, and when
        // level_delay_enable is missing or isEnable reports false.
        if (deviceId == null) {
            return 0;
        }

        if (ProductManage.isSkyRGBW(deviceId)) {

            DeviceSetting deviceSetting = getSingleData(deviceId, "level_delay_enable");

            //开通延时功能
            if (deviceSetting != null && deviceSetting.isEnable()) {
                // 其值代表一个档位的延迟时间，每个档位 10ms
                DeviceSetting levelDelayTime = DeviceSettingDao.getInstance()
                        .getSingleData(deviceId, "level_delay_time");
                if (levelDelayTime != null) {
                    // Each step is 10 ms, so a stored value "5" yields 50. A non-numeric value
                    // makes parseInt throw NumberFormatException, which is not caught here.
                    delayTime = Integer.parseInt(levelDelayTime.getParamValue()) * 10;
                }
            }
        }
        return delayTime;
    }

    /**
     * 获取某设备的boolean类型参数
     *
     * @param deviceId   设备id
     * @param deviceInfo 参数类型
     * @return 参数值，默认是false
     */
    public boolean getBoolParamValue(String deviceId, String deviceInfo) {
        boolean value = false;
        if (deviceId == null || deviceInfo == null) {
            return false;
        }
        // The value is read only when the row exists and isEnable reports true.
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
        // yield false.
        DeviceSetting deviceSetting = getSingleData(deviceId, deviceInfo);
        if (deviceSetting != null && deviceSetting.isEnable()) {
            if (deviceSetting != null) {
                value = Boolean.parseBoolean(deviceSetting.getParamValue());
            }
        }
        return value;
    }

    /**
     * 获取某设备的Int类型参数
     *
     * @param deviceId   设备id
     * @param deviceInfo 参数类型
     * @return 参数值，默认是0
     */
    public int getIntParamValue(String deviceId, String deviceInfo) {
        int value = 0;
        if (deviceId == null || deviceInfo == null) {
            return 0;
        }
        // Returns 0 unless the row exists and isEnable reports true. A non-numeric stored value
        // such as "abc" makes parseInt throw NumberFormatException to the caller.
        DeviceSetting deviceSetting = getSingleData(deviceId, deviceInfo);

        if (deviceSetting != null && deviceSetting.isEnable()) {
            if (deviceSetting != null) {
                value = Integer.parseInt(deviceSetting.getParamValue());
            }
        }
        return value;
    }


    /**
     * 获取某设备的String类型参数
     *
     * @param deviceId   设备id
     * @param deviceInfo 参数类型
     * @return 参数值，默认是空字符串
     */
    public String getStringParamValue(String deviceId, String deviceInfo) {
        String value = "";
        if (deviceId == null || deviceInfo == null) {
            return "";
        }
        // Returns the stored text only when the row exists and isEnable reports true; otherwise it
        // returns the empty string.
        DeviceSetting deviceSetting = getSingleData(deviceId, deviceInfo);
        if (deviceSetting != null && deviceSetting.isEnable()) {
            if (deviceSetting != null) {
                value = deviceSetting.getParamValue();
            }
        }
        return value;
    }

}
