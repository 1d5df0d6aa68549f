/*
 * Read-only lookups over the local database, plus one delete, as static methods that each forward
 * their arguments to a data access object and return its result unchanged. Most methods create a
 * new DAO per call; the device setting, door user, door lock record, security and KK device
 * lookups use shared getInstance objects instead. No state is kept between calls and nothing here
 * filters, caches or converts results, so null or empty outcomes are whatever the DAO returns.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.TimingDao;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 查询本地数据库的数据
 */
public class LocalDataApi extends ZenlavexApi {

    /**
     * Captured from ViHomeApplication when the class loads; the query methods here do not take a
     * context.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    public static List<Device> getAllDevices(String user) {
        return new DeviceDao().selAllDevices(user);
    }

    public static List<Device> getDevicesByRoom(String user, String roomId) {
        return new DeviceDao().selDevicesByRoom(user, roomId);
    }

    public static List<Device> getNoRoomControlDevices(String user) {
        return new DeviceDao().selNoRoomControlDevices(user);
    }

    public static Device getDeviceByExtAddr(String user, String extAddr) {
        return new DeviceDao().selDeviceByExtAddr(user, extAddr);
    }

    public static List<Device> getIRDeviceByDeviceId(String user, String deviceId) {
        return new DeviceDao().selIRDeviceByDeviceId(user, deviceId);
    }

    public static List<Device> getDevicesByDeviceType(String user, int deviceType) {
        return new DeviceDao().selDevicesByDeviceType(user, deviceType);
    }

    /**
     * Takes the same arguments as getDevicesByDeviceType but calls a different DAO query,
     * selDevicesByDeviceTypeAndUserName.
     */
    public static List<Device> selDevicesByDeviceTypeAndUserName(String user, int deviceType) {
        return new DeviceDao().selDevicesByDeviceTypeAndUserName(user, deviceType);
    }

    public static List<Floor> getAllFloors(String user) {
        return new FloorDao().selAllFloors(user);
    }

    public static List<Room> getAllRooms(String user) {
        return new RoomDao().selAllRooms(user);
    }

    public static List<Room> getRoomsByFloor(String user, String floorId) {
        return new RoomDao().selRoomsByFloor(user, floorId);
    }

    public static List<Scene> getAllScenes(String user) {
        return new SceneDao().selAllScenes(user);
    }

    public static List<SceneBind> getSceneBindsByScene(String user, String sceneId) {
        return new SceneBindDao().selSceneBindsByScene(user, sceneId);
    }

    public static List<Timing> getAllTimings(String user) {
        return new TimingDao().selAllTimings(user);
    }

    public static List<Timing> getTimingsByDevice(String user, String deviceId) {
        return new TimingDao().selTimingsByDevice(user, deviceId);
    }

    /**
     * Both user and userName are handed to the DAO, which selects linkages by user ID.
     */
    public static List<Linkage> getAllLinkages(String user, String userName) {
        return new LinkageDao().selAllLinkagesByUserId(user, userName);
    }

    /**
     * The user argument is not passed on; only linkId selects the conditions.
     */
    public static List<LinkageCondition> getLinkageConditionsByLinkageId(String user, String linkId) {
        return new LinkageConditionDao().selLinkageConditionsByLinkageId(linkId);
    }

    /**
     * As with the conditions lookup, user is ignored and the outputs are chosen by linkId alone.
     */
    public static List<LinkageOutput> getLinkageOutputsByLinkageId(String user, String linkId) {
        return new LinkageOutputDao().selLinkageOutputs(linkId);
    }

    public static List<LinkageCondition> getLinkageConditionsByDeviceId(String user, String deviceId) {
        return new LinkageConditionDao().selLinkageConditionsByDeviceId(user, deviceId);
    }

    public static List<LinkageOutput> getLinkageOutputsByDeviceId(String user, String deviceId) {
        return new LinkageOutputDao().selLinkageOutputsByDeviceId(user, deviceId);
    }

    public static List<DeviceIr> getDeviceIrs(String user, String deviceId) {
        return new DeviceIrDao().selDeviceIrs(user, deviceId);
    }

