/*
 * Sorts smart-home devices into groups by their numeric type code and answers device questions
 * from the local database. getDeviceTypes maps an integer setting to a fixed list of type codes.
 * Membership checks scan these lists, and the *SQL methods join them with commas for use in SQL;
 * getSortSQL supplies the column order used by getOrderBySQL. Online state is read through
 * DeviceDao and DeviceStatusDao; infrared devices take their status from a related device at the
 * same extAddr. delDevice removes a device row and then the rows tied to it in message, IR-binding
 * and frequent-mode storage.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于所有设备判断工具类
 */
public class DeviceUtil {

    private final static String TAG = "DeviceUtil";
    /**
     * The constants from 6 to 13 are setting keys for getDeviceTypes, each picking one case of its
     * switch; the settings 0 to 5 and 7 are passed there as bare numbers instead.
     */
    public final static int DEVICE_HOME_NOT_SHOW = 6;//设备不在首页显示
    public final static int WIDGET_NEED_SOCKET_LAMP = 8;
    public final static int MAGNETIC = 9;
    public final static int SECURITY_DEVICE = 10;//安防设备
    public final static int OHTER_DEVICE = 11;
    public final static int DEVICE_CAN_ARM = 12;//可以放撤防的设备
    public final static int SECURITY_MESSAGE = 13;//安防消息设备
    /**
     * Read once, when DeviceUtil is first loaded, so it keeps whatever ViHomeApplication.context
     * held at that moment.
     */
    private static Context context = ViHomeApplication.context;

    /**
     * 是否是允许离线的ZigBee设备（设备类型为16）
     *
     * @param deviceId 设备Id
     * @return true，允许；false，不允许
     */
    public static boolean isAllowZigbeeDeviceOfflineByDeviceId(String deviceId) {
        // The lookup uses only deviceId, not uid; when no row matches, device is null and the
        // method returns false.
        Device device = new DeviceDao().selDevice(deviceId);
        // Only the REMOTE type qualifies; every other type, and a missing device, gives false.
        if (device != null && device.getDeviceType() == DeviceType.REMOTE) {
            return true;
        }
        return false;
    }

