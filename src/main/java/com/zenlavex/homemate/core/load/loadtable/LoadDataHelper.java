/*
 * Static helpers for loading tables. updateTableToDB sends an already parsed row list to the DAO
 * that matches the table name. getCheckLoseDataTime works out how long to wait before checking a
 * range read for lost pages. parseDataAndUpdateToDB parses the device and deviceStatus arrays out
 * of one JSON object and writes them. getLoadTarget fills a LoadTarget with the id to load for.
 * The methods keep no state between calls, and the only shared value is the page count copied from
 * LoadConf.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DayStatusDao;
import com.zenlavex.homemate.dao.DeviceBrandDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyInviteDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.MonthStatusDao;
import com.zenlavex.homemate.dao.RealTimeStatusDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StandardIrDao;
import com.zenlavex.homemate.dao.StandardIrDeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.dao.TemplateDataDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadWeekDao;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.TableUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载表格数据的功能类
 */
public class LoadDataHelper {

    /**
     * 将表格数据更新到数据库
     *
     * @param context   Context
     * @param tableName 表格名
     * @param dataList  要更新的数据
     * @return 更新的行数
     */
    public static long updateTableToDB(Context context, String uid, String tableName, List<?> dataList) {
        // rowNum stays 0 when tableName matches no branch, so an unknown table gives the same
        // result as an empty list.
        long rowNum = 0;
        // A null or empty list returns before any DAO is created, so no write is attempted.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // Matching is exact and case-sensitive, and a null tableName throws NullPointerException
        // here. Each raw (List) cast checks nothing, so the caller must pass elements of the type
        // the chosen DAO expects.
        if (tableName.equals("account")) {
            rowNum = new AccountDao().updateAccounts((List) dataList);
        } else if (tableName.equals("authority")) {
            rowNum = new AuthorityDao().updateAuthoritys((List) dataList);
        } else if (tableName.equals("deviceStatus")) {
            rowNum = new DeviceStatusDao().updateDeviceStatuses((List) dataList);
        } else if (tableName.equals("deviceJoinIn")) {
            rowNum = new DeviceJoinInDao().updateDeviceJoinIns((List) dataList);
        } else if (tableName.equals("device")) {
            // device is the only branch that also hands the Context to its DAO.
            rowNum = new DeviceDao().updateDevices(context, (List) dataList);
        } else if (tableName.equals("floor")) {
            rowNum = new FloorDao().updateFloors((List) dataList);
        } else if (tableName.equals("room")) {
            rowNum = new RoomDao().updateRooms((List) dataList);
        } else if (tableName.equals("scene")) {
            rowNum = new SceneDao().updateScenes((List) dataList);
        } else if (tableName.equals("sceneBind")) {
            rowNum = new SceneBindDao().updateSceneBinds((List) dataList);
        } else if (tableName.equals("remoteBind")) {
            rowNum = new RemoteBindDao().updateRemoteBinds((List) dataList);
        } else if (tableName.equals("standardIrDevice")) {
            rowNum = new StandardIrDeviceDao().updateStandardIrDevices((List) dataList);
        } else if (tableName.equals("deviceIr")) {
            rowNum = new DeviceIrDao().updateDeviceIrs((List) dataList);
        } else if (tableName.equals("standardIr")) {
            rowNum = new StandardIrDao().updateStandardIrs((List) dataList);
        } else if (tableName.equals("timing")) {
            rowNum = new TimingDao().updateTimings((List) dataList);
        } else if (tableName.equals("cameraInfo")) {
            rowNum = new CameraInfoDao().updateCameraInfos((List) dataList);
        } else if (tableName.equals("linkage")) {
            rowNum = new LinkageDao().updateLinkages((List) dataList);
        } else if (tableName.equals("gateway")) {
            rowNum = new GatewayDao().updateGateways((List) dataList);
        } else if (tableName.equals("userGatewayBind")) {
            rowNum = new UserGatewayBindDao().updateUserGatewayBinds((List) dataList);
        } else if (tableName.equals("message")) {
            rowNum = new MessageDao().updateMessage((List) dataList);
        } else if (tableName.equals("messageCommon")) {
            rowNum = new MessageCommonDao().updateMessageCommon((List) dataList);
        } else if (tableName.equals("messagePush")) {
            rowNum = new MessagePushDao().updateMessagePush((List) dataList);
        } else if (tableName.equals("linkageCondition")) {
            rowNum = new LinkageConditionDao().updateLinkageConditions((List) dataList);
        } else if (tableName.equals("linkageOutput")) {
            rowNum = new LinkageOutputDao().updateLinkageOutputs((List) dataList);
        } else if (tableName.equals("frequentlyMode")) {
            rowNum = new FrequentlyModeDao().updateFrequentlyModes((List) dataList);
        } else if (tableName.equals("countdown")) {
            rowNum = new CountdownDao().updateCountdowns((List) dataList);
        } else if (tableName.equals("authorizedUnlock")) {//可授权开锁
            // From here on, some branches use a getInstance() DAO and others build a new DAO per
            // call; keep each branch's form when adding a table.
            rowNum = AuthUnlockDao.getInstance().updateAuthUnlockData((List) dataList);
        } else if (tableName.equals("doorUser")) {//门锁用户
            rowNum = DoorUserDao.getInstance().updateDoorUserData((List) dataList);
        } else if (tableName.equals("doorLockRecord")) {//门锁开锁记录
            rowNum = DoorLockRecordDao.getInstance().updateDoorLockRecordData((List) dataList);
        } else if (tableName.equals("security")) {//安防
            rowNum = SecurityDao.getInstance().updSecuritys((List) dataList);
        } else if (tableName.equals("dStatus")) {//日状态
            rowNum = DayStatusDao.getInstance().updateDayStatus((List) dataList);
        } else if (tableName.equals("mStatus")) {//月状态
            rowNum = MonthStatusDao.getInstance().updateMonthStatus((List) dataList);
        } else if (tableName.equals("rStatus")) {//实时状态
            rowNum = RealTimeStatusDao.getInstance().updateRealTimeStatus((List) dataList);
        } else if (tableName.equals("kkDevice")) {//KK
            rowNum = KKDeviceDao.getInstance().updateKKDevice((List) dataList);
        } else if (tableName.equals("thirdAccount")) {//三方登录信息
            rowNum = new ThirdAccountDao().updateThirdAccounts((List) dataList);
        } else if (tableName.equals("kkIr")) {//KK遥控数据
            rowNum = KKIrDao.getInstance().updateKKIr((List) dataList);
        } else if (tableName.equals("deviceSetting")) {//设备设置
            rowNum = DeviceSettingDao.getInstance().updateDeviceSetting((List) dataList);
        } else if (tableName.equals("statusRecord")) {//主状态历史记录
            rowNum = StatusRecordDao.getInstance().updateStatusRecord((List) dataList);
        } else if (tableName.equals("securityWarning")) {//安防告警
            rowNum = new SecurityWarningDao().insSecurityWarnings((List) dataList);
        } else if (tableName.equals("warningMember")) {//成员告警
            rowNum = new WarningMemberDao().updateWarningMembers((List) dataList);
        } else if (tableName.equals("energyUpload")) {//能量上报离线数据
            rowNum = EnergyUploadDao.getInstance().updEnergyUploads((List) dataList);
        } else if (tableName.equals("energyUploadDay")) {//能量上报离线数据
            rowNum = EnergyUploadDayDao.getInstance().updEnergyUploadDays((List) dataList);
        } else if (tableName.equals("energyUploadWeek")) {//能量上报离线数据
            rowNum = EnergyUploadWeekDao.getInstance().updEnergyUploaWeeks((List) dataList);
        } else if (tableName.equals("energyUploadMonth")) {//能量上报离线数据
            rowNum = EnergyUploadMonthDao.getInstance().updEnergyUploaMonths((List) dataList);
        } else if (tableName.equals("timingGroup")) {
            rowNum = new TimingGroupDao().updateTimingGroups((List) dataList);
        } else if (tableName.equals("channelCollection")) {
            rowNum = new ChannelCollectionDao().updateChannelCollections((List) dataList);
        } else if (tableName.equals("sensorDataDay")) {
            rowNum = new AvgConcentrationDayDao().updAvgConcentrationDays((List) dataList);
        } else if (tableName.equals("sensorDataWeek")) {
            rowNum = new AvgConcentrationWeekDao().updAvgConcentrationWeeks((List) dataList);
        } else if (tableName.equals("sensorDataMonth")) {
            rowNum = new AvgConcentrationMonthDao().updAvgConcentrationMonths((List) dataList);
        } else if (tableName.equals("sensorEvent")) {
            rowNum = new SensorEventDao().updateSeneorEvent((List) dataList);
        } else if (tableName.equals("sensorDataLast")) {
            rowNum = new SensorDataDao().updateSeneorData((List) dataList);
        } else if (tableName.equals("family")) {
            // The three family tables share the updateListData method name on separate singleton
            // DAOs.
            rowNum = FamilyDao.getInstance().updateListData((List) dataList);
        } else if (tableName.equals("familyInvite")) {
            rowNum = FamilyInviteDao.getInstance().updateListData((List) dataList);
        } else if (tableName.equals("familyMember")) {
            rowNum = FamilyUsersDao.getInstance().updateListData((List) dataList);
        } else if (tableName.equals("deviceBrand")) {
            rowNum = new DeviceBrandDao().updateMessage((List) dataList);
        } else if (tableName.equals("groupTable")) {
            rowNum = new GroupDao().updateGroups((List) dataList);
        } else if (tableName.equals("groupMember")) {
            rowNum = new GroupMemberDao().updateGroupMembers((List) dataList);
        } else if (tableName.equals("templateData")) {
            rowNum = TemplateDataDao.getInstance().updateTemplateDatas((List) dataList);
        }
        // Returns the count exactly as reported by the chosen DAO.
        return rowNum;
    }