    public static DeviceIr getDeviceIr(String user, String deviceId, String irId) {
        return new DeviceIrDao().selDeviceIrByIrId(user, deviceId, irId);
    }

    /**
     * Looks up a gateway by uid alone, with no user scope.
     */
    public static Gateway getGatewayByUid(String uid) {
        return new GatewayDao().selGatewayByUid(uid);
    }

    /**
     * Forwards to selMainAccountdByUserName, so the result comes from the main-account lookup for
     * that name.
     */
    public static Account getAccount(String account) {
        return new AccountDao().selMainAccountdByUserName(account);
    }

    /**
     * Without a deviceId this overload returns every status row for the user; the next overload
     * returns a single one.
     */
    public static List<DeviceStatus> getDeviceStatus(String user) {
        return new DeviceStatusDao().selDeviceStatuses(user);
    }

    public static DeviceStatus getDeviceStatus(String user, String deviceId) {
        return new DeviceStatusDao().selDeviceStatus(user, deviceId);
    }

    public static List<Device> getWifiDevicesByUserId(String user) {
        return new DeviceDao().selWifiDevicesByUserId(user);
    }

    public static List<Message> getMessagesByUserId(String userName) {
        return new MessageDao().selMessagesByUserId(userName);
    }

    public static List<Message> getDeviceMessage(String user, String deviceId) {
        return new MessageDao().selMessagesByUserIdAndDeviceId(user, deviceId);
    }

    /**
     * Although the method name says device ID, the value passed is an extAddr.
     */
    public static MessagePush getMessagePushByDeviceId(String userName, String extAddr) {
        return new MessagePushDao().selMessagePushByDeviceId(userName, extAddr);
    }

    public static DeviceDesc getDeviceDesc(String uiid) {
        return new DeviceDescDao().selDeviceDesc(uiid);
    }

    /**
     * The description row is keyed by uiid and language together, so each language has its own
     * record.
     */
    public static DeviceLanguage getDeviceLanguage(String uiid, String language) {
        return new DeviceLanguageDao().selDeviceLanguage(uiid, language);
    }

    /**
     * The one method here that changes data: it deletes all stored messages for the user.
     */
    public static void clearMessage(String user) {
        new MessageDao().delMessagesByUserId(user);
    }

    /**
     * Selects by deviceId alone, with no user argument.
     */
    public static Device getDeviceById(String deviceId) {
        return new DeviceDao().selDevice(deviceId);
    }

    public static DeviceSetting getDeviceSetting(String extAddr, String key) {
        // Returns one setting row chosen by extAddr and key from the shared DeviceSettingDao
        // instance.
        return DeviceSettingDao.getInstance().getSingleData(extAddr, key);
    }

    public static List<DoorUserData> getDoorUserList(String extAddr) {
        return DoorUserDao.getInstance().getDoorUserList(extAddr);
    }

    public static DoorLockRecordData getRecentRecord(String extAddr) {
        // Returns one door lock record, the one the DAO treats as most recent for this extAddr.
        return DoorLockRecordDao.getInstance().getRecentRecord(extAddr);
    }

    public static LinkedHashMap<String, List<DoorLockRecordData>> getShowRecord(String extAddr) {
        // The LinkedHashMap keeps the key order the DAO built, so callers iterating it see the
        // groups in that order.
        return DoorLockRecordDao.getInstance().getShowRecord(extAddr);
    }

    public static Security getSecurity(String extAddr, int index) {
        // Selects a security entry by extAddr plus a numeric index.
        return SecurityDao.getInstance().selSecurity(extAddr,index);
    }

    public static CameraInfo getCameraInfo(String extAddr) {
        // The extAddr is passed to a query that selects by uid.
        return new CameraInfoDao().selCameraInfoByUid(extAddr);
    }

    public static KKDevice getKKDevice(String irDeviceId, String kKUid) {
        // Reads the KK device record through getIrData, keyed by the IR device ID and the KK uid.
        return KKDeviceDao.getInstance().getIrData(irDeviceId, kKUid);
    }
}