    /**
     * 是否是不需要判断默认回复的指令
     *
     * @param order 指令
     */
    public static boolean isControlNoDefaultResponeByOrder(String order) {
        // The literal is the receiver of equals, so a null order gives false instead of throwing;
        // the match is exact and case-sensitive.
        if ("ac control".equals(order)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是属性(仅限属性指令)，如果返回true，表示可以改变设备属性
     *
     * @param order
     * @return true，属性指令；false，非属性；其他
     */

    public static boolean isProperty(String order) {
        // The emptiness check runs first, so the equals calls after it are only reached for
        // non-empty orders. Any order not excluded here counts as a property order, including one
        // that is not recognised.
        if (StringUtil.isEmpty(order) || OrderUtil.isIrOrder(order) ||
                OrderUtil.isSceneOrder(order) || order.equals("all alarm")
                || order.equals("all disalarm")) {
            return false;
        }
        return true;
    }

    /**
     * 获取排序order by子句
     */
    public static String getOrderBySQL() {
        StringBuffer sb = new StringBuffer();
        // Gives " ORDER BY  appDeviceId,extAddr,endpoint,createTime  ASC". The columns before
        // createTime carry no direction, and SQL sorts those ascending by default, so every column
        // sorts ascending.
        sb.append(" ORDER BY ").append(getSortSQL()).append(" ASC");
        return sb.toString();
    }

    /**
     * 返回所有可控设备类型的SQL
     */
    public static String getDeviceControlTypeSQL() {
        // Joins the setting-0 codes with commas and no spaces, in list order, for use inside an IN
        // (...) clause. For example, {0,1,2} becomes "0,1,2", and an empty array becomes "".
        int[] typeArray = getDeviceControlListTypes();
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取ZigBee灯类设备类型SQL
     */
    public static String getZigbeeLampsSQL() {
        // Uses setting 4 and the shared join, so the result is "0,1,19,38".
        int[] typeArray = getZigbeeLampsTypes();
        return getTypeSQL(typeArray);
    }

    /**
     * Puts a comma after every element except the last. For example, {44,45} gives "44,45", a
     * single-element array gives just that number, and an empty array gives "".
     */
    private static String getTypeSQL(int[] typeArray) {
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Takes a setting key instead of an array. For example, getTypeSQL(DEVICE_HOME_NOT_SHOW)
     * returns "44,45", and a setting with no case returns "".
     */
    public static String getTypeSQL(int setting) {
        int[] typeArray = getDeviceTypes(setting);
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取安防模式下显示的的设备类型SQL
     */
    public static String getSecurityControlTypeSQL() {
        // Setting 1 gives "14,25,26,27".
        int[] typeArray = getSecurityControlListTypes();
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取vicenter SQL
     */
    public static String getVicenterDevicesSQL() {
        // Setting 2 gives "5,6,7,32,33,43,29,30,52,57", in the order the codes were added, not
        // sorted.
        int[] typeArray = getVicenterDevicesListTypes();
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取传感器设备类型SQL
     */
    public static String getDeviceSensorSQL() {
        // Setting 3 gives "26,46,47,48,49".
        int[] typeArray = getDeviceSensorListTypes();
        StringBuffer sb = new StringBuffer();
        int length = typeArray.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(typeArray[i]);
            } else {
                sb.append(typeArray[i] + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 获取设备主页显示的类型
     */
    public static int[] getDeviceControlListTypes() {
        return getDeviceTypes(0);
    }

    public static int[] getDeviceOtherListTypes() {
        // Setting 11 is OHTER_DEVICE, which gives {15,16,50,51}.
        return getDeviceTypes(11);
    }

    public static int[] getSecurityControlListTypes() {
        // Setting 1 gives {14,25,26,27}.
        return getDeviceTypes(1);
    }

    public static int[] getVicenterDevicesListTypes() {
        return getDeviceTypes(2);
    }

    public static int[] getDeviceSensorListTypes() {
        return getDeviceTypes(3);
    }

    public static int[] getZigbeeLampsTypes() {
        return getDeviceTypes(4);
    }

    public static int[] getSecurityTypes() {
        // Setting 10 is SECURITY_DEVICE, the list that isSecurityDevice scans.
        return getDeviceTypes(10);
    }

    /**
     * 1.设备主页可控显示的设备类型2.安防模式撤放防场景类型3.vicenter的类型
     */
    private static int[] getDeviceTypes(int setting) {
        // ArrayList keeps insertion order, so every returned array and joined string lists codes
        // exactly in the order of the add calls below.
        List<Integer> typeList = new ArrayList<Integer>();

        // A setting with no case falls through to default, which adds nothing, so the result is an
        // empty array and never null.
        switch (setting) {
            case 3://传感器
                typeList.add(26);
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                break;
            case 2://Vicenter设备类型
                typeList.add(5);
                typeList.add(6);
                typeList.add(7);
                typeList.add(32);
                typeList.add(33);
                typeList.add(43);
                typeList.add(29);
                typeList.add(30);
                typeList.add(52);
                typeList.add(57);
                break;
            case 4://ZigBee灯
                typeList.add(0);
                typeList.add(1);
                typeList.add(19);
                typeList.add(38);
                break;
            case 0://设备主页可控设备类型
                typeList.add(0);
                typeList.add(1);
                typeList.add(2);
                typeList.add(3);
                typeList.add(4);
                typeList.add(11);
                typeList.add(5);
                typeList.add(58);
                typeList.add(6);
                typeList.add(59);
                typeList.add(60);
                typeList.add(7);
                typeList.add(8);
                typeList.add(9);
                typeList.add(10);
                typeList.add(17);
                typeList.add(30);
                typeList.add(18);
                typeList.add(19);
                typeList.add(20);
                typeList.add(32);
                typeList.add(33);
                typeList.add(34);
                typeList.add(35);
                typeList.add(37);
                typeList.add(38);
                typeList.add(39);
                typeList.add(42);
                typeList.add(23);
                typeList.add(22);
                typeList.add(14);
                typeList.add(43);
                typeList.add(57);
                typeList.add(52);
                typeList.add(36);
                typeList.add(14);
                typeList.add(64);
                typeList.add(67);
                break;
            case 1://安防模式
                typeList.add(14);
                typeList.add(25);
                typeList.add(26);
                typeList.add(27);
                break;
            // Settings 5 and 7 have no named constant.
            case 5:
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                typeList.add(26);
                typeList.add(44);
                typeList.add(45);
                typeList.add(21);
                typeList.add(15);
                typeList.add(50);
                typeList.add(51);
                typeList.add(16);
                typeList.add(11);
                typeList.add(25);
                typeList.add(54);
                typeList.add(22);
                typeList.add(27);
                typeList.add(23);
                typeList.add(55);
                typeList.add(56);
                typeList.add(30);
                break;
            //不在首页显示的设备
            case DEVICE_HOME_NOT_SHOW:
                typeList.add(44);
                typeList.add(45);
                break;
            case 7:
                typeList.add(25);
                typeList.add(54);
                typeList.add(22);
                typeList.add(27);
                typeList.add(23);
                typeList.add(55);
                typeList.add(56);
                typeList.add(26);
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                break;
            case WIDGET_NEED_SOCKET_LAMP:
                typeList.add(0);
                typeList.add(1);
                typeList.add(19);
                typeList.add(38);
                typeList.add(2);
                typeList.add(29);
                break;
            case MAGNETIC:
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                break;
            case SECURITY_DEVICE:
                typeList.add(21);
                typeList.add(26);
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                typeList.add(27);
                typeList.add(25);
                typeList.add(55);
                typeList.add(54);
                typeList.add(56);
                break;
            case OHTER_DEVICE:
                typeList.add(15);
                typeList.add(16);
                typeList.add(50);
                typeList.add(51);
                break;
            //可以放撤防的设备
            case DEVICE_CAN_ARM:
                typeList.add(55);
                typeList.add(27);
                typeList.add(25);
                typeList.add(54);
                break;
            case SECURITY_MESSAGE:
                typeList.add(26);
                typeList.add(46);
                typeList.add(47);
                typeList.add(48);
                typeList.add(49);
                typeList.add(27);
                typeList.add(25);
                typeList.add(55);
                typeList.add(54);
                typeList.add(56);
                break;
            default:
                break;
        }
        // Each call unboxes the list into a new int array, so a caller can change the returned
        // array without affecting later calls.
        int size = typeList.size();
        int[] typeArray = new int[size];
        for (int i = 0; i < size; i++) {
            typeArray[i] = typeList.get(i);
        }
        return typeArray;
    }

    /**
     * 判断设备在线状态，返回设备在线状态
     *
     * @param context
     * @param uid      uid
     * @param deviceId 设备Id
     * @return 0，不在线；1，在线；2，未找到设备或设备状态
     */

    public static int isDeviceOnline(Context context, String uid, String deviceId) {
        // 2 is the default result. It is returned when the device is missing, when an infrared
        // device has no related device, or when no status row exists.
        int isOnline = 2;
        DeviceDao deviceDao = new DeviceDao();
        Device device = deviceDao.selDevice(uid, deviceId);
        if (device == null) {
            return 2;
        }

        int deviceType = device.getDeviceType();
        int appDeviceId = device.getAppDeviceId();
        // Devices matching any of these types or appDeviceId values are reported online (1)
        // without reading DeviceStatus at all.
        if (deviceType == DeviceType.REMOTE
                || deviceType == DeviceType.LOCK
                || deviceType == DeviceType.PANALARM
                || deviceType == DeviceType.CAMERA
                || appDeviceId == 6
                || appDeviceId == 254
                || appDeviceId == 65535
        ) {
            isOnline = 1;
        } else {
            // For an infrared device, deviceId is switched to the device of type 11 at the same
            // extAddr. For example, an infrared TV at extAddr X reports the online value stored
            // for the type-11 device at X.
            if (isIrDevice(device)) {
                // 红外设备取同一extAddr下类型为11的设备状态
                Device hubDevice = deviceDao.selDeviceByExtAddrAndDeviceType(uid, device.getExtAddr(), 11);
                if (hubDevice == null) {
                    return 2;
                }
                deviceId = hubDevice.getDeviceId();
            }
            DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
            DeviceStatus status = deviceStatusDao.selDeviceStatus(uid, deviceId);
            if (status != null) {
                // The stored online value is returned as it is, with no mapping onto 0 or 1.
                isOnline = status.getOnline();
            }
        }
        return isOnline;
    }

    /**
     * 是否是红外设备
     */
    public static boolean isIrDevice(Device device) {
        // A null device counts as not infrared.
        if (device == null) {
            return false;
        }
        boolean isIr = false;
        int deviceType = device.getDeviceType();
        // Devices that ProductManage treats as Allone or RF hub devices, and the two listed
        // appDeviceId values, are excluded before the type check. So a TV-typed device with
        // appDeviceId 768 is not treated as infrared here.
        if (!ProductManage.isAllonOrRfHubDevice(device)
                && device.getAppDeviceId() != 65533
                && device.getAppDeviceId() != 768) {
            isIr = isIrDeviceByDeviceType(deviceType);
        }
        return isIr;
    }

    /**
     * 是否是红外设备，即需要通过wifi红外转发器进行控制的设备
     *
     * @param uid
     * @param deviceId
     * @return true，是；false，不是
     */
    public static boolean isIrDevice(String uid, String deviceId) {
        // The answer comes from DeviceDao's own query, not from the type rules in
        // isIrDevice(Device).
        return new DeviceDao().isIrDevice(uid, deviceId);
    }

    public static boolean isIrOrWifiAC(Device device) {
        // device is used without a null check, so passing null throws NullPointerException.
        int deviceType = device.getDeviceType();
        String model = device.getModel();
        // Unlike isIrDeviceByDeviceType, this list includes AC_PANEL, and it applies no
        // ProductManage or appDeviceId exclusions.
        if (deviceType == DeviceType.TV ||
                deviceType == DeviceType.AC ||
                deviceType == DeviceType.AC_PANEL ||
                deviceType == DeviceType.SPEAKER_BOX
                || deviceType == DeviceType.STB
                || deviceType == DeviceType.SELF_DEFINE_IR
                ) {
            return true;
        }
        return false;
    }

    public static boolean isNew6SensorDevice(int deviceType) {
        // Covers the humidity and temperature sensors plus the five types in
        // isNewFiveSensorDevice, seven types in all.
        if (deviceType == DeviceType.HUMIDITY_SENSOR || deviceType == DeviceType.TEMPERATURE_SENSOR || isNewFiveSensorDevice(deviceType)) {
            return true;
        }
        return false;
    }

    public static boolean isMagnetic(int deviceType) {
        if (deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER
                || deviceType == DeviceType.MAGNETIC_OTHER) {
            return true;
        }
        return false;
    }

    public static boolean isSecurityDevice(Device device) {
        // Scans the eleven SECURITY_DEVICE codes one by one. getSecurityTypes builds a new array
        // on every call, and a null device gives false.
        if (device != null) {
            int deviceType = device.getDeviceType();
            int[] typeArray = getSecurityTypes();
            for (int i = 0; i < typeArray.length; i++) {
                if (deviceType == typeArray[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSecurityMessage(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            // The SECURITY_MESSAGE list matches the SECURITY_DEVICE list except that it leaves out
            // 21, so a type-21 device counts as a security device but not as a security-message
            // device.
            int[] typeArray = getDeviceTypes(DeviceUtil.SECURITY_MESSAGE);
            for (int i = 0; i < typeArray.length; i++) {
                if (deviceType == typeArray[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 房间是否有设备
     *
     * @param uid    uid
     * @param roomId 房间Id
     */
    public static boolean isRoomHasDevices(String uid, String roomId) {
        DeviceDao deviceDao = new DeviceDao();
        List<Device> roomDevices = deviceDao.selAllDevicesByRoom(uid, roomId);
        // Both a null list and an empty list give false.
        if (roomDevices != null && roomDevices.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 楼层或区域是否有设备
     *
     * @param uid     uid
     * @param floorId 楼层或区域Id
     */
    public static boolean isFloorHasDevices(String uid, String floorId) {
        RoomDao roomDao = new RoomDao();
        // An empty room list gives false. The loop stops at the first room that has any device, so
        // later rooms are not queried.
        List<Room> roomsByFloor = roomDao.selRoomsByFloor(uid, floorId);
        DeviceDao deviceDao = new DeviceDao();
        for (Room room : roomsByFloor) {
            List<Device> roomDevices = deviceDao.selAllDevicesByRoom(uid, room.getRoomId());
            if (roomDevices != null && roomDevices.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备在线状态，key为设备Id
     *
     * @param devices
     * @param statusList
     */
    public synchronized static Map<String, Boolean> getDeviceOOs(List<Device> devices, List<DeviceStatus> statusList) {
        Map<String, Boolean> onLineMaps = new HashMap<>();
        // With an empty statusList, the method returns an empty map even for infrared and hub-sub
        // devices, whose status does not come from statusList.
        if (devices == null || statusList == null || statusList.isEmpty()) {
            return onLineMaps;
        }
        DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
        Set<String> deviceIds = new HashSet<>();
        for (Device device : devices) {
            String uid = device.getUid();
            String deviceId = device.getDeviceId();
            // Devices with a null id are skipped, and repeated ids are handled only once, at their
            // first occurrence in devices.
            if (deviceId == null || deviceIds.contains(deviceId)) {
                continue;
            }
            deviceIds.add(deviceId);
            // There are three sources. Infrared devices are looked up by extAddr, Allone or RF hub
            // sub-devices use the uid-wide Allone status, and all other devices are matched
            // against statusList by deviceId.
            if (isIrDevice(device)) {
                DeviceStatus status = deviceStatusDao.selIrDeviceStatus(uid, device.getExtAddr());
                if (status != null) {
                    // Any nonzero online value maps to true. A device with no status found gets no
                    // key at all, so callers must treat a missing key separately from false.
                    onLineMaps.put(deviceId, status.getOnline() == 0 ? false : true);
                }
            } else if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
                DeviceStatus status = deviceStatusDao.selAlloneStatus(uid);
                if (status != null) {
                    onLineMaps.put(deviceId, status.getOnline() == 0 ? false : true);
                }
            } else {
                // Linear scan; the first status whose deviceId matches wins and ends the search.
                for (DeviceStatus status : statusList) {
                    if (status != null && deviceId.equals(status.getDeviceId())) {
                        onLineMaps.put(deviceId, status.getOnline() == 0 ? false : true);
                        break;
                    }
                }
            }
        }
        deviceIds.clear();
        return onLineMaps;
    }

    /**
     * 获取要提醒的能耗设备
     *
     * @param uid      普通用户
     * @param mainUser 主用户
     */
    public static List<Device> getEnergyDevices(String uid, String mainUser) {
        MyLogger.kLog().d("mainUid:" + mainUser);
        List<Device> energyRemindDevices = new ArrayList<>();
        // An empty mainUser skips all lookups and returns an empty list.
        if (!StringUtil.isEmpty(mainUser)) {
            DeviceDao deviceDao = new DeviceDao();
            DeviceStatusDao statusDao = new DeviceStatusDao();
            // Candidates are mainUser's ZigBee lamp-group devices, but push settings below are
            // looked up under uid, so the two ids may differ.
            List<Device> zigbeeSockets = deviceDao.selZigbeeLampsDevices(mainUser);
            MessagePushDao messageDao = new MessagePushDao();
            for (Device device : zigbeeSockets) {
                DeviceStatus status = statusDao.selDeviceStatus(device.getUid(), device);
                // For SkyRGBW products, only the row of type RGB is kept, and its status is
                // replaced by getRgbwMainStatus; rows of any other type for that product are
                // skipped.
                if (ProductManage.isSkyRGBW(device)) {
                    if (device.getDeviceType() != DeviceType.RGB) {
                        continue;
                    }
                    status = statusDao.getRgbwMainStatus(device);
                }
                if (status != null) {
                    MessagePush messagePush = messageDao.selMessagePushByDeviceId(uid, device.getDeviceId());
                    // A device is reminded only when value1 is 0 and online is 1, and push is
                    // either unset or has isPush 0. For example, value1=0, online=1 and isPush=1
                    // excludes the device.
                    if (status.getValue1() == 0 && status.getOnline() == 1) {
                        //能耗提醒设备的消息推送为0或者不存数据
                        if (messagePush == null || messagePush.getIsPush() == 0) {
                            energyRemindDevices.add(device);
                        }
                    }
                }
            }
        }
        MyLogger.kLog().d("energyRemindDevices:" + energyRemindDevices);
        return energyRemindDevices;
    }

    /**
     * 删除设备
     *
     * @param deviceId 设备Id
     */
    public static void delDevice(String uid, String deviceId) {
        // A null or empty id deletes nothing.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DeviceDao deviceDao = new DeviceDao();
        // The device row is removed first; each later step deletes related rows by deviceId
        // through its own DAO.
        deviceDao.delDeviceById(uid, deviceId);
        MessageDao messageDao = new MessageDao();
        // Messages and common messages are deleted under the current user id from UserCache, not
        // under the uid argument, while frequent modes below use uid.
        messageDao.delMessagesByUserIdAndDeviceId(UserCache.getCurrentUserId(ViHomeApplication.getContext()), deviceId);
        MessageCommonDao messageCommonDao = new MessageCommonDao();
        messageCommonDao.delMessageCommonsByUserIdAndDeviceId(UserCache.getCurrentUserId(ViHomeApplication.getContext()), deviceId);
        KKIrDao kkIrDao = KKIrDao.getInstance();
        // IR bindings are deleted by deviceId alone, with no user scope.
        kkIrDao.delIrByBindDeviceId(deviceId);
        FrequentlyModeDao frequentlyModeDao = new FrequentlyModeDao();
        frequentlyModeDao.delFrequentlyModesByDeviceId(uid, deviceId);
    }

    /**
     * 获取设备排序权重
     *
     * @param deviceType 设备类型
     */
    public static int getDeviceOrderWeight(int deviceType) {
        // 设备本身类型排序
        int order = 0;
        // Each listed type gets its own weight from 1 to 34. Any unlisted type keeps 0, which is
        // lower than every listed weight.
        switch (deviceType) {
            case DeviceType.DIMMER:
                order = 2;
                break;
            case DeviceType.LAMP:
                order = 1;
                break;
            case DeviceType.OUTLET:
                order = 6;
                break;
            case DeviceType.SCREEN:
                order = 19;
                break;
            case DeviceType.AC:
                order = 12;
                break;
            case DeviceType.TV:
                order = 13;
                break;
            case DeviceType.CURTAIN:
                order = 20;
                break;
            case DeviceType.CONTACT_RELAY:
                order = 26;
                break;
            case DeviceType.SWITCH_RELAY:
                order = 27;
                break;
            case DeviceType.IR_REPEATER:
                order = 16;
                break;
            case DeviceType.CAMERA:
                order = 18;
                break;
            case DeviceType.SCENE_KEYPAD:
                order = 29;
                break;
            case DeviceType.REMOTE:
                order = 28;
                break;
            case DeviceType.RGB:
                order = 4;
                break;
            case DeviceType.LOCK:
                order = 17;
                break;
            case DeviceType.INFRARED_SENSOR:
                order = 7;
                break;
            case DeviceType.STB:
                order = 14;
                break;
            case DeviceType.SELF_DEFINE_IR:
                order = 15;
                break;
            case DeviceType.CURTAIN_PERCENT:
                order = 24;
                break;
            case DeviceType.ROLLER_SHADES_PERCENT:
                order = 25;
                break;
            case DeviceType.PUSH_WINDOW:
                order = 21;
                break;
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                order = 3;
                break;
            case DeviceType.ROLLING_GATE:
                order = 22;
                break;
            case DeviceType.ROLLER_SHUTTERS:
                order = 23;
                break;
            case DeviceType.COCO:
                order = 5;
                break;
            case DeviceType.VICENTER:
                order = 32;
                break;
            case DeviceType.MINIHUB:
                order = 33;
                break;
            case DeviceType.MAGNETIC:
                order = 8;
                break;
            case DeviceType.MAGNETIC_WINDOW:
                order = 9;
                break;
            case DeviceType.MAGNETIC_DRAWER:
                order = 10;
                break;
            case DeviceType.MAGNETIC_OTHER:
                order = 11;
                break;
            case DeviceType.FIVE_KEY_SCENE_KEYPAD:
                order = 30;
                break;
            case DeviceType.SEVEN_KEY_SCENE_KEYPAD:
                order = 31;
                break;
            case DeviceType.WATER_SENSOR:
                order = 34;
                break;
            default:
                break;
        }
        return order;
    }

    public static int getLinkageFactorByDeviceType(int deviceType) {
        // Infrared, smoke and flammable-gas sensors map to 3, and every other type gives -1.
        int linkageType = -1;
        switch (deviceType) {
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.FLAMMABLE_GAS:
                linkageType = 3;
                break;
        }
        return linkageType;
    }

    public static String getSortSQL() {
        // The leading and trailing spaces let the fragment be joined directly into SQL, as in
        // getOrderBySQL. Rows are ordered by appDeviceId first, and ties are broken by extAddr,
        // then endpoint, then createTime.
        StringBuffer sb = new StringBuffer();
        sb.append(" appDeviceId,");
        sb.append("extAddr,");
        sb.append("endpoint,");
        sb.append("createTime ");
        return sb.toString();
    }

    /**
     * 是否是窗帘
     */
    public static boolean isCurtain(int deviceType) {
        // Eight curtain-like types count, including screens, gates, shutters and push windows.
        if (deviceType == DeviceType.SCREEN
                || deviceType == DeviceType.WINDOW_SHADES
                || deviceType == DeviceType.CURTAIN
                || deviceType == DeviceType.CURTAIN_PERCENT
                || deviceType == DeviceType.ROLLER_SHADES_PERCENT
                || deviceType == DeviceType.ROLLING_GATE
                || deviceType == DeviceType.ROLLER_SHUTTERS
                || deviceType == DeviceType.PUSH_WINDOW) {
            return true;
        }
        return false;
    }

    public static boolean isIrDeviceByDeviceType(int deviceType) {
        // Only these five types count; unlike isIrOrWifiAC, AC_PANEL is not included.
        if (deviceType == DeviceType.TV
                || deviceType == DeviceType.AC
                || deviceType == DeviceType.SPEAKER_BOX
                || deviceType == DeviceType.STB
                || deviceType == DeviceType.SELF_DEFINE_IR) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是联动设备
     */
    public static boolean isLinkedDevice(int deviceType) {
        if (deviceType == DeviceType.HUMIDITY_SENSOR || deviceType == DeviceType.TEMPERATURE_SENSOR || deviceType == DeviceType.LUMINANCE_SENSOR || deviceType == DeviceType.INFRARED_SENSOR) {
            return true;
        }
        return false;
    }

    /**
     * 是否是这几类传感器设备
     */
    public static boolean isNewFiveSensorDevice(int deviceType) {
        // Five sensor types count: flammable gas, smoke, water, CO and SOS.
        if (deviceType == DeviceType.FLAMMABLE_GAS || deviceType == DeviceType.SMOKE_SENSOR || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.CO_SENSOR || deviceType == DeviceType.SOS_SENSOR) {
            return true;
        }
        return false;
    }

    /**
     * 是否是传感器设备
     */
    public static boolean isSensorDevice(int deviceType) {
        // Narrower than isSensor: only the infrared sensor and the four magnetic variants count.
        if (deviceType == DeviceType.INFRARED_SENSOR
                || deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER || deviceType == DeviceType.MAGNETIC_OTHER) {
            return true;
        }
        return false;
    }

    /**
     * 是否是感应器类设备
     */
    public static boolean isSensor(int deviceType) {
        // Sixteen types count, covering environmental, magnetic, alarm and gas sensors and
        // detectors.
        if (deviceType == DeviceType.TEMPERATURE_SENSOR
                || deviceType == DeviceType.HUMIDITY_SENSOR
                || deviceType == DeviceType.AIR_PURITY_SENSOR
                || deviceType == DeviceType.INFRARED_SENSOR
                || deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER
                || deviceType == DeviceType.MAGNETIC_OTHER
                || deviceType == DeviceType.PANALARM
                || deviceType == DeviceType.FLAMMABLE_GAS
                || deviceType == DeviceType.SMOKE_SENSOR
                || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.CO_SENSOR
                || deviceType == DeviceType.SOS_SENSOR
                || deviceType == DeviceType.FORMALIN_DETECTOR
                || deviceType == DeviceType.CO_DETECTOR
                ) {
            return true;
        }
        return false;
    }

    /**
     * 这几类设备使用实时上报的在线状态
     */
    public static boolean isUseRealOnlineStatusDevice(int deviceType) {
        // Thirteen types count, among them camera, lock, remote and the infrared, magnetic and
        // hazard sensors.
        if (deviceType == DeviceType.CAMERA
                || deviceType == DeviceType.LOCK
                || deviceType == DeviceType.INFRARED_SENSOR
                || deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER
                || deviceType == DeviceType.MAGNETIC_OTHER
                || deviceType == DeviceType.SMOKE_SENSOR
                || deviceType == DeviceType.FLAMMABLE_GAS
                || deviceType == DeviceType.CO_SENSOR
                || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.SOS_SENSOR
                || deviceType == DeviceType.REMOTE
        ) {
            return true;
        }
        return false;
    }

    /**
     * 设备类型是没有设定
     */
    public static boolean isNotSet(int deviceType) {
        // Only the exact value 255 counts as not set; any other value, including 0, gives false.
        return (deviceType == 255);
    }
}
