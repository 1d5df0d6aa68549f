package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the deviceStatus table: one status row (statusId) per device. The update_status trigger
 * removes a row with the same uid and statusId before an insert.
 */
public class DeviceStatusDao extends BaseDao {

    /**
     * Device type of the IR repeater and of the main record of an RGBW light.
     */
    private static final int IR_REPEATER_TYPE = 11;
    private static final int RGBW_MAIN_TYPE = 19;

    public DeviceStatusDao() {
        id = "statusId";
        tableName = "deviceStatus";
    }

    public void insDeviceStatuses(List<DeviceStatus> deviceStatuses) {
        if (deviceStatuses == null || deviceStatuses.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (DeviceStatus deviceStatus : deviceStatuses) {
                    sDB.insert(tableName, null, getContentValues(deviceStatus));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Writes the statuses read from the server. A row with delFlag 1 is removed, any other row
     * replaces the row with the same statusId.
     *
     * @return 最大的更新时间
     */
    public long updateDeviceStatuses(List<DeviceStatus> deviceStatuses) {
        long updateTime = 0;
        if (deviceStatuses == null || deviceStatuses.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (DeviceStatus deviceStatus : deviceStatuses) {
                    updateTime = Math.max(updateTime, deviceStatus.getUpdateTime());
                    if (deviceStatus.getDelFlag() == 1) {
                        sDB.execSQL("delete from deviceStatus where statusId = ?", new String[]{deviceStatus.getStatusId()});
                    } else {
                        sDB.insert(tableName, null, getContentValues(deviceStatus));
                    }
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
     * 更新设备状态
     */
    public void updDeviceStatus(DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.update(tableName, getContentValues(deviceStatus), "uid = ? and deviceId = ?",
                        new String[]{deviceStatus.getUid(), deviceStatus.getDeviceId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a reported status in the device's status row and returns the row, or null when the
     * device has none. The online state is left as it is.
     *
     * @param statusType 上报的状态类型
     */
    public DeviceStatus updDeviceStatus(String uid, String deviceId, int statusType, int value1, int value2,
                                        int value3, int value4, int alarmType, long updateTime) {
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                values.put("value1", value1);
                values.put("value2", value2);
                values.put("value3", value3);
                values.put("value4", value4);
                values.put("alarmType", alarmType);
                values.put(UPDATETIME, updateTime);
                sDB.update(tableName, values, "uid = ? and deviceId = ?", new String[]{uid, deviceId});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return selDeviceStatus(uid, deviceId);
        }
    }

    public void updDeviceOnline(String uid, String deviceId, int online) {
        updOnline("uid = ? and deviceId = ?", new String[]{uid, deviceId}, online);
    }

    /**
     * Sets the online state of every status of the uid.
     */
    public void updDeviceOnline(String uid, int online) {
        updOnline("uid = ?", new String[]{uid}, online);
    }

    /**
     * Sets the online state of an allone or RF hub and of its sub-devices, which share the uid.
     */
    public void updOfflineByUid(String uid, int online) {
        updOnline("uid = ?", new String[]{uid}, online);
    }

    public void updDeviceOnlineByDeviceId(String deviceId, int online) {
        updOnline("deviceId = ?", new String[]{deviceId}, online);
    }

    private void updOnline(String whereClause, String[] whereArgs, int online) {
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                values.put("online", online);
                sDB.update(tableName, values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A device without a status row counts as online.
     */
    public boolean isOnline(String uid, String deviceId) {
        DeviceStatus deviceStatus = selDeviceStatus(uid, deviceId);
        return deviceStatus == null || deviceStatus.getOnline() != 0;
    }

    public DeviceStatus selDeviceStatus(String deviceId) {
        return getDeviceStatus("select * from deviceStatus where deviceId = ? and delFlag = 0", new String[]{deviceId});
    }

    public DeviceStatus selDeviceStatus(String uid, String deviceId) {
        return getDeviceStatus("select * from deviceStatus where uid = ? and deviceId = ? and delFlag = 0",
                new String[]{uid, deviceId});
    }

    /**
     * The status of a device; an IR device takes the status of its IR repeater.
     */
    public DeviceStatus selDeviceStatus(String uid, Device device) {
        if (device == null) {
            return null;
        }
        if (DeviceUtil.isIrDevice(device)) {
            return selIrDeviceStatus(uid, device.getExtAddr());
        }
        return selDeviceStatus(uid, device.getDeviceId());
    }

    /**
     * The status of the IR repeater that has this extAddr.
     */
    public DeviceStatus selIrDeviceStatus(String uid, String extAddr) {
        return getDeviceStatus("select * from deviceStatus where uid = ? and delFlag = 0 and deviceId in"
                        + " (select deviceId from device where uid = ? and extAddr = ? and deviceType = ? and delFlag = 0)",
                new String[]{uid, uid, extAddr, String.valueOf(IR_REPEATER_TYPE)});
    }

    /**
     * The status of the allone or RF hub of this uid: the device of the uid that is not a
     * sub-device.
     */
    public DeviceStatus selAlloneStatus(String uid) {
        Device device = new DeviceDao().selWifiDevice(uid);
        return device == null ? null : selDeviceStatus(uid, device.getDeviceId());
    }

    /**
     * The on/off status of an RGBW light: the status of its main record (type 19, the same
     * extAddr).
     */
    public DeviceStatus getRgbwMainStatus(Device device) {
        if (device == null) {
            return null;
        }
        return getDeviceStatus("select * from deviceStatus where uid = ? and delFlag = 0 and deviceId in"
                        + " (select deviceId from device where uid = ? and extAddr = ? and deviceType = ? and delFlag = 0)",
                new String[]{device.getUid(), device.getUid(), device.getExtAddr(), String.valueOf(RGBW_MAIN_TYPE)});
    }

    public List<DeviceStatus> selDeviceStatuses(String uid) {
        List<DeviceStatus> deviceStatuses = new ArrayList<DeviceStatus>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from deviceStatus where uid = ? and delFlag = 0", new String[]{uid});
                while (cursor.moveToNext()) {
                    deviceStatuses.add(getDeviceStatus(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceStatuses;
    }

    /**
     * The statuses of the devices; a device without status adds nothing.
     */
    public List<DeviceStatus> selDevicesStatuses(String uid, List<Device> devices) {
        List<DeviceStatus> deviceStatuses = new ArrayList<DeviceStatus>();
        if (devices == null) {
            return deviceStatuses;
        }
        for (Device device : devices) {
            DeviceStatus deviceStatus = selDeviceStatus(uid, device.getDeviceId());
            if (deviceStatus != null) {
                deviceStatuses.add(deviceStatus);
            }
        }
        return deviceStatuses;
    }

    private DeviceStatus getDeviceStatus(String sql, String[] args) {
        DeviceStatus deviceStatus = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, args);
                if (cursor.moveToFirst()) {
                    deviceStatus = getDeviceStatus(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return deviceStatus;
    }

    private ContentValues getContentValues(DeviceStatus deviceStatus) {
        ContentValues values = new ContentValues();
        addCommon(values, deviceStatus);
        values.put("statusId", deviceStatus.getStatusId());
        values.put("deviceId", deviceStatus.getDeviceId());
        values.put("value1", deviceStatus.getValue1());
        values.put("value2", deviceStatus.getValue2());
        values.put("value3", deviceStatus.getValue3());
        values.put("value4", deviceStatus.getValue4());
        values.put("online", deviceStatus.getOnline());
        values.put("alarmType", deviceStatus.getAlarmType());
        return values;
    }

    private DeviceStatus getDeviceStatus(Cursor cursor) {
        DeviceStatus deviceStatus = new DeviceStatus();
        setCommon(deviceStatus, cursor);
        deviceStatus.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
        deviceStatus.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceStatus.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        deviceStatus.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        deviceStatus.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        deviceStatus.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        deviceStatus.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
        deviceStatus.setAlarmType(cursor.getInt(cursor.getColumnIndex("alarmType")));
        return deviceStatus;
    }
}