    /***
     * 获取setRangeTable的延时检测时间
     * @param context
     * @param uid
     * @param startId
     * @param size
     * @return
     */
    public static long getCheckLoseDataTime(Context context, String uid, int startId, int size) {
        // The numeric network codes from NetUtil.judgeNet are compared as they stand; only 1, 4,
        // 5, 6 and 7 get special handling below.
        int netType = NetUtil.judgeNet(context);
        // This base of 4000 is kept when netType is 1 and the socket is not in local mode, and
        // also for codes 5, 6 and 7.
        long checkTime = 4000;
        // The result is 4000 for netType 1 in remote mode and 6000 for netType 4. It stays 4000
        // for 5, 6 or 7, and is 3000 for anything else, including netType 1 in local mode.
        if (netType != 1 || SocketModeCache.isLocal(context, uid)) {
            if (netType == 4) {
                checkTime = 6000;
            } else if (netType != 5 && netType != 6 && netType != 7) {
                checkTime = 3000;
            }
        }
        // Only a read that starts at id 0 gets extra time for the whole range. The addition uses
        // integer division. For example, size 23 adds 23 / 5 * 1000 = 4000, and any size under 5
        // adds nothing.
        if (startId == 0) {
            //根据size算出全部读完需要的时间
            checkTime += size / READ_LOSE_PAGE_COUNT * 1000;
        }

        // wifiFlag 2 adds 1500 on top of the rest. For example, netType 4, startId 0, size 23 and
        // wifiFlag 2 gives 6000 + 4000 + 1500 = 11500.
        int wifiFlag = ProductManage.getInstance().getWifiFlag(uid);
        if(wifiFlag == 2){
            checkTime += 1500;
        }

        return checkTime;
    }

