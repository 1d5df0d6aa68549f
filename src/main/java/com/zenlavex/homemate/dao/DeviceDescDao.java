/*
 * Stores and looks up device description rows in the deviceDesc table through the inherited
 * database handle sDB. insDeviceDescs writes a batch inside one transaction, updating rows that
 * share a deviceDescId and inserting the rest. The select methods read a single undeleted row by
 * model, and selDeviceDesc(String) falls back from Constant.SOURCE to an empty source.
 * getDeviceDesc turns a cursor row back into a DeviceDesc, and getContentValues does the reverse
 * for writes. Every database access synchronizes on the literal "lock"; Java interns string
 * literals, so these blocks share one monitor with DeviceIrDao and with any other code locking
 * that literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DeviceDescDBHelper;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.List;

/**
 * 设备描述类
 */
public class DeviceDescDao extends DeviceDescBaseDao {

    /**
     * Sets the inherited table name, which every SQL string below concatenates, so it must be in
     * place before any query runs.
     */
    public DeviceDescDao() {
        tableName = "deviceDesc";
    }

    /**
     * 插入多条设备描述信息
     *
     * @param deviceDescs
     */
    public void insDeviceDescs(List<DeviceDesc> deviceDescs) {
        if (deviceDescs == null || deviceDescs.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            // began records whether beginTransaction succeeded, so endTransaction runs only for a
            // transaction that was actually opened. If any row throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch.
            boolean began = false;
            try {
                DeviceDesc deviceDesc;
                sDB.beginTransaction();
                began = true;
                int size = deviceDescs.size();
                for (int i = 0; i < size; i++) {
                    deviceDesc = deviceDescs.get(i);
                    // Existence check for each item: a row with the same deviceDescId is updated
                    // in place, otherwise a new row is inserted. Writing the same list twice
                    // therefore adds no duplicate rows.
                    cursor = sDB.rawQuery("select * from " + tableName + " where deviceDescId = ?",
                            new String[]{deviceDesc.getDeviceDescId()});
                    if (cursor.moveToFirst()) {
                        sDB.update(tableName, getContentValues(null, deviceDesc), "deviceDescId = ?",
                                new String[]{deviceDesc.getDeviceDescId()});
                    } else {
                        sDB.insert(tableName, null, getContentValues(null, deviceDescs.get(i)));
                    }
                    // The cursor is closed and set to null on every pass, so each iteration
                    // releases its cursor and the finally block closes at most the cursor left
                    // open by a failing iteration.
                    DeviceDescDBHelper.closeCursor(cursor);
                    cursor = null;
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
                if (began) {
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * 获取设备描述信息
     *
     * @param device
     * @param model
     * @return
     */
    public DeviceDesc selDeviceDesc(Device device,String model) {
        // Normalizes the model before the lookup. For types that DeviceUtil.isNew6SensorDevice
        // accepts, everything after the last "V" is cut off, so "ABC-V2" (last V at index 4)
        // becomes "ABC-V" and all versions share one description. When model is empty, a camera
        // whose extAddr starts with "VIEW" gets a fixed model key instead; in any other empty case
        // the lookup below returns null.
        if (!TextUtils.isEmpty(model)) {
            if (DeviceUtil.isNew6SensorDevice(device.getDeviceType())) {
                if (model.contains("V")) {
                    model = model.substring(0, model.lastIndexOf("V") + 1);
                }
            }
        } else {
            if (TextUtils.isEmpty(model) && device.getDeviceType()==DeviceType.CAMERA && device.getExtAddr().startsWith("VIEW")) {
                model="bcec7653260b4e98b0e653e0a79d83db";
            }
        }
        return selDeviceDesc(model);
    }

    /**
     * 获取设备描述信息
     *
     * @param model
     * @return
     */
    public DeviceDesc selDeviceDesc(String model) {
        // Null or empty models return null without touching the database. Any model containing
        // "E10" is replaced by a fixed key before the query.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        if(model.contains("E10")){
            model="7f831d28984a456698dce9372964caf3";
        }
        Cursor cursor = null;
        DeviceDesc deviceDesc = null;

        synchronized ("lock") {
            try {
                // Rows with a delFlag other than 0 are never returned, and only the first matching
                // row is read. A description for the app's own source wins over one with an empty
                // source.
                cursor = sDB.rawQuery("select * from " + tableName + " where model = ? and source = ? and delFlag = 0",
                        new String[]{model, Constant.SOURCE});

                if (cursor.moveToFirst()) {
                    deviceDesc = getDeviceDesc(cursor);
                } else {
                    // 未找到当前来源的描述时，再查询来源为空的描述
                    DeviceDescDBHelper.closeCursor(cursor);
                    cursor = sDB.rawQuery("select * from " + tableName + " where model = ? and source = ? and delFlag = 0",
                            new String[]{model, ""});

                    if (cursor.moveToFirst()) {
                        deviceDesc = getDeviceDesc(cursor);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
        }
        return deviceDesc;
    }

    /**
     * 查询wifiFlag值
     *
     * @param model
     * @return
     */
    public int selWifiFlag(String model) {
        // The result is -1 when the model is empty, when no undeleted row matches, or when the
        // query throws. Unlike selDeviceDesc(String), this query ignores source.
        int wifiFlag = -1;
        if (TextUtils.isEmpty(model)) {
            return wifiFlag;
        }
        synchronized ("lock") {
            Cursor cursor = null;

            try {
                cursor = sDB.rawQuery("select wifiFlag from " + tableName + " where model = ? and delFlag = 0",
                        new String[]{model});

                if (cursor.moveToFirst()) {
                    // If several sources share the model, only the flag of the first row the
                    // cursor yields is used.
                    wifiFlag = cursor.getInt(cursor.getColumnIndex("wifiFlag"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
        }
        return wifiFlag;
    }

    /**
     * 获取设备描述信息
     *
     * @param deviceType
     * @return
     */
    public DeviceDesc selDeviceDesc(int deviceType) {
        synchronized ("lock") {
            Cursor cursor = null;
            DeviceDesc deviceDesc = null;

            try {
                // The numeric device type is turned into its decimal string and matched against
                // the model column, so type 5 looks up model "5".
                cursor = sDB.rawQuery("select * from " + tableName + " where model = ? and delFlag = 0",
                        new String[]{deviceType + ""});

                if (cursor.moveToFirst()) {
                    deviceDesc = getDeviceDesc(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DeviceDescDBHelper.closeCursor(cursor);
            }
            return deviceDesc;
        }
    }

    /**
     * A null argument builds a new ContentValues, while a non-null one is cleared and reused; both
     * callers here pass null. The delete flag and the two timestamps are handed to the inherited
     * addEnd.
     */
    private ContentValues getContentValues(ContentValues values, DeviceDesc deviceDesc) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addEnd(values, deviceDesc.getDelFlag(), deviceDesc.getCreateTime(), deviceDesc.getUpdateTime());
        values.put("deviceDescId", deviceDesc.getDeviceDescId());
        values.put("source", deviceDesc.getSource());
        values.put("model", deviceDesc.getModel());
        values.put("productModel", deviceDesc.getProductModel());
        values.put("endpointSet", deviceDesc.getEndpointSet());
        values.put("picUrl", deviceDesc.getPicUrl());
        values.put("wifiFlag", deviceDesc.getWifiFlag());
        return values;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved the cursor onto a row
     * of a select * query. The inherited setCommonEnd fills the remaining shared fields.
     */
    private DeviceDesc getDeviceDesc(Cursor cursor) {
        DeviceDesc deviceDesc = new DeviceDesc();
        String deviceDescId = cursor.getString(cursor.getColumnIndex("deviceDescId"));
        String source = cursor.getString(cursor.getColumnIndex("source"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        String productModel = cursor.getString(cursor.getColumnIndex("productModel"));
        String endpointSet = cursor.getString(cursor.getColumnIndex("endpointSet"));
        String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        int wifiFlag = cursor.getInt(cursor.getColumnIndex("wifiFlag"));

        deviceDesc.setDeviceDescId(deviceDescId);
        deviceDesc.setSource(source);
        deviceDesc.setModel(model);
        deviceDesc.setProductModel(productModel);
        deviceDesc.setEndpointSet(endpointSet);
        deviceDesc.setPicUrl(picUrl);
        deviceDesc.setWifiFlag(wifiFlag);
        setCommonEnd(cursor, deviceDesc);
        return deviceDesc;
    }

}
