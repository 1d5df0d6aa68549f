package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for the device table. Reads return only rows that are not deleted (delFlag 0).
 */
public class DeviceDao extends BaseDao {

    /**
     * Sub-devices of an allone or an RF hub carry this appDeviceId and share the uid of their
     * wifi device.
     */
    private static final int SUB_DEVICE_APP_ID = 65533;

    /**
     * Device type of the main record of an RGBW light.
     */
    private static final int RGBW_MAIN_TYPE = 19;

    /**
     * The uids bound to a user; it takes the userId as its one argument.
     */
    private static final String BOUND_UIDS_SQL = "(select uid from userGatewayBind where userId = ? and delFlag = 0)";

    public DeviceDao() {
        id = "deviceId";
        tableName = "device";
    }

    /**
     * Inserts the device, or updates the row with the same uid and deviceId.
     */
    public void insDevice(Device device) {
        if (device == null) {
            return;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String[] args = new String[]{device.getUid(), device.getDeviceId()};
                cursor = sDB.rawQuery("select deviceId from device where uid = ? and deviceId = ?", args);
                if (cursor.moveToFirst()) {
                    sDB.update(tableName, getContentValues(device), "uid = ? and deviceId = ?", args);
                } else {
                    sDB.insert(tableName, null, getContentValues(device));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Writes the devices read from the server in one transaction. A row with delFlag 1 is
     * removed, any other row is updated or inserted by deviceId.
     *
     * @param context 上下文
     * @param devices 设备
     * @return 最大的更新时间
     */
    public long updateDevices(Context context, List<Device> devices) {
        long updateTime = 0;
        if (devices == null || devices.isEmpty()) {
            return updateTime;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (Device device : devices) {
                    updateTime = Math.max(updateTime, device.getUpdateTime());
                    String[] args = new String[]{device.getDeviceId()};
                    Cursor cursor = sDB.rawQuery("select deviceId from device where deviceId = ?", args);
                    boolean exist = cursor.moveToFirst();
                    DBHelper.closeCursor(cursor);
                    if (device.getDelFlag() == 1) {
                        if (exist) {
                            sDB.execSQL("delete from device where deviceId = ?", args);
                        }
                    } else if (exist) {
                        sDB.update(tableName, getContentValues(device), "deviceId = ?", args);
                    } else {
                        sDB.insert(tableName, null, getContentValues(device));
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
     * 更新设备
     */
    public void updDevice(Device device) {
        if (device == null) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.update(tableName, getContentValues(device), "uid = ? and deviceId = ?",
                        new String[]{device.getUid(), device.getDeviceId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存设备的排列顺序
     */
    public void updDeviceSequence(List<Device> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (Device device : devices) {
                    ContentValues values = new ContentValues();
                    values.put("sequence", device.getSequence());
                    sDB.update(tableName, values, "uid = ? and deviceId = ?",
                            new String[]{device.getUid(), device.getDeviceId()});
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
     * 删除设备
     */
    public void delDeviceById(String uid, String deviceId) {
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from device where uid = ? and deviceId = ?", new String[]{uid, deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除uid下的所有设备
     */
    public void delDeviceByUid(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from device where uid = ?", new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Before a newly joined device is stored, removes the rows of the same physical device: the
     * same deviceId, or the same extAddr and endpoint of the same uid.
     */
    public void deleteNewDevice(Device device) {
        if (device == null) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from device where uid = ? and (deviceId = ? or (extAddr = ? and endpoint = ?))",
                        new Object[]{device.getUid(), device.getDeviceId(), device.getExtAddr(), device.getEndpoint()});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 楼层的房间里是否有设备
     */
    public boolean floorHasDevices(Floor floor) {
        return getCount("select count(*) from device where uid = ? and delFlag = 0 and roomId in"
                        + " (select roomId from room where uid = ? and floorId = ? and delFlag = 0)",
                new String[]{floor.getUid(), floor.getUid(), floor.getFloorId()}) > 0;
    }

    /**
     * 家庭下是否有设备(主机自身不算)
     */
    public boolean hasDevice(String uid) {
        return getCount("select count(*) from device where uid = ? and delFlag = 0 and deviceType not in ("
                + DeviceUtil.getTypeSQL(DeviceUtil.DEVICE_HOME_NOT_SHOW) + ")", new String[]{uid}) > 0;
    }

    /**
     * 家庭下是否有该类型的设备
     */
    public boolean hasDevice(String uid, int deviceType) {
        return getCount("select count(*) from device where uid = ? and deviceType = ? and delFlag = 0",
                new String[]{uid, String.valueOf(deviceType)}) > 0;
    }

    public int selDeviceCountByRoom(String roomId) {
        return getCount("select count(*) from device where roomId = ? and delFlag = 0", new String[]{roomId});
    }

    public int selDeviceCountByExtAddrAndDeviceType(String uid, String extAddr, int deviceType) {
        return getCount("select count(*) from device where uid = ? and extAddr = ? and deviceType = ? and delFlag = 0",
                new String[]{uid, extAddr, String.valueOf(deviceType)});
    }

    /**
     * ZigBee灯的数量
     */
    public int selZigbeeLampCount(String uid) {
        return getCount("select count(*) from device where uid = ? and delFlag = 0 and deviceType in ("
                + DeviceUtil.getZigbeeLampsSQL() + ")", new String[]{uid});
    }

    /**
     * Two devices are behind the same IR repeater when both exist in the uid and share an extAddr.
     */
    public boolean isEqualIrRepeater(String uid, String deviceId1, String deviceId2) {
        Device device1 = selDevice(uid, deviceId1);
        Device device2 = selDevice(uid, deviceId2);
        return device1 != null && device2 != null && device1.getExtAddr() != null
                && device1.getExtAddr().equals(device2.getExtAddr());
    }

    /**
     * 是否是红外设备，即需要通过红外转发器进行控制的设备
     */
    public boolean isIrDevice(String uid, String deviceId) {
        return DeviceUtil.isIrDevice(selDevice(uid, deviceId));
    }

    /**
     * 设备类型, -1 when the device is unknown
     */
    public int selDeviceType(String deviceId) {
        Device device = selDevice(deviceId);
        return device == null ? -1 : device.getDeviceType();
    }

    /**
     * The deviceId of the wifi device of this uid, or null.
     */
    public String getDeviceIdByUid(String uid) {
        Device device = selWifiDevice(uid);
        return device == null ? null : device.getDeviceId();
    }

    /**
     * The channels of an RGBW light change their deviceId; its main record (type 19, the same
     * extAddr) keeps it. Any other device gives its own deviceId.
     */
    public String getRgbwMainDeviceId(String deviceId) {
        Device device = selDevice(deviceId);
        if (ProductManage.isSkyRGBW(device) && device.getDeviceType() != RGBW_MAIN_TYPE) {
            Device mainDevice = selDeviceByExtAddrAndDeviceType(device.getUid(), device.getExtAddr(), RGBW_MAIN_TYPE);
            if (mainDevice != null) {
                return mainDevice.getDeviceId();
            }
        }
        return deviceId;
    }

    public Device selDevice(String deviceId) {
        return getDevice("select * from device where deviceId = ? and delFlag = 0", new String[]{deviceId});
    }

    /**
     * The device of this uid, or of a uid bound to the user when a userId is given.
     */
    public Device selDevice(String uid, String deviceId) {
        return getDevice("select * from device where (uid = ? or uid in " + BOUND_UIDS_SQL + ") and deviceId = ? and delFlag = 0",
                new String[]{uid, uid, deviceId});
    }

    public Device selDeviceByExtAddr(String uid, String extAddr) {
        return getDevice("select * from device where uid = ? and extAddr = ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, extAddr});
    }

    public Device selDeviceByExtAddrAndDeviceType(String uid, String extAddr, int deviceType) {
        return getDevice("select * from device where uid = ? and extAddr = ? and deviceType = ? and delFlag = 0",
                new String[]{uid, extAddr, String.valueOf(deviceType)});
    }

    /**
     * The device of this type that a sub-device belongs to: it has the sub-device's model and uid.
     */
    public Device selBelongDevice(String model, int deviceType, String uid) {
        return getDevice("select * from device where model = ? and deviceType = ? and uid = ? and delFlag = 0",
                new String[]{model, String.valueOf(deviceType), uid});
    }

    /**
     * The wifi device of this uid itself, not one of its sub-devices.
     */
    public Device selWifiDevice(String uid) {
        return getDevice("select * from device where uid = ? and appDeviceId != ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, String.valueOf(SUB_DEVICE_APP_ID)});
    }

    public List<Device> selAllDevices(String uid) {
        return getDevices("select * from device where uid = ? and delFlag = 0" + DeviceUtil.getOrderBySQL(),
                new String[]{uid});
    }

    public List<Device> selAllDevicesByRoom(String uid, String roomId) {
        return getDevices("select * from device where uid = ? and roomId = ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, roomId});
    }

    /**
     * The devices a room of the hub uid shows on the home page: all but the hubs and the other
     * devices (scene keypads, remotes), the hub's own and those of the Wi-Fi devices (a magic cube,
     * an RF hub, with their sub-devices) that its users have bound and put in the room.
     */
    public List<Device> selDevicesByRoom(String uid, String roomId) {
        return getDevices("select * from device where (uid = ? or uid in (select uid from userGatewayBind where delFlag = 0"
                + " and userId in (select userId from userGatewayBind where uid = ? and delFlag = 0)))"
                + " and roomId = ? and delFlag = 0 and deviceType not in ("
                + DeviceUtil.getTypeSQL(DeviceUtil.DEVICE_HOME_NOT_SHOW) + ","
                + DeviceUtil.getTypeSQL(DeviceUtil.OHTER_DEVICE) + ")"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, uid, roomId});
    }

    /**
     * 房间里的其他设备(情景面板、遥控器)
     */
    public List<Device> selOtherDevicesByRoom(String uid, String roomId) {
        return getDevices("select * from device where uid = ? and roomId = ? and delFlag = 0 and deviceType in ("
                + DeviceUtil.getTypeSQL(DeviceUtil.OHTER_DEVICE) + ")"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, roomId});
    }

    /**
     * 没有设置房间的可控设备
     */
    public List<Device> selNoRoomControlDevices(String uid) {
        return getDevices("select * from device where uid = ? and (roomId is null or roomId = '') and delFlag = 0"
                + " and deviceType in (" + DeviceUtil.getDeviceControlTypeSQL() + ")"
                + DeviceUtil.getOrderBySQL(), new String[]{uid});
    }

    public List<Device> selDevicesByDeviceType(String uid, int deviceType) {
        return getDevices("select * from device where uid = ? and deviceType = ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, String.valueOf(deviceType)});
    }

    /**
     * The user's cameras whose uid is this camera's device id: bound to the user's main account.
     */
    public List<Device> selCameraInfos(String deviceId, String userName) {
        return getDevices("select * from device where uid = ? and deviceType = ? and delFlag = 0 and uid in " + BOUND_UIDS_SQL,
                new String[]{deviceId, String.valueOf(DeviceType.CAMERA), new AccountDao().selMainUserIdByUserName(userName)});
    }

    /**
     * How many sub-devices of this type (of magic cubes, RF hubs) the user has: bound to the user's main account.
     */
    public int getRfrubSonCount(int deviceType, String userName) {
        return getCount("select count(*) from device where deviceType = ? and appDeviceId = ? and delFlag = 0 and uid in " + BOUND_UIDS_SQL,
                new String[]{String.valueOf(deviceType), String.valueOf(SUB_DEVICE_APP_ID), new AccountDao().selMainUserIdByUserName(userName)});
    }

    /**
     * The sub-devices of the RF hub whose uid this is.
     */
    public List<Device> selRfChildDeviceByUid(String uid) {
        return getDevices("select * from device where uid = ? and deviceType != ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{uid, String.valueOf(DeviceType.RF_HUB)});
    }

    public List<Device> selDevicesByDeviceTypeAndUserName(String userName, int deviceType) {
        return getDevices("select * from device where userName = ? and deviceType = ? and delFlag = 0"
                + DeviceUtil.getOrderBySQL(), new String[]{userName, String.valueOf(deviceType)});
    }

    /**
     * @param typeSQL comma-separated device types
     * @param roomId  the room, or null for every room
     */
    public List<Device> selDevicesByDeviceTypes(String uid, String typeSQL, String roomId) {
        if (roomId == null) {
            return getDevices("select * from device where uid = ? and delFlag = 0 and deviceType in (" + typeSQL + ")"
                    + DeviceUtil.getOrderBySQL(), new String[]{uid});
        }
        return getDevices("select * from device where uid = ? and roomId = ? and delFlag = 0 and deviceType in ("
                + typeSQL + ")" + DeviceUtil.getOrderBySQL(), new String[]{uid, roomId});
    }

    public List<Device> selDevicesByExtAddr(String uid, String extAddr) {
        return selDevicesByExtAddr(uid, extAddr, false);
    }

    /**
     * @param orderBySequence true to order by the user's sequence instead of the default order
     */
    public List<Device> selDevicesByExtAddr(String uid, String extAddr, boolean orderBySequence) {
        return getDevices("select * from device where uid = ? and extAddr = ? and delFlag = 0"
                        + (orderBySequence ? " order by sequence asc" : DeviceUtil.getOrderBySQL()),
                new String[]{uid, extAddr});
    }

    /**
     * The IR devices behind the IR repeater that has this extAddr.
     */
    public List<Device> selIRDeviceByExtAddr(String uid, String extAddr) {
        List<Device> irDevices = new ArrayList<Device>();
        for (Device device : selDevicesByExtAddr(uid, extAddr)) {
            if (DeviceUtil.isIrDevice(device)) {
                irDevices.add(device);
            }
        }
        return irDevices;
    }

    /**
     * The IR devices behind the IR repeater deviceId.
     */
    public List<Device> selIRDeviceByDeviceId(String uid, String deviceId) {
        Device repeater = selDevice(uid, deviceId);
        if (repeater == null) {
            return new ArrayList<Device>();
        }
        return selIRDeviceByExtAddr(uid, repeater.getExtAddr());
    }

    /**
     * The sub-devices of an allone: the same uid and model, another type.
     */
    public List<Device> selAlloneDevice(Device device) {
        return getDevices("select * from device where uid = ? and model = ? and deviceType != ? and delFlag = 0"
                        + DeviceUtil.getOrderBySQL(),
                new String[]{device.getUid(), device.getModel(), String.valueOf(device.getDeviceType())});
    }

    public List<Device> selZigbeeLampsDevices(String uid) {
        return getDevices("select * from device where uid = ? and delFlag = 0 and deviceType in ("
                + DeviceUtil.getZigbeeLampsSQL() + ")" + DeviceUtil.getOrderBySQL(), new String[]{uid});
    }

    /**
     * The devices of this type in the families bound to the user.
     */
    public List<Device> selWifiDevices(String userId, int deviceType) {
        return getDevices("select * from device where delFlag = 0 and deviceType = ? and uid in "
                + BOUND_UIDS_SQL + DeviceUtil.getOrderBySQL(), new String[]{String.valueOf(deviceType), userId});
    }

    /**
     * The wifi devices bound to the user (the devices themselves, not their sub-devices).
     */
    public List<Device> selWifiDevicesByUserId(String userId) {
        return getWifiDevices(getDevices("select * from device where delFlag = 0 and appDeviceId != ? and uid in "
                        + BOUND_UIDS_SQL + DeviceUtil.getOrderBySQL(),
                new String[]{String.valueOf(SUB_DEVICE_APP_ID), userId}));
    }

    /**
     * The user's wifi devices that have timings, whose timing messages can be set.
     */
    public List<Device> selTimingMessageSettingDevicesByUserId(String userId) {
        return getWifiDevices(getDevices("select * from device where delFlag = 0 and uid in " + BOUND_UIDS_SQL
                        + " and deviceId in (select deviceId from timing where delFlag = 0)" + DeviceUtil.getOrderBySQL(),
                new String[]{userId}));
    }

    private List<Device> getWifiDevices(List<Device> devices) {
        List<Device> wifiDevices = new ArrayList<Device>();
        ProductManage productManage = ProductManage.getInstance();
        for (Device device : devices) {
            if (productManage.isWifiDevice(device)) {
                wifiDevices.add(device);
            }
        }
        return wifiDevices;
    }

    private int getCount(String sql, String[] args) {
        int count = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, args);
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return count;
    }

    private Device getDevice(String sql, String[] args) {
        Device device = null;
        // A null value (a user with no gateway has no uid) matches no row; SQLite binds no null.
        if (Arrays.asList(args).contains(null)) {
            return device;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, args);
                if (cursor.moveToFirst()) {
                    device = getDevice(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return device;
    }

    private List<Device> getDevices(String sql, String[] args) {
        List<Device> devices = new ArrayList<Device>();
        // A null value (a user with no gateway has no uid) matches no row; SQLite binds no null.
        if (Arrays.asList(args).contains(null)) {
            return devices;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    devices.add(getDevice(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return devices;
    }

    private ContentValues getContentValues(Device device) {
        ContentValues values = new ContentValues();
        addCommon(values, device);
        values.put(CREATETIME, device.getCreateTime());
        values.put("deviceId", device.getDeviceId());
        values.put("extAddr", device.getExtAddr());
        values.put("endpoint", device.getEndpoint());
        values.put("profileID", device.getProfileID());
        values.put("deviceName", device.getDeviceName());
        values.put("appDeviceId", device.getAppDeviceId());
        values.put("deviceType", device.getDeviceType());
        values.put("zoneId", device.getZoneId());
        values.put("roomId", device.getRoomId());
        values.put("irDeviceId", device.getIrDeviceId());
        values.put("company", device.getCompany());
        values.put("model", device.getModel());
        values.put("commonFlag", device.getCommonFlag());
        values.put("sequence", device.getSequence());
        values.put("saveReminderFlag", device.getSaveReminderFalg());
        return values;
    }

    private Device getDevice(Cursor cursor) {
        Device device = new Device();
        setCommon(device, cursor);
        device.setCreateTime(cursor.getLong(cursor.getColumnIndex(CREATETIME)));
        device.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        device.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
        device.setEndpoint(cursor.getInt(cursor.getColumnIndex("endpoint")));
        device.setProfileID(cursor.getInt(cursor.getColumnIndex("profileID")));
        device.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
        device.setAppDeviceId(cursor.getInt(cursor.getColumnIndex("appDeviceId")));
        device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        device.setZoneId(cursor.getInt(cursor.getColumnIndex("zoneId")));
        device.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        device.setIrDeviceId(cursor.getString(cursor.getColumnIndex("irDeviceId")));
        device.setCompany(cursor.getString(cursor.getColumnIndex("company")));
        device.setModel(cursor.getString(cursor.getColumnIndex("model")));
        device.setCommonFlag(cursor.getInt(cursor.getColumnIndex("commonFlag")));
        device.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        device.setSaveReminderFalg(cursor.getInt(cursor.getColumnIndex("saveReminderFlag")));
        return device;
    }
}