    /**
     * This is a compile-time constant copied from LoadConf (5), so declaring it after the method
     * that uses it does not change the value seen there.
     */
    private static final int READ_LOSE_PAGE_COUNT = LoadConf.READ_LOSE_PAGE_COUNT;


    /**
     * 解析并将数据更新到数据库
     *
     * @param context
     * @param dataJson 带有表数据的json
     * @return rowNum 设备表影响的行数
     * @throws JSONException
     */
    public static long parseDataAndUpdateToDB(Context context, JSONObject dataJson) throws JSONException {
        // Only the device row count is returned; the deviceStatus update result is discarded.
        long rowNum = 0;
        // isNull is true for both a missing key and a JSON null, so either table may be absent.
        // getJSONArray throws JSONException if the value is not an array, and the exception
        // reaches the caller.
        if (!dataJson.isNull("device")) {
            List<Device> deviceList = ParseTableData.parseDevices(null, dataJson.getJSONArray("device"));
            rowNum = new DeviceDao().updateDevices(context, deviceList);
        }
        // Statuses are written after devices, and they are written even when there is no device
        // array.
        if (!dataJson.isNull("deviceStatus")) {
            List<DeviceStatus> deviceStatusList = ParseTableData.parseDeviceStatuses(null, dataJson.getJSONArray("deviceStatus"));
            new DeviceStatusDao().updateDeviceStatuses(deviceStatusList);
        }
        return rowNum;
    }

    /**
     * Builds the LoadTarget for one table load. target is the id the load is addressed to, while
     * uid is set only for device-only tables.
     */
    public static LoadTarget getLoadTarget(Context context, String uid, String deviceId, String tableName) {
        LoadTarget target = new LoadTarget();
        // curUid stays empty unless a uid was given and TableUtil.isOnlyDevice accepts the table
        // name.
        String curUid = "";
        // Given uid "abc" and a device-only table, both target and uid become "abc". Given an
        // empty uid or another table, the uid parameter is overwritten with the current user id,
        // so target becomes that id and uid becomes "".
        if (!TextUtils.isEmpty(uid) && TableUtil.isOnlyDevice(tableName)) {
            curUid = uid;
        } else {
            uid = UserCache.getCurrentUserId(context);
        }
        target.target = uid;
        target.uid = curUid;
        // deviceId and tableName are stored unchanged, including null.
        target.deviceId = deviceId;
        target.tableName = tableName;
        return target;
    }

}
