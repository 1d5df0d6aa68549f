/*
 * Converts JSON returned by the server into the app's business objects. parseData takes a table
 * name and a JSONArray of rows and picks a per-table list parser by exact name. Most list parsers
 * walk the array and hand each JSONObject to a public single-row parser, which reads fields with
 * org.json and copies them into setters. Other tables are mapped in one Gson call. A few parsers
 * read shared app state (UserCache, DeviceModelIdCache, HostManager) or write to DAOs while
 * parsing, so calling them can have effects beyond the returned object. Timestamps become
 * milliseconds through DateUtil or getUpdateTimeSec, and most rows fall back to a caller-supplied
 * uid when they carry none.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.ControllerPowerData;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DayStatus;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyInvite;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Greeting;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.InfoPushCountdownInfo;
import com.zenlavex.homemate.bo.InfoPushDeviceOnlineInfo;
import com.zenlavex.homemate.bo.InfoPushInviteFamilyInfo;
import com.zenlavex.homemate.bo.InfoPushInviteFamilyResponseInfo;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.InfoPushProgram;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.InfoPushTimerSetInfo;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.TemplateData;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.bo.energy.EnergyUpload;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;
import com.zenlavex.homemate.bo.infopush.InfoPushHubUpdateMsg;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.model.velravik.ShareAccoutBean;
import com.zenlavex.homemate.sharedPreferences.DeviceModelIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.vihomelib.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的json对象
 */
public class ParseTableData {

    /**
     * Returns null rather than an empty list in three cases: tableName is empty, the array is null
     * or has no rows, or the name matches none of the branches. Callers must null-check the
     * result. Matching is exact and case-sensitive, so "groupTable" reaches parseGroups while
     * "group" falls through to null. Each hand-written list parser catches its own JSONException.
     * The Gson-based branches can still throw Gson's unchecked exceptions, and those propagate out
     * of this method.
     */
    public static List<?> parseData(Context context, String uid, String tableName, JSONArray jsonTable) throws JSONException {
        // Because this guard runs first, the per-table parsers called below never receive an empty
        // array from here. Their own null or empty checks only matter for direct callers.
        if (StringUtil.isEmpty(tableName) || jsonTable == null || jsonTable.length() <= 0) {
            return null;
        }

        // Stays null when no branch matches. The wildcard type lets each branch return its own
        // element type.
        List<?> list = null;
        if (tableName.equals("account")) {
            list = parseAccounts(context, uid, jsonTable);
        } else if (tableName.equals("authority")) {
            list = parseAuthoritys(uid, jsonTable);
        } else if (tableName.equals("deviceStatus")) {
            list = parseDeviceStatuses(uid, jsonTable);
        } else if (tableName.equals("deviceJoinIn")) {
            list = parseDeviceJoinIns(uid, jsonTable);
        } else if (tableName.equals("device")) {
            list = parseDevices(uid, jsonTable);
        } else if (tableName.equals("floor")) {
            list = parseFloors(uid, jsonTable);
        } else if (tableName.equals("room")) {
            list = parseRooms(uid, jsonTable);
        } else if (tableName.equals("scene")) {
            list = parseScenes(uid, jsonTable);
        } else if (tableName.equals("sceneBind")) {
            list = parseSceneBinds(uid, jsonTable);
        } else if (tableName.equals("remoteBind")) {
            list = parseRemoteBinds(uid, jsonTable);
        } else if (tableName.equals("standardIrDevice")) {
            list = parseStandardIrDevices(uid, jsonTable);
        } else if (tableName.equals("deviceIr")) {
            list = parseDeviceIrs(uid, jsonTable);
        } else if (tableName.equals("standardIr")) {
            list = parseStandardIrs(uid, jsonTable);
        } else if (tableName.equals("timing")) {
            list = parseTimings(uid, jsonTable);
        } else if (tableName.equals("cameraInfo")) {
            list = parseCameraInfos(uid, jsonTable);
        } else if (tableName.equals("gateway")) {
            list = parseGateways(uid, jsonTable);
        } else if (tableName.equals("userGatewayBind")) {
            list = parseUserGatewayBinds(context, uid, jsonTable);
        } else if (tableName.equals("message")) {
            // The message tables take neither context nor uid. Their parsers read only what the
            // row itself carries.
            list = parseMessages(jsonTable);
        } else if (tableName.equals("messageCommon")) {
            list = parseMessageCommons(jsonTable);
        } else if (tableName.equals("messagePush")) {
            list = parseMessagePushs(jsonTable);
        } else if (tableName.equals("linkage")) {
            list = parseLinkages(uid, jsonTable);
        } else if (tableName.equals("linkageCondition")) {
            list = parseLinkageConditionList(uid, jsonTable);
        } else if (tableName.equals("linkageOutput")) {
            list = parseLinkageOutputList(uid, jsonTable);
        } else if (tableName.equals("frequentlyMode")) {
            list = parseFrequentlyModes(uid, jsonTable);
        } else if (tableName.equals("countdown")) {
            list = parseCountdowns(uid, jsonTable);
        } else if (tableName.equals("authorizedUnlock")) {
            // authorizedUnlock, doorUser and doorLockRecord, like dStatus, mStatus, rStatus,
            // kkDevice, kkIr, deviceSetting, statusRecord, energyUpload and the family tables, are
            // mapped by Gson. Gson matches JSON keys to fields by name instead of reading each key
            // by hand.
            list = parseAuthUnlockData(jsonTable);
        } else if (tableName.equals("doorUser")) {
            list = parseDoorUserData(jsonTable);
        } else if (tableName.equals("doorLockRecord")) {
            list = parseDoorRecordData(jsonTable);
        } else if (tableName.equals("dStatus")) {
            list = parseDayStatus(jsonTable);
        } else if (tableName.equals("mStatus")) {
            list = parseMonthStatus(jsonTable);
        } else if (tableName.equals("rStatus")) {
            list = parseRealTimeStatus(jsonTable);
        } else if (tableName.equals("security")) {
            // The argument order is reversed here: parseSecurityList takes the array first and the
            // uid second. It then stamps that uid on every row.
            list = parseSecurityList(jsonTable, uid);
        } else if (tableName.equals("thirdAccount")) {
            list = parseThirdAccounts(context, uid, jsonTable);
        } else if (tableName.equals("kkDevice")) {
            list = parseKKDevices(jsonTable);
        } else if (tableName.equals("kkIr")) {
            list = parseKKIrs(jsonTable);
        } else if (tableName.equals("channelCollection")) {
            list = parseChannelCollections(jsonTable);
        } else if (tableName.equals("energyUpload")) {
            list = parseEnergyUploads(jsonTable);
        } else if (tableName.equals("energyUploadDay")) {
            list = parseEnergyUploadDays(jsonTable);
        } else if (tableName.equals("energyUploadWeek")) {
            list = parseEnergyUploadWeeks(jsonTable);
        } else if (tableName.equals("energyUploadMonth")) {
            list = parseEnergyUploadMonths(jsonTable);
        } else if (tableName.equals("timingGroup")) {
            // The uid is passed in, but parseTimingGroupList does not read it. Each TimingGroup's
            // uid comes from the row's own required "uid" key.
            list = parseTimingGroupList(uid, jsonTable);
        } else if (tableName.equals("deviceSetting")) {
            // This table goes through the Gson parseDeviceSettings. The hand-written
            // parseDeviceSetting further down is not reached from this dispatcher.
            list = parseDeviceSettings(jsonTable);
        } else if (tableName.equals("statusRecord")) {
            // statusRecord uses the Gson parser parseStatusRecord, not the hand-written
            // parseStatusRecords and parsetatusRecord pair. No DateUtil conversion of createTime
            // or updateTime happens on this path.
            list = parseStatusRecord(jsonTable);
        } else if (tableName.equals("securityWarning")) {
            list = parseSecurityWarnings(jsonTable);
        } else if (tableName.equals("warningMember")) {
            list = parseWarningMembers(jsonTable);
        } else if (tableName.equals("sensorDataDay")) {
            // The three sensorData period tables map to the AvgConcentration classes. Each one's
            // id comes from sensorDataDayId, sensorDataWeekId or sensorDataMonthId respectively.
            list = parseAvgDays(jsonTable);
        } else if (tableName.equals("sensorDataWeek")) {
            list = parseAvgWeeks(jsonTable);
        } else if (tableName.equals("sensorDataMonth")) {
            list = parseAvgMonths(jsonTable);
        } else if (tableName.equals("sensorEvent")) {
            list = parseSensorEvent(jsonTable);
        } else if (tableName.equals("sensorDataLast")) {
            // sensorDataLast rows become SensorData objects. Malformed rows are dropped, not added
            // as null.
            list = parseCoOrFormalinSensorData(jsonTable);
        } else if (tableName.equals("family")) {
            list = parseFamilies(jsonTable);
        } else if (tableName.equals("familyInvite")) {
            list = parseFamilInvites(jsonTable);
        } else if (tableName.equals("familyMember")) {
            list = parseFamilyUsers(jsonTable);
        } else if (tableName.equals("deviceBrand")) {
            list = parseDeviceBrand(jsonTable);
        } else if (tableName.equals("groupTable")) {
            // The table name "groupTable" maps to Group objects. For an empty array parseGroups
            // would return null, but the guard above already returns before reaching it.
            list = parseGroups(uid, jsonTable);
        } else if (tableName.equals("groupMember")) {
            list = parseGroupMembers(uid, jsonTable);
        } else if (tableName.equals("templateData")) {
            list = parseTemplateDatas(uid, jsonTable);
        }
        return list;
    }

    /**
     * Builds one Account per row in array order. On the first row that fails (a missing key or a
     * value of the wrong type), the stack trace is printed and the rows parsed so far are
     * returned. For example, a failure at index 3 of 10 yields a list of 3 and the last 7 rows are
     * lost. Most list parsers below share this stop-at-first-failure behaviour.
     */
    private static List<Account> parseAccounts(Context context, String uid, JSONArray jsonArray) {
        List<Account> list = new ArrayList<Account>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                com.zenlavex.homemate.bo.Account account = parseAccount(context, uid, jsonArray.getJSONObject(i));
                list.add(account);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Only uid and idc are optional: uid falls back to defaultUid and idc to 0. userId, userType,
     * registerType, delFlag, userName, password, phone and email are all required, and any one
     * missing throws JSONException, which aborts the row.
     */
    public static com.zenlavex.homemate.bo.Account parseAccount(Context context, String defaultUid, JSONObject jsonObject)
            throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String userId = jsonObject.getString("userId");
        int userType = jsonObject.getInt("userType");
        int registerType = jsonObject.getInt("registerType");
        int delFlag = jsonObject.getInt("delFlag");
        String userName = jsonObject.getString("userName");
        String password = jsonObject.getString("password");
        String phone = jsonObject.getString("phone");
        String email = jsonObject.getString("email");
        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // gives idc 0.
        int idc = jsonObject.isNull("idc") ? 0 : jsonObject.getInt("idc");
        //保存的userId作为familyId
        String familyId = UserCache.getCurrentUserId(context);
        com.zenlavex.homemate.bo.Account account = new com.zenlavex.homemate.bo.Account();
        account.setUserId(userId);
        account.setUserType(userType);
        account.setRegisterType(registerType);
        account.setPassword(password);
        account.setPhone(phone);
        account.setEmail(email);
        account.setFamilyId(familyId);
        account.setIdc(idc);
        account.setUid(uid);
        account.setUserName(userName);
        // getUpdateTimeSec prefers the numeric updateTimeSec key and otherwise parses the
        // updateTime string. Both routes yield milliseconds.
        long updateTime = getUpdateTimeSec(jsonObject);
        account.setUpdateTime(updateTime);
        account.setDelFlag(delFlag);
        return account;
    }

    /**
     * Same loop as parseAccounts, for third-party account rows. The context is passed through, but
     * parseThirdAccount never reads it.
     */
    private static List<ThirdAccount> parseThirdAccounts(Context context, String uid, JSONArray jsonArray) {
        List<ThirdAccount> list = new ArrayList<ThirdAccount>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                ThirdAccount account = parseThirdAccount(context, uid, jsonArray.getJSONObject(i));
                list.add(account);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Only uid is optional. thirdAccountId, userId, thirdId, thirdUserName, token, file, userType,
     * registerType and delFlag are all required. updateTime is optional through getUpdateTimeSec
     * and defaults to 0.
     */
    public static ThirdAccount parseThirdAccount(Context context, String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String thirdAccountId = jsonObject.getString("thirdAccountId");
        String userId = jsonObject.getString("userId");
        String thirdId = jsonObject.getString("thirdId");
        String thirdUserName = jsonObject.getString("thirdUserName");
        String token = jsonObject.getString("token");
        String file = jsonObject.getString("file");
        int userType = jsonObject.getInt("userType");
        int registerType = jsonObject.getInt("registerType");
        int delFlag = jsonObject.getInt("delFlag");
        ThirdAccount account = new ThirdAccount();
        account.setThirdAccountId(thirdAccountId);
        account.setUserId(userId);
        account.setThirdId(thirdId);
        account.setThirdUserName(thirdUserName);
        account.setToken(token);
        account.setFile(file);
        account.setUserType(userType);
        account.setRegisterType(registerType);
        account.setUid(uid);
        long updateTime = getUpdateTimeSec(jsonObject);
        account.setUpdateTime(updateTime);
        account.setDelFlag(delFlag);
        return account;
    }

    /**
     * Parses authority rows with the usual stop-at-first-failure loop and no null filtering.
     */
    private static List<Authority> parseAuthoritys(String defaultUid, JSONArray jsonArray) {
        List<Authority> list = new ArrayList<Authority>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Authority authority = parseAuthority(defaultUid, jsonArray.getJSONObject(i));
                list.add(authority);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * roomNo is kept as a string. authorityLever and authorityType are required ints, and uid
     * falls back to defaultUid.
     */
    public static Authority parseAuthority(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String authorityId = jsonObject.getString("authorityId");
        String userId = jsonObject.getString("userId");
        int authorityLever = jsonObject.getInt("authorityLever");
        int authorityType = jsonObject.getInt("authorityType");
        String roomNo = jsonObject.getString("roomNo");
        int delFlag = jsonObject.getInt("delFlag");
        Authority authority = new Authority();
        authority.setAuthorityId(authorityId);
        authority.setUserId(userId);
        authority.setAuthorityLever(authorityLever);
        authority.setAuthorityType(authorityType);
        authority.setRoomNo(roomNo);
        authority.setUid(uid);
        long updateTime = getUpdateTimeSec(jsonObject);
        authority.setUpdateTime(updateTime);
        authority.setDelFlag(delFlag);
        return authority;
    }

    /**
     * Unlike most list parsers here, this one skips rows for which parseDeviceStatus returns null
     * because they have no statusId. The list can therefore be shorter than the array without any
     * error being logged.
     */
    public static List<DeviceStatus> parseDeviceStatuses(String defaultUid, JSONArray jsonArray) {
        List<DeviceStatus> list = new ArrayList<DeviceStatus>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceStatus deviceStatus = parseDeviceStatus(defaultUid, jsonArray.getJSONObject(i));
                if (deviceStatus != null) {
                    list.add(deviceStatus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * A row with an absent or JSON-null statusId yields null instead of throwing. The uid
     * parameter is overwritten only when the row has its own uid. value4 defaults to 0, delFlag is
     * set to 0 without consulting the row, and value1 to value3, deviceId, online and alarmType
     * are required.
     */
    public static DeviceStatus parseDeviceStatus(String uid, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("statusId")) {
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.getString("uid");
            }
            String statusId = jsonObject.getString("statusId");
            String deviceId = jsonObject.getString("deviceId");
            int value1 = jsonObject.getInt("value1");
            int value2 = jsonObject.getInt("value2");
            int value3 = jsonObject.getInt("value3");
            int value4 = jsonObject.isNull("value4") ? 0 : jsonObject.getInt("value4");
            int online = jsonObject.getInt("online");
            int alarmType = jsonObject.getInt("alarmType");
            int delFlag = 0;
            long updateTimeLong = 0L;
            // Reads updateTime directly and never looks at updateTimeSec, unlike getUpdateTimeSec.
            // An absent, null or empty string leaves the time at 0.
            if (!jsonObject.isNull("updateTime")) {
                String updateTime = jsonObject.getString("updateTime");
                if (!StringUtil.isEmpty(updateTime)) {
                    updateTimeLong = DateUtil.dateStrToMillisecond(updateTime);
                }
            }
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.setUid(uid);
            deviceStatus.setStatusId(statusId);
            deviceStatus.setDeviceId(deviceId);
            deviceStatus.setValue1(value1);
            deviceStatus.setValue2(value2);
            deviceStatus.setValue3(value3);
            deviceStatus.setValue4(value4);
            deviceStatus.setOnline(online);
            deviceStatus.setAlarmType(alarmType);
            deviceStatus.setDelFlag(delFlag);
            deviceStatus.setUpdateTime(updateTimeLong);
            return deviceStatus;
        }
        return null;
    }

    /**
     * Parses join-in rows, stopping at the first row that fails.
     */
    private static List<DeviceJoinIn> parseDeviceJoinIns(String defaultUid, JSONArray jsonArray) {
        List<DeviceJoinIn> list = new ArrayList<DeviceJoinIn>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceJoinIn deviceJoinIn = parseDeviceJoinin(defaultUid, jsonArray.getJSONObject(i));
                list.add(deviceJoinIn);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Every key except uid is required. That includes updateTime, which must be a date string that
     * DateUtil can convert to milliseconds.
     */
    public static DeviceJoinIn parseDeviceJoinin(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String joinInId = jsonObject.getString("joinInId");
        int capabilities = jsonObject.getInt("capabilities");
        int activeType = jsonObject.getInt("activeType");
        int endpointNum = jsonObject.getInt("endpointNum");
        int actualNum = jsonObject.getInt("actualNum");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        deviceJoinIn.setUid(uid);
        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endpointNum);
        deviceJoinIn.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        deviceJoinIn.setDelFlag(delFlag);
        deviceJoinIn.setExtAddr(extAddr);
        deviceJoinIn.setActualNum(actualNum);
        return deviceJoinIn;
    }

    /**
     * Returns an empty list, not null, for a null or empty array, so direct callers always get a
     * non-null result. Malformed rows still end the loop early.
     */
    public static List<FrequentlyMode> parseFrequentlyModes(String defaultUid, JSONArray jsonArray) {
        List<FrequentlyMode> list = new ArrayList<FrequentlyMode>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                FrequentlyMode mode = parseFrequentlyMode(defaultUid, jsonArray.getJSONObject(i));
                list.add(mode);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }


    /**
     * Turns the JSONArray back into text and lets Gson build the typed list. The anonymous
     * TypeToken subclass keeps the generic element type that erasure would otherwise lose. A new
     * Gson is created on every call. An element Gson cannot map throws its unchecked
     * JsonSyntaxException, so there is no partial result.
     */
    public static List<AuthUnlockData> parseAuthUnlockData(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AuthUnlockData>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Same Gson round-trip as parseAuthUnlockData, here for door user rows. Field names in
     * DoorUserData must match the JSON keys for Gson to fill them.
     */
    public static List<DoorUserData> parseDoorUserData(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DoorUserData>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson round-trip for door lock record rows. The push parser further down also builds door
     * lock records, from a single payload, and stores them directly.
     */
    public static List<DoorLockRecordData> parseDoorRecordData(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DoorLockRecordData>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }


    /**
     * Not reached from parseData. A null array fails at toString() with a NullPointerException,
     * since this method has no null check.
     */
    public static List<ControllerPowerData> parsePowerData(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ControllerPowerData>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Takes raw JSON text for one object rather than an array. Gson returns null when json is
     * null.
     */
    public static DistributionBoxData parseDistributionBoxData(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, DistributionBoxData.class);
    }

    /**
     * Maps hourly sensor rows through Gson. It is not reached from parseData, which uses
     * parseAvgDays and related parsers for sensor tables.
     */
    public static List<SensorHourData> parseSensorData(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<SensorHourData>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson mapping for the rStatus table. There is no per-row error handling, so one bad element
     * fails the whole call.
     */
    public static List<RealTimeStatus> parseRealTimeStatus(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<RealTimeStatus>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson mapping for kkDevice rows. The single-object variant parseKKDevice takes a JSON string
     * instead.
     */
    public static List<KKDevice> parseKKDevices(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<KKDevice>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson mapping for kkIr rows, with the same all-or-nothing failure behaviour as the other Gson
     * list parsers.
     */
    public static List<KKIr> parseKKIrs(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<KKIr>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Parses one device from raw JSON text. The caller supplies the string, not a JSONObject.
     */
    public static KKDevice parseKKDevice(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, KKDevice.class);
    }

    /**
     * Single-object counterpart of parseKKIrs, taking JSON text.
     */
    public static KKIr parseKKIr(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, KKIr.class);
    }


    /**
     * Used by parseData for the deviceSetting table. It relies on DeviceSetting's field names
     * matching the server keys.
     */
    public static List<DeviceSetting> parseDeviceSettings(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DeviceSetting>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson mapping for family rows. Any date fields are set by Gson as declared in Family, without
     * DateUtil.
     */
    public static List<Family> parseFamilies(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Family>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Maps familyMember rows to FamilyUsers objects via Gson.
     */
    public static List<FamilyUsers> parseFamilyUsers(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<FamilyUsers>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Maps familyInvite rows via Gson. The method name is used exactly as spelled by parseData.
     */
    public static List<FamilyInvite> parseFamilInvites(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<FamilyInvite>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Reads the nested "family" member. For a nested object, getString returns its JSON text,
     * which Gson then maps. An absent or JSON-null "family" returns null, and so does a
     * JSONException after its stack trace is printed.
     */
    public static Family parseFamily(JSONObject jsonObject){
        if (!jsonObject.isNull("family")){
            Gson gson = new Gson();
            try {
                return gson.fromJson(jsonObject.getString("family"), Family.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The TypeToken is written on one line here, but the mechanism matches the other Gson list
     * parsers.
     */
    public static List<StatusRecord> parseStatusRecord(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<StatusRecord>>() {}.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Gson mapping for raw energy upload rows. The day, week and month tables below use
     * hand-written parsers instead.
     */
    public static List<EnergyUpload> parseEnergyUploads(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<EnergyUpload>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * parseEnergyUploadDay catches its own JSONException and returns null. A malformed row is
     * therefore added to the list as null instead of ending the loop. The outer catch of Exception
     * only sees getJSONObject failures or runtime errors.
     */
    public static List<EnergyUploadDay> parseEnergyUploadDays(JSONArray jsonArray) {
        List<EnergyUploadDay> list = new ArrayList<EnergyUploadDay>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                EnergyUploadDay energyUploadDay = parseEnergyUploadDay(jsonArray.getJSONObject(i));
                list.add(energyUploadDay);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * energy and day are kept as strings exactly as the server sends them. Only createTime is
     * converted with DateUtil, and updateTime goes through getUpdateTimeSec. uid is required here
     * and has no default.
     */
    public static EnergyUploadDay parseEnergyUploadDay(JSONObject jsonObject) {
        try {
            String energyUploadDayId = jsonObject.getString("energyUploadDayId");
            String uid = jsonObject.getString("uid");
            String deviceId = jsonObject.getString("deviceId");
            String energy = jsonObject.getString("energy");
            int workingTime = jsonObject.getInt("workingTime");
            String day = jsonObject.getString("day");
            String createTime = jsonObject.getString("createTime");
            int delFlag = jsonObject.getInt("delFlag");
            EnergyUploadDay energyUploadDay = new EnergyUploadDay();
            energyUploadDay.setEnergyUploadDayId(energyUploadDayId);
            energyUploadDay.setUid(uid);
            energyUploadDay.setDeviceId(deviceId);
            energyUploadDay.setEnergy(energy);
            energyUploadDay.setWorkingTime(workingTime);
            energyUploadDay.setDay(day);
            long updateTime = getUpdateTimeSec(jsonObject);
            energyUploadDay.setUpdateTime(updateTime);
            energyUploadDay.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
            energyUploadDay.setDelFlag(delFlag);
            return energyUploadDay;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same behaviour as parseEnergyUploadDays: a malformed row becomes a null element rather than
     * stopping the loop.
     */
    public static List<EnergyUploadWeek> parseEnergyUploadWeeks(JSONArray jsonArray) {
        List<EnergyUploadWeek> list = new ArrayList<EnergyUploadWeek>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                EnergyUploadWeek energyUploadWeek = parseEnergyUploadWeek(jsonArray.getJSONObject(i));
                list.add(energyUploadWeek);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Identical to the day parser except that the id comes from energyUploadWeekId and the period
     * string from "week".
     */
    public static EnergyUploadWeek parseEnergyUploadWeek(JSONObject jsonObject) {
        try {
            String energyUploadWeekId = jsonObject.getString("energyUploadWeekId");
            String uid = jsonObject.getString("uid");
            String deviceId = jsonObject.getString("deviceId");
            String energy = jsonObject.getString("energy");
            int workingTime = jsonObject.getInt("workingTime");
            String week = jsonObject.getString("week");
            String createTime = jsonObject.getString("createTime");
            int delFlag = jsonObject.getInt("delFlag");
            EnergyUploadWeek energyUploadWeek = new EnergyUploadWeek();
            energyUploadWeek.setEnergyUploadWeekId(energyUploadWeekId);
            energyUploadWeek.setUid(uid);
            energyUploadWeek.setDeviceId(deviceId);
            energyUploadWeek.setEnergy(energy);
            energyUploadWeek.setWorkingTime(workingTime);
            energyUploadWeek.setWeek(week);
            long updateTime = getUpdateTimeSec(jsonObject);
            energyUploadWeek.setUpdateTime(updateTime);
            energyUploadWeek.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
            energyUploadWeek.setDelFlag(delFlag);
            return energyUploadWeek;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Month-period loop, again adding a null element for any row parseEnergyUploadMonth cannot
     * read.
     */
    public static List<EnergyUploadMonth> parseEnergyUploadMonths(JSONArray jsonArray) {
        List<EnergyUploadMonth> list = new ArrayList<EnergyUploadMonth>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                EnergyUploadMonth energyUploadMonth = parseEnergyUploadMonth(jsonArray.getJSONObject(i));
                list.add(energyUploadMonth);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads energyUploadMonthId and "month". All keys except updateTime are required, and a
     * missing one gives null after the trace is printed.
     */
    public static EnergyUploadMonth parseEnergyUploadMonth(JSONObject jsonObject) {
        try {
            String energyUploadMonthId = jsonObject.getString("energyUploadMonthId");
            String uid = jsonObject.getString("uid");
            String deviceId = jsonObject.getString("deviceId");
            String energy = jsonObject.getString("energy");
            int workingTime = jsonObject.getInt("workingTime");
            String month = jsonObject.getString("month");
            String createTime = jsonObject.getString("createTime");
            int delFlag = jsonObject.getInt("delFlag");
            EnergyUploadMonth energyUploadMonth = new EnergyUploadMonth();
            energyUploadMonth.setEnergyUploadMonthId(energyUploadMonthId);
            energyUploadMonth.setUid(uid);
            energyUploadMonth.setDeviceId(deviceId);
            energyUploadMonth.setEnergy(energy);
            energyUploadMonth.setWorkingTime(workingTime);
            energyUploadMonth.setMonth(month);
            long updateTime = getUpdateTimeSec(jsonObject);
            energyUploadMonth.setUpdateTime(updateTime);
            energyUploadMonth.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
            energyUploadMonth.setDelFlag(delFlag);
            return energyUploadMonth;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null results from parseAvgDay are dropped. A malformed row is skipped and the following rows
     * are still parsed, unlike the loops that stop at the first failure.
     */
    public static List<AvgConcentrationDay> parseAvgDays(JSONArray jsonArray) {
        List<AvgConcentrationDay> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                AvgConcentrationDay avgDay = parseAvgDay(jsonArray.getJSONObject(i));
                if (avgDay != null) {
                    list.add(avgDay);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Fills the shared fields through parseBaseAvgCommon on a fresh AvgConcentrationDay, then
     * casts the returned base reference back. The cast holds because parseBaseAvgCommon returns
     * either the same object or null. Day-specific keys are read only after the shared fields
     * succeed.
     */
    public static AvgConcentrationDay parseAvgDay(JSONObject jsonObject) {
        try {
            AvgConcentrationDay avgDay = new AvgConcentrationDay();
            avgDay = (AvgConcentrationDay) parseBaseAvgCommon(avgDay, jsonObject);
            if (avgDay != null) {
                String avgConcentrationDayId = jsonObject.getString("sensorDataDayId");
                String day = jsonObject.getString("day");
                avgDay.setDay(day);
                avgDay.setAvgConcentrationDayId(avgConcentrationDayId);
                return avgDay;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Week counterpart of parseAvgDays, with the same skip-null behaviour.
     */
    public static List<AvgConcentrationWeek> parseAvgWeeks(JSONArray jsonArray) {
        List<AvgConcentrationWeek> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                AvgConcentrationWeek avgWeek = parseAvgWeek(jsonArray.getJSONObject(i));
                if (avgWeek != null) {
                    list.add(avgWeek);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads sensorDataWeekId and "week" after the shared fields. A missing key returns null, and
     * the list parser then skips the row.
     */
    public static AvgConcentrationWeek parseAvgWeek(JSONObject jsonObject) {
        try {
            AvgConcentrationWeek avgWeek = new AvgConcentrationWeek();
            avgWeek = (AvgConcentrationWeek) parseBaseAvgCommon(avgWeek, jsonObject);
            if (avgWeek != null) {
                String avgConcentrationWeekId = jsonObject.getString("sensorDataWeekId");
                String week = jsonObject.getString("week");
                avgWeek.setWeek(week);
                avgWeek.setAvgConcentrationWeekId(avgConcentrationWeekId);
                return avgWeek;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Month counterpart, again dropping rows that parse to null.
     */
    public static List<AvgConcentrationMonth> parseAvgMonths(JSONArray jsonArray) {
        List<AvgConcentrationMonth> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                AvgConcentrationMonth avgMonth = parseAvgMonth(jsonArray.getJSONObject(i));
                if (avgMonth != null) {
                    list.add(avgMonth);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads sensorDataMonthId and "month" on top of the shared fields from parseBaseAvgCommon.
     */
    public static AvgConcentrationMonth parseAvgMonth(JSONObject jsonObject) {
        try {
            AvgConcentrationMonth avgMonth = new AvgConcentrationMonth();
            avgMonth = (AvgConcentrationMonth) parseBaseAvgCommon(avgMonth, jsonObject);
            if (avgMonth != null) {
                String avgConcentrationMonthId = jsonObject.getString("sensorDataMonthId");
                String month = jsonObject.getString("month");
                avgMonth.setMonth(month);
                avgMonth.setAvgConcentrationMonthId(avgConcentrationMonthId);
                return avgMonth;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // bean共同的属性
    public static BaseAvgConcentration parseBaseAvgCommon(BaseAvgConcentration avg, JSONObject jsonObject) {
        // Mutates and returns the instance passed in, so the subclass parsers can add their period
        // fields afterwards. All fifteen keys are required. A missing key prints the trace and
        // returns null, and since every key is read before any setter runs, avg is left unchanged.
        if (avg == null || jsonObject == null) {
            return null;
        }
        try {
            String uid = jsonObject.getString("uid");
            String userId = jsonObject.getString("userId");
            String deviceId = jsonObject.getString("deviceId");
            // Averages are read as doubles and narrowed to float, so 12.345678901 is stored as
            // roughly 12.345679f.
            float avgCO = (float) jsonObject.getDouble("avgCO");
            float avgHCHO = (float) jsonObject.getDouble("avgHCHO");
            float avgTemp = (float) jsonObject.getDouble("avgTemp");
            float avgHumidity = (float) jsonObject.getDouble("avgHumidity");
            // Maxima and minima are read as ints. org.json's getInt truncates a numeric value, so
            // 25.9 becomes 25.
            int maxCO = jsonObject.getInt("maxCO");
            int minCO = jsonObject.getInt("minCO");
            int maxHCHO = jsonObject.getInt("maxHCHO");
            int minHCHO = jsonObject.getInt("minHCHO");
            int maxTemp = jsonObject.getInt("maxTemp");
            int minTemp = jsonObject.getInt("minTemp");
            int maxHumidity = jsonObject.getInt("maxHumidity");
            int minHumidity = jsonObject.getInt("minHumidity");
            avg.setUid(uid);
            avg.setUserId(userId);
            avg.setDeviceId(deviceId);
            avg.setAvgCO(avgCO);
            avg.setAvgHCHO(avgHCHO);
            avg.setAvgTemp(avgTemp);
            avg.setAvgHumidity(avgHumidity);
            avg.setMaxCO(maxCO);
            avg.setMinCO(minCO);
            avg.setMaxHCHO(maxHCHO);
            avg.setMinHCHO(minHCHO);
            avg.setMaxTemp(maxTemp);
            avg.setMinTemp(minTemp);
            avg.setMaxHumidity(maxHumidity);
            avg.setMinHumidity(minHumidity);
            return avg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops rows that parse to null, so one malformed sensor reading does not hide the readings
     * after it.
     */
    public static List<SensorData> parseCoOrFormalinSensorData(JSONArray jsonArray) {
        List<SensorData> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                SensorData sensorData = parseCoOrFormalinData(jsonArray.getJSONObject(i));
                if (sensorData != null) {
                    list.add(sensorData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * All ten keys are required, including timestamp, which is read as an int. A missing key
     * yields null, and the list parser drops it. A null jsonObject also yields null without
     * logging.
     */
    public static SensorData parseCoOrFormalinData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String sensorDataLastId = jsonObject.getString("sensorDataLastId");
                String uid = jsonObject.getString("uid");
                String deviceId = jsonObject.getString("deviceId");
                int timestamp = jsonObject.getInt("timestamp");
                int batteryValue = jsonObject.getInt("batteryValue");
                int coConcentration = jsonObject.getInt("coConcentration");
                int hchoConcentration = jsonObject.getInt("hchoConcentration");
                int temperature = jsonObject.getInt("temperature");
                int humidity = jsonObject.getInt("humidity");
                int alarmStatus = jsonObject.getInt("alarmStatus");
                SensorData sensorData = new SensorData();
                sensorData.setSensorDataLastId(sensorDataLastId);
                sensorData.setUid(uid);
                sensorData.setDeviceId(deviceId);
                sensorData.setTimestamp(timestamp);
                sensorData.setBatteryValue(batteryValue);
                sensorData.setCoConcentration(coConcentration);
                sensorData.setHchoConcentration(hchoConcentration);
                sensorData.setTemperature(temperature);
                sensorData.setHumidity(humidity);
                sensorData.setAlarmStatus(alarmStatus);
                return sensorData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overloaded with the private JSONObject variant below. A JSONArray argument selects this list
     * form, and each element is routed to the single-row form.
     */
    public static List<SensorEvent> parseSensorEvent(JSONArray jsonArray) {
        List<SensorEvent> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                SensorEvent sensorEvent = parseSensorEvent(jsonArray.getJSONObject(i));
                if (sensorEvent != null) {
                    list.add(sensorEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Every key is required, and the six status values are plain ints. A failure prints the trace
     * and returns null, which the caller skips.
     */
    private static SensorEvent parseSensorEvent(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String sensorEventId = jsonObject.getString("sensorEventId");
                String uid = jsonObject.getString("uid");
                String deviceId = jsonObject.getString("deviceId");
                int powerStatus = jsonObject.getInt("powerStatus");
                int deviceStatus = jsonObject.getInt("deviceStatus");
                int muteStatus = jsonObject.getInt("muteStatus");
                int voiceStatus = jsonObject.getInt("voiceStatus");
                int brightness = jsonObject.getInt("brightness");
                int alarmLevel = jsonObject.getInt("alarmLevel");
                SensorEvent sensorEvent = new SensorEvent();
                sensorEvent.setSensorEventId(sensorEventId);
                sensorEvent.setUid(uid);
                sensorEvent.setDeviceId(deviceId);
                sensorEvent.setPowerStatus(powerStatus);
                sensorEvent.setDeviceStatus(deviceStatus);
                sensorEvent.setMuteStatus(muteStatus);
                sensorEvent.setVoiceStatus(voiceStatus);
                sensorEvent.setBrightness(brightness);
                sensorEvent.setAlarmLevel(alarmLevel);
                return sensorEvent;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Private list form used only by parseData. Rows whose brand cannot be read are skipped rather
     * than ending the loop.
     */
    private static List<DeviceBrand> parseDeviceBrand(JSONArray jsonArray) {
        List<DeviceBrand> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceBrand deviceBrand = parseDeviceBrand(jsonArray.getJSONObject(i));
                if (deviceBrand != null) {
                    list.add(deviceBrand);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty array, whereas parseGroupMembers returns an empty list. The
     * rows themselves go through parseGroup, which is defined further down.
     */
    public static List<Group> parseGroups(String defaultUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<Group> list = new ArrayList<Group>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Group groupTable = parseGroup(defaultUid, jsonArray.getJSONObject(i));
                list.add(groupTable);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Parses group member rows, stopping at the first failure. It has no null check on the array,
     * so a null argument throws at length().
     */
    public static List<GroupMember> parseGroupMembers(String defaultUid, JSONArray jsonArray) {
        List<GroupMember> list = new ArrayList<GroupMember>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                GroupMember groupMember = parseGroupMember(defaultUid, jsonArray.getJSONObject(i));
                list.add(groupMember);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * createTime and updateTime are both required date strings converted by DateUtil.
     * updateTimeSec is not consulted here.
     */
    public static GroupMember parseGroupMember(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String groupMemberId = jsonObject.getString("groupMemberId");
        String deviceId = jsonObject.getString("deviceId");
        String groupId = jsonObject.getString("groupId");
        String createTime = jsonObject.getString("createTime");
        int delFlag = jsonObject.getInt("delFlag");
        String updateTime = jsonObject.getString("updateTime");

        GroupMember groupMember = new GroupMember();
        groupMember.setUid(uid);
        groupMember.setGroupId(groupId);
        groupMember.setGroupMemberId(groupMemberId);
        groupMember.setDeviceId(deviceId);
        groupMember.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        groupMember.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        groupMember.setDelFlag(delFlag);
        return groupMember;
    }

    /**
     * Template rows are parsed with the usual stop-at-first-failure loop.
     */
    public static List<TemplateData> parseTemplateDatas(String defaultUid, JSONArray jsonArray) {
        List<TemplateData> list = new ArrayList<TemplateData>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                TemplateData templateData = parseTemplateData(defaultUid, jsonArray.getJSONObject(i));
                list.add(templateData);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * data is kept as raw string text and is not parsed further here. tmpId and saveType are ints,
     * and the id is read from the key "templateDateId".
     */
    public static TemplateData parseTemplateData(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String templateDateId = jsonObject.getString("templateDateId");
        String modelId = jsonObject.getString("modelId");
        String data = jsonObject.getString("data");
        int saveType = jsonObject.getInt("saveType");
        int tmpId = jsonObject.getInt("tmpId");
        String createTime = jsonObject.getString("createTime");
        int delFlag = jsonObject.getInt("delFlag");
        String updateTime = jsonObject.getString("updateTime");

        TemplateData templateData = new TemplateData();
        templateData.setUid(uid);
        templateData.setTemplateDateId(templateDateId);
        templateData.setModelId(modelId);
        templateData.setData(data);
        templateData.setSaveType(saveType);
        templateData.setTmpId(tmpId);
        templateData.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        templateData.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        templateData.setDelFlag(delFlag);
        return templateData;
    }

    /**
     * Calls the JSONObject overload of the same name. Java picks that overload from the element's
     * type.
     */
    public static List<SetGroupMemberFail> parseSetGroupMemberFails(String defaultUid, JSONArray jsonArray) {
        List<SetGroupMemberFail> list = new ArrayList<SetGroupMemberFail>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                SetGroupMemberFail setGroupMemberFail = parseSetGroupMemberFails(defaultUid, jsonArray.getJSONObject(i));
                list.add(setGroupMemberFail);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Single-row hand-written form. parseData's deviceSetting table uses the Gson
     * parseDeviceSettings instead. paramValue stays a string whatever paramType says.
     */
    public static DeviceSetting parseDeviceSetting(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        String paramId = jsonObject.getString("paramId");
        int paramType = jsonObject.getInt("paramType");
        String paramValue = jsonObject.getString("paramValue");
        int delFlag = jsonObject.getInt("delFlag");
        String updateTime = jsonObject.getString("updateTime");
        DeviceSetting deviceSetting = new DeviceSetting();
        deviceSetting.setUid(uid);
        deviceSetting.setDeviceId(deviceId);
        deviceSetting.setParamId(paramId);
        deviceSetting.setParamType(paramType);
        deviceSetting.setParamValue(paramValue);
        deviceSetting.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        deviceSetting.setDelFlag(delFlag);
        return deviceSetting;
    }

    /**
     * itemId defaults to -1 when absent, while deviceId and errorCode are required. defaultUid is
     * not read.
     */
    public static SetGroupMemberFail parseSetGroupMemberFails(String defaultUid, JSONObject jsonObject) throws JSONException {
        int groupMemberId = jsonObject.isNull("itemId") ? -1 : jsonObject.getInt("itemId");
        String deviceId = jsonObject.getString("deviceId");
        int errorCode = jsonObject.getInt("errorCode");
        SetGroupMemberFail setGroupMemberFail = new SetGroupMemberFail();
        setGroupMemberFail.setItemId(groupMemberId);
        setGroupMemberFail.setDeviceId(deviceId);
        setGroupMemberFail.setErrorCode(errorCode);
        return setGroupMemberFail;
    }

    /**
     * Arguments follow the DeviceBrand constructor's order: brandId, deviceType, brandType,
     * brandName, language, sequence. This differs from the order in which the values are read
     * above. Any missing key returns null.
     */
    private static DeviceBrand parseDeviceBrand(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String brandId = jsonObject.getString("brandId");
                int brandType = jsonObject.getInt("brandType");
                int deviceType = jsonObject.getInt("deviceType");
                String brandName = jsonObject.getString("brandName");
                String language = jsonObject.getString("language");
                int sequence = jsonObject.getInt("sequence");
                DeviceBrand deviceBrand = new DeviceBrand(brandId, deviceType, brandType, brandName,
                        language, sequence);
                return deviceBrand;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps the dStatus table through Gson.
     */
    public static List<DayStatus> parseDayStatus(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DayStatus>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Maps the mStatus table through Gson, with the same failure behaviour as the other Gson list
     * parsers.
     */
    public static List<MonthStatus> parseMonthStatus(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<MonthStatus>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * The server's "order" key is stored as the command. value1 to value4 are all required here,
     * unlike the scene and remote binds, which default missing values to 0.
     */
    public static FrequentlyMode parseFrequentlyMode(String defaultUid, JSONObject jsonObj) throws JSONException {
        String uid = jsonObj.isNull("uid") ? defaultUid : jsonObj.getString("uid");
        String frequentlyModeId = jsonObj.getString("frequentlyModeId");
        int modeId = jsonObj.getInt("modeId");
        String name = jsonObj.getString("name");
        String deviceId = jsonObj.getString("deviceId");
        String command = jsonObj.getString("order");
        int value1 = jsonObj.getInt("value1");
        int value2 = jsonObj.getInt("value2");
        int value3 = jsonObj.getInt("value3");
        int value4 = jsonObj.getInt("value4");
        String createTime = jsonObj.getString("createTime");
        String updateTime = jsonObj.getString("updateTime");
        int delFlag = jsonObj.getInt("delFlag");
        FrequentlyMode frequentlyMode = new FrequentlyMode();
        frequentlyMode.setUid(uid);
        frequentlyMode.setFrequentlyModeId(frequentlyModeId);
        frequentlyMode.setModeId(modeId);
        frequentlyMode.setDeviceId(deviceId);
        frequentlyMode.setName(name);
        frequentlyMode.setCommand(command);
        frequentlyMode.setValue1(value1);
        frequentlyMode.setValue2(value2);
        frequentlyMode.setValue3(value3);
        frequentlyMode.setValue4(value4);
        frequentlyMode.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        frequentlyMode.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        frequentlyMode.setDelFlag(delFlag);
        return frequentlyMode;
    }

    /**
     * Each row goes through parseDevice, which may read DeviceModelIdCache using the application
     * context. So this parser depends on the application being initialised.
     */
    public static List<Device> parseDevices(String defaultUid, JSONArray jsonArray) {
        List<Device> list = new ArrayList<Device>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Device device = parseDevice(defaultUid, jsonArray.getJSONObject(i));
                list.add(device);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Returns a concrete ArrayList and is not reached from parseData. It has the same early stop
     * on the first malformed row.
     */
    public static ArrayList<ClotheShorseAllStatus> parseClotheShorseAllStatuses(JSONArray jsonArray) {
        ArrayList<ClotheShorseAllStatus> list = new ArrayList<ClotheShorseAllStatus>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                ClotheShorseAllStatus status = parseClotheShorseAllStatus(jsonArray.getJSONObject(i));
                list.add(status);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * uid is resolved first because the model override below looks up the cached model id by that
     * uid.
     */
    public static Device parseDevice(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        // 设备ID 硬件id
        String deviceId = jsonObject.getString("deviceId");
        int endpoint = jsonObject.getInt("endpoint");
        int profileId = jsonObject.getInt("profileID");
        int appDeviceId = jsonObject.getInt("appDeviceId");
        // 设备类型
        int deviceType = jsonObject.getInt("deviceType");
        int zoneId = jsonObject.getInt("zoneId");
        // roomId, irDeviceId and company default to empty strings. endpoint, profileID,
        // appDeviceId, deviceType, zoneId, createTime, delFlag, extAddr and deviceName are
        // required.
        String roomId = "";
        if (!jsonObject.isNull("roomId")) {
            roomId = jsonObject.getString("roomId");
        }
        long createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        String irDeviceId = "";
        if (!jsonObject.isNull("irDeviceId")) {
            irDeviceId = jsonObject.getString("irDeviceId");
        }
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");
        String deviceName = jsonObject.getString("deviceName");
        String company = jsonObject.isNull("company") ? "" : jsonObject.getString("company");
        String model = "";
        // For a device type that ProductManage classifies as CLH, a non-empty model id cached for
        // this uid replaces the server's model. Otherwise the row's own model is kept. The
        // override only happens inside this branch, so a row with no model key never picks up the
        // cached id.
        if (!jsonObject.isNull("model")) {
            model = jsonObject.getString("model");
            if (ProductManage.getInstance().isCLH(deviceType)) {
                String modelId = DeviceModelIdCache.getDeviceModelId(ViHomeApplication.getAppContext(), uid);
                if (!StringUtil.isEmpty(modelId)) {
                    model = modelId;
                }
            }
        } else {
            // A missing model is only logged. The field stays an empty string and the row still
            // parses.
            MyLogger.commLog().e("Could not found model at the json.");
        }
        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setEndpoint(endpoint);
        device.setProfileID(profileId);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setZoneId(zoneId);
        device.setRoomId(roomId);
        device.setCreateTime(createTime);
        device.setIrDeviceId(irDeviceId);
        long updateTime = getUpdateTimeSec(jsonObject);
        device.setUpdateTime(updateTime);
        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }

    /**
     * States and their timestamps are kept as strings. Only motorPosition and the four duration
     * fields are ints, and every key except exceptionInfo is required.
     */
    public static ClotheShorseAllStatus parseClotheShorseAllStatus(JSONObject jsonObject) throws JSONException {
        String deviceId = jsonObject.getString("deviceId");
        String motorState = jsonObject.getString("motorState");
        String motorStateTime = jsonObject.getString("motorStateTime");
        int motorPosition = jsonObject.getInt("motorPosition");
        String motorPositionTime = jsonObject.getString("motorPositionTime");
        String lightingState = jsonObject.getString("lightingState");
        String lightingStateTime = jsonObject.getString("lightingStateTime");
        String sterilizingState = jsonObject.getString("sterilizingState");
        String sterilizingStateTime = jsonObject.getString("sterilizingStateTime");
        String heatDryingState = jsonObject.getString("heatDryingState");
        String heatDryingStateTime = jsonObject.getString("heatDryingStateTime");
        String windDryingState = jsonObject.getString("windDryingState");
        String windDryingStateTime = jsonObject.getString("windDryingStateTime");
        String mainSwitchState = jsonObject.getString("mainSwitchState");
        String mainSwitchStateTime = jsonObject.getString("mainSwitchStateTime");
        String exceptionInfo = null;
        // exceptionInfo is the only key in its own try block. If it is absent, the trace is
        // printed and the field stays null. exceptionInfoTime right after is required, so a
        // missing one fails the whole row.
        try {
            exceptionInfo = jsonObject.getString("exceptionInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String exceptionInfoTime = jsonObject.getString("exceptionInfoTime");

        int lightingTime = jsonObject.getInt("lightingTime");
        int sterilizingTime = jsonObject.getInt("sterilizingTime");
        int heatDryingTime = jsonObject.getInt("heatDryingTime");
        int windDryingTime = jsonObject.getInt("windDryingTime");

        ClotheShorseAllStatus status = new ClotheShorseAllStatus();
        status.setDeviceId(deviceId);
        status.setMotorState(motorState);
        status.setMotorStateTime(motorStateTime);
        status.setMotorPosition(motorPosition);
        status.setMotorPositionTime(motorPositionTime);
        status.setLightingState(lightingState);
        status.setLightingStateTime(lightingStateTime);
        status.setSterilizingState(sterilizingState);
        status.setSterilizingStateTime(sterilizingStateTime);
        status.setHeatDryingState(heatDryingState);
        status.setHeatDryingStateTime(heatDryingStateTime);
        status.setWindDryingState(windDryingState);
        status.setWindDryingStateTime(windDryingStateTime);
        status.setMainSwitchState(mainSwitchState);
        status.setMainSwitchStateTime(mainSwitchStateTime);
        status.setExceptionInfo(exceptionInfo);
        status.setExceptionInfoTime(exceptionInfoTime);
        status.setLightingTime(lightingTime);
        status.setSterilizingTime(sterilizingTime);
        status.setHeatDryingTime(heatDryingTime);
        status.setWindDryingTime(windDryingTime);
        return status;
    }

    /**
     * Unlike the all-status form, uid is required here, and both exceptionInfo and
     * exceptionInfoTime are optional and end up null when absent. The four duration fields are not
     * read.
     */
    public static ClotheShorseStatus parseClotheShorseStatus(JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        String motorState = jsonObject.getString("motorState");
        String motorStateTime = jsonObject.getString("motorStateTime");
        int motorPosition = jsonObject.getInt("motorPosition");
        String motorPositionTime = jsonObject.getString("motorPositionTime");
        String lightingState = jsonObject.getString("lightingState");
        String lightingStateTime = jsonObject.getString("lightingStateTime");
        String sterilizingState = jsonObject.getString("sterilizingState");
        String sterilizingStateTime = jsonObject.getString("sterilizingStateTime");
        String heatDryingState = jsonObject.getString("heatDryingState");
        String heatDryingStateTime = jsonObject.getString("heatDryingStateTime");
        String windDryingState = jsonObject.getString("windDryingState");
        String windDryingStateTime = jsonObject.getString("windDryingStateTime");
        String mainSwitchState = jsonObject.getString("mainSwitchState");
        String mainSwitchStateTime = jsonObject.getString("mainSwitchStateTime");
        String exceptionInfo = null;
        try {
            if (!jsonObject.isNull("exceptionInfo")) {
                exceptionInfo = jsonObject.getString("exceptionInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String exceptionInfoTime = null;
        if (!jsonObject.isNull("exceptionInfoTime")) {
            exceptionInfoTime = jsonObject.getString("exceptionInfoTime");
        }

        ClotheShorseStatus status = new ClotheShorseStatus();
        status.setUid(uid);
        status.setDeviceId(deviceId);
        status.setMotorState(motorState);
        status.setMotorStateTime(motorStateTime);
        status.setMotorPosition(motorPosition);
        status.setMotorPositionTime(motorPositionTime);
        status.setLightingState(lightingState);
        status.setLightingStateTime(lightingStateTime);
        status.setSterilizingState(sterilizingState);
        status.setSterilizingStateTime(sterilizingStateTime);
        status.setHeatDryingState(heatDryingState);
        status.setHeatDryingStateTime(heatDryingStateTime);
        status.setWindDryingState(windDryingState);
        status.setWindDryingStateTime(windDryingStateTime);
        status.setMainSwitchState(mainSwitchState);
        status.setMainSwitchStateTime(mainSwitchStateTime);
        status.setExceptionInfo(exceptionInfo);
        status.setExceptionInfoTime(exceptionInfoTime);
        return status;
    }

    /**
     * Reads only uid, deviceId and the four duration ints into a ClotheShorseCountdown. Every one
     * of these keys is required.
     */
    public static ClotheShorseCountdown parseClotheShorseTime(JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        int lightingTime = jsonObject.getInt("lightingTime");
        int sterilizingTime = jsonObject.getInt("sterilizingTime");
        int heatDryingTime = jsonObject.getInt("heatDryingTime");
        int windDryingTime = jsonObject.getInt("windDryingTime");

        ClotheShorseCountdown status = new ClotheShorseCountdown();
        status.setUid(uid);
        status.setDeviceId(deviceId);
        status.setLightingTime(lightingTime);
        status.setSterilizingTime(sterilizingTime);
        status.setHeatDryingTime(heatDryingTime);
        status.setWindDryingTime(windDryingTime);
        return status;
    }

    /**
     * A lenient counterpart of parseDevice. The ids and numeric fields default to empty strings or
     * 0, company and model default to null, and only updateTime, delFlag, extAddr and deviceName
     * are required. zoneId is not read and no CLH model override is applied.
     */
    public static Device parseIRDevice(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        // 设备ID 硬件id
        String deviceId = jsonObject.isNull("deviceId") ? "" : jsonObject.getString("deviceId");
        int endpoint = jsonObject.isNull("endpoint") ? 0 : jsonObject.getInt("endpoint");
        int profileId = jsonObject.isNull("profileID") ? 0 : jsonObject.getInt("profileID");
        int appDeviceId = jsonObject.isNull("appDeviceId") ? 0 : jsonObject.getInt("appDeviceId");
        // 设备类型
        int deviceType = jsonObject.isNull("deviceType") ? 0 : jsonObject.getInt("deviceType");
        String roomId = jsonObject.isNull("roomId") ? "" : jsonObject.getString("roomId");
        String irDeviceId = jsonObject.isNull("irDeviceId") ? "" : jsonObject.getString("irDeviceId");
        String company = jsonObject.isNull("company") ? null : jsonObject.getString("company");
        String model = jsonObject.isNull("model") ? null : jsonObject.getString("model");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");
        String deviceName = jsonObject.getString("deviceName");
        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setEndpoint(endpoint);
        device.setProfileID(profileId);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setRoomId(roomId);
        device.setIrDeviceId(irDeviceId);
        device.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        device.setCreateTime(DateUtil.dateStrToMillisecond(updateTime));
        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }

    /**
     * Parses floor rows, stopping at the first row that fails.
     */
    private static List<Floor> parseFloors(String defaultUid, JSONArray jsonArray) {
        List<Floor> list = new ArrayList<Floor>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Floor floorBo = parseFloor(defaultUid, jsonArray.getJSONObject(i));
                list.add(floorBo);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * floorName and updateTime are required, and updateTime is converted by DateUtil, ignoring any
     * updateTimeSec.
     */
    public static Floor parseFloor(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String floorId = jsonObject.getString("floorId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String floorName = jsonObject.getString("floorName");
        Floor floor = new Floor();
        floor.setUid(uid);
        floor.setFloorId(floorId);
        floor.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        floor.setDelFlag(delFlag);
        floor.setFloorName(floorName);
        return floor;
    }

    /**
     * Parses room rows, stopping at the first row that fails.
     */
    private static List<Room> parseRooms(String defaultUid, JSONArray jsonArray) {
        List<Room> list = new ArrayList<Room>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Room room = parseRoom(defaultUid, jsonArray.getJSONObject(i));
                list.add(room);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * roomType defaults to -1 when the key is absent or null. floorId is required and ties each
     * room to a floor row.
     */
    public static Room parseRoom(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String roomId = jsonObject.getString("roomId");
        String floorId = jsonObject.getString("floorId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String roomName = jsonObject.getString("roomName");
        int roomType = jsonObject.isNull("roomType") ? -1 : jsonObject.getInt("roomType");
        Room room = new Room();
        room.setUid(uid);
        room.setRoomId(roomId);
        room.setFloorId(floorId);
        room.setRoomName(roomName);
        room.setRoomType(roomType);
        room.setDelFlag(delFlag);
        room.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        return room;
    }

    /**
     * Parses scene rows, stopping at the first row that fails.
     */
    private static List<Scene> parseScenes(String defaultUid, JSONArray jsonArray) {
        List<Scene> list = new ArrayList<Scene>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Scene scene = parseScene(defaultUid, jsonArray.getJSONObject(i));
                list.add(scene);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * sceneNo is the string key, while sceneId, groupId and pic are ints. All keys except uid are
     * required.
     */
    public static Scene parseScene(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String sceneNo = jsonObject.getString("sceneNo");
        String roomId = jsonObject.getString("roomId");
        int onOffFlag = jsonObject.getInt("onOffFlag");
        int sceneId = jsonObject.getInt("sceneId");
        int groupId = jsonObject.getInt("groupId");
        int pic = jsonObject.getInt("pic");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String sceneName = jsonObject.getString("sceneName");
        Scene scene = new Scene();
        scene.setSceneNo(sceneNo);
        scene.setRoomId(roomId);
        scene.setOnOffFlag(onOffFlag);
        scene.setSceneId(sceneId);
        scene.setUid(uid);
        scene.setGroupId(groupId);
        scene.setPic(pic);
        scene.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        scene.setDelFlag(delFlag);
        scene.setSceneName(sceneName);
        return scene;
    }

    /**
     * Each row may trigger a database lookup in parseSceneBind when it lacks sceneNo.
     */
    public static List<SceneBind> parseSceneBinds(String defaultUid, JSONArray jsonArray) {
        List<SceneBind> list = new ArrayList<SceneBind>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                SceneBind sceneBind = parseSceneBind(defaultUid, jsonArray.getJSONObject(i));
                list.add(sceneBind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * itemId defaults to -1, matching the other bind and fail parsers.
     */
    public static SceneBind parseSceneBind(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        int itemId = jsonObject.isNull("itemId") ? -1 : jsonObject.getInt("itemId");
        String sceneBindId = jsonObject.getString("sceneBindId");
        String sceneNo;
        // When the row omits sceneNo, it is recovered from the local scene-bind table by
        // sceneBindId. The parser therefore reads the database, and the result is whatever that
        // lookup returns for the id.
        if (jsonObject.isNull("sceneNo")) {
            SceneBindDao sceneBindDao = new SceneBindDao();
            sceneNo = sceneBindDao.selSceneNoBySceneBindId(sceneBindId);
        } else {
            sceneNo = jsonObject.getString("sceneNo");
        }
        String deviceId = jsonObject.getString("deviceId");
        int value1;
        // value1 prefers "value1", then a plain "value" key, then 0. For example, {"value": 50}
        // gives value1 = 50 and value2 to value4 = 0.
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        } else {
            value1 = 0;
        }
        int value2 = jsonObject.isNull("value2") ? 0 : jsonObject.getInt("value2");
        int value3 = jsonObject.isNull("value3") ? 0 : jsonObject.getInt("value3");
        int value4 = jsonObject.isNull("value4") ? 0 : jsonObject.getInt("value4");
        int delayTime = jsonObject.getInt("delayTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String command = jsonObject.getString("order");
        SceneBind sceneBind = new SceneBind();
        sceneBind.setItemId(itemId);
        sceneBind.setSceneBindId(sceneBindId);
        sceneBind.setSceneNo(sceneNo);
        sceneBind.setDeviceId(deviceId);
        sceneBind.setValue1(value1);
        sceneBind.setValue2(value2);
        sceneBind.setValue3(value3);
        sceneBind.setValue4(value4);
        sceneBind.setUid(uid);
        sceneBind.setDelayTime(delayTime);
        sceneBind.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        sceneBind.setDelFlag(delFlag);
        sceneBind.setCommand(command);
        return sceneBind;
    }

    /**
     * Parses remote bind rows, stopping at the first row that fails.
     */
    public static List<RemoteBind> parseRemoteBinds(String defaultUid, JSONArray jsonArray) {
        List<RemoteBind> list = new ArrayList<RemoteBind>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                RemoteBind remoteBind = parseRemoteBind(defaultUid, jsonArray.getJSONObject(i));
                list.add(remoteBind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * deviceIdType defaults to 0, and value1 uses the same "value1", then "value", then 0 chain as
     * parseSceneBind. keyNo, keyAction, bindedDeviceId, updateTime, delFlag and order are
     * required.
     */
    public static RemoteBind parseRemoteBind(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String remoteBindId = jsonObject.getString("remoteBindId");
        String deviceId = jsonObject.getString("deviceId");
        int keyNo = jsonObject.getInt("keyNo");
        int keyAction = jsonObject.getInt("keyAction");
        int deviceIdType = jsonObject.isNull("deviceIdType") ? 0 : jsonObject.getInt("deviceIdType");
        String bindedDeviceId = jsonObject.getString("bindedDeviceId");
        int value1;
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        } else {
            value1 = 0;
        }
        int value2 = jsonObject.isNull("value2") ? 0 : jsonObject.getInt("value2");
        int value3 = jsonObject.isNull("value3") ? 0 : jsonObject.getInt("value3");
        int value4 = jsonObject.isNull("value4") ? 0 : jsonObject.getInt("value4");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String command = jsonObject.getString("order");
        RemoteBind remoteBind = new RemoteBind();
        remoteBind.setRemoteBindId(remoteBindId);
        remoteBind.setDeviceId(deviceId);
        remoteBind.setKeyNo(keyNo);
        remoteBind.setKeyAction(keyAction);
        remoteBind.setDeviceIdType(deviceIdType);
        remoteBind.setBindedDeviceId(bindedDeviceId);
        remoteBind.setUid(uid);
        remoteBind.setValue1(value1);
        remoteBind.setValue2(value2);
        remoteBind.setValue3(value3);
        remoteBind.setValue4(value4);
        remoteBind.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        remoteBind.setDelFlag(delFlag);
        remoteBind.setCommand(command);
        return remoteBind;
    }

    /**
     * Turns deletion rows into bare ids. A row with neither id adds an empty string rather than
     * being skipped.
     */
    public static List<String> parseDeleteBinds(String defaultUid, JSONArray jsonArray) {
        List<String> list = new ArrayList<String>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String bindId = parseDeleteBind(defaultUid, jsonArray.getJSONObject(i));
                list.add(bindId);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * 取sceneBindId，没有时取remoteBindId
     */
    public static String parseDeleteBind(String defaultUid, JSONObject jsonObject) throws JSONException {
        // Starts empty, so a row with neither key returns "". sceneBindId wins when both keys are
        // present, and defaultUid is not read.
        String bindId = "";
        if (!jsonObject.isNull("sceneBindId")) {
            bindId = jsonObject.getString("sceneBindId");
        } else if (!jsonObject.isNull("remoteBindId")) {
            bindId = jsonObject.getString("remoteBindId");
        }
        return bindId;
    }

    /**
     * parsetatusRecord catches its own JSONException and never throws, so this catch only sees
     * getJSONObject failures. A row with a bad field still adds a record.
     */
    public static List<StatusRecord> parseStatusRecords(String defaultUid, JSONArray jsonArray) {
        List<StatusRecord> list = new ArrayList<StatusRecord>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                StatusRecord statusRecord = parsetatusRecord(defaultUid, jsonArray.getJSONObject(i));
                list.add(statusRecord);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * All fields are read before any setter runs. So on the first missing key, the trace is
     * printed and a fresh StatusRecord with no fields set is returned instead of null.
     */
    public static StatusRecord parsetatusRecord(String defaultUid, JSONObject jsonObject) {
        StatusRecord statusRecord = new StatusRecord();
        try {
            String messageId = jsonObject.getString("messageId");
            String deviceId = jsonObject.getString("deviceId");
            int sequence = jsonObject.getInt("sequence");
            String userId = jsonObject.getString("userId");
            String text = jsonObject.getString("text");
            int time = jsonObject.getInt("time");
            int readType = jsonObject.getInt("readType");
            int value1 = jsonObject.getInt("value1");
            int value2 = jsonObject.getInt("value2");
            int value3 = jsonObject.getInt("value3");
            int value4 = jsonObject.getInt("value4");
            String createTime = jsonObject.getString("createTime");
            String updateTime = jsonObject.getString("updateTime");
            int delFlag = jsonObject.getInt("delFlag");
            statusRecord.setMessageId(messageId);
            statusRecord.setDeviceId(deviceId);
            statusRecord.setSequence(sequence);
            statusRecord.setUserId(userId);
            statusRecord.setText(text);
            statusRecord.setTime(time);
            statusRecord.setReadType(readType);
            statusRecord.setValue1(value1);
            statusRecord.setValue2(value2);
            statusRecord.setValue3(value3);
            statusRecord.setValue4(value4);
            statusRecord.setDelFlag(delFlag);
            statusRecord.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
            statusRecord.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusRecord;
    }

    /**
     * Parses bind failure rows, stopping at the first one without an errorCode or with a malformed
     * value.
     */
    public static List<BindFail> parseBindFails(String defaultUid, JSONArray jsonArray) {
        List<BindFail> list = new ArrayList<BindFail>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                BindFail bindFail = parseBindFail(defaultUid, jsonArray.getJSONObject(i));
                list.add(bindFail);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Logs each raw row as a warning. bindId follows the same sceneBindId-then-remoteBindId order
     * as parseDeleteBind, itemId defaults to -1, and errorCode is stored as the result.
     */
    public static BindFail parseBindFail(String defaultUid, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().w("jsonObject:" + jsonObject);
        int itemId = jsonObject.isNull("itemId") ? -1 : jsonObject.getInt("itemId");
        String bindId = "";
        if (!jsonObject.isNull("sceneBindId")) {
            bindId = jsonObject.getString("sceneBindId");
        } else if (!jsonObject.isNull("remoteBindId")) {
            bindId = jsonObject.getString("remoteBindId");
        }
        int errorCode = jsonObject.getInt("errorCode");
        BindFail bindFail = new BindFail();
        bindFail.setItemId(itemId);
        bindFail.setBindId(bindId);
        bindFail.setResult(errorCode);
        return bindFail;
    }

    /**
     * Parses standard IR device rows, stopping at the first row that fails.
     */
    private static List<StandardIrDevice> parseStandardIrDevices(String defaultUid,
                                                                 JSONArray jsonArray) {
        List<StandardIrDevice> list = new ArrayList<StandardIrDevice>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                StandardIrDevice deviceIr = parseStandardIrDevice(defaultUid, jsonArray.getJSONObject(i));
                list.add(deviceIr);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * company and model are required here, while parseDevice treats them as optional.
     */
    public static StandardIrDevice parseStandardIrDevice(String defaultUid, JSONObject jsonObject)
            throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String irDeviceId = jsonObject.getString("irDeviceId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String company = jsonObject.getString("company");
        String model = jsonObject.getString("model");
        StandardIrDevice standardIrDevice = new StandardIrDevice();
        standardIrDevice.setIrDeviceId(irDeviceId);
        standardIrDevice.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        standardIrDevice.setDelFlag(delFlag);
        standardIrDevice.setCompany(company);
        standardIrDevice.setUid(uid);
        standardIrDevice.setModel(model);
        return standardIrDevice;
    }

    /**
     * Parses standard IR code rows, stopping at the first row that fails.
     */
    private static List<StandardIr> parseStandardIrs(String defaultUid, JSONArray jsonArray) {
        List<StandardIr> list = new ArrayList<StandardIr>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                StandardIr ir = parseStandardIr(defaultUid, jsonArray.getJSONObject(i));
                list.add(ir);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * The "ir" string is converted to a byte array by StringUtil.hexStringToBytes before it is
     * stored. "order" is kept as a string.
     */
    public static StandardIr parseStandardIr(String defaultUid, JSONObject jsonObject)
            throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String standardIrId = jsonObject.getString("standardIrId");
        String irDeviceId = jsonObject.getString("irDeviceId");
        String irString = jsonObject.getString("ir");
        byte[] ir = StringUtil.hexStringToBytes(irString);
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");
        StandardIr standardIr = new StandardIr();
        standardIr.setStandardIrId(standardIrId);
        standardIr.setIrDeviceId(irDeviceId);
        standardIr.setIr(ir);
        standardIr.setUid(uid);
        standardIr.setOrder(order);
        standardIr.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        standardIr.setDelFlag(delFlag);
        return standardIr;
    }

    /**
     * Parses per-device IR code rows, stopping at the first row that fails.
     */
    private static List<DeviceIr> parseDeviceIrs(String defaultUid, JSONArray jsonArray) {
        List<DeviceIr> list = new ArrayList<DeviceIr>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceIr deviceIr = parseDeviceIr(defaultUid, jsonArray.getJSONObject(i));
                list.add(deviceIr);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * length is stored as the row gives it, alongside the converted ir bytes. keyName is optional
     * and becomes null, while deviceAddress is required.
     */
    public static DeviceIr parseDeviceIr(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String deviceIrId = jsonObject.getString("deviceIrId");
        String deviceId = jsonObject.getString("deviceId");
        int length = jsonObject.getInt("length");
        String irString = jsonObject.getString("ir");
        byte[] ir = StringUtil.hexStringToBytes(irString);
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String command = jsonObject.getString("order");
        String keyName = jsonObject.isNull("keyName") ? null : jsonObject.getString("keyName");
        String deviceAddress = jsonObject.getString("deviceAddress");
        DeviceIr deviceIr = new DeviceIr();
        deviceIr.setDeviceIrId(deviceIrId);
        deviceIr.setDeviceId(deviceId);
        deviceIr.setLength(length);
        deviceIr.setIr(ir);
        deviceIr.setUid(uid);
        deviceIr.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        deviceIr.setDelFlag(delFlag);
        deviceIr.setCommand(command);
        deviceIr.setKeyName(keyName);
        deviceIr.setDeviceAddress(deviceAddress);
        return deviceIr;
    }

    /**
     * 解析定时器设置返回的定时器表
     */
    public static List<Timing> parseTimings(String defaultUid, JSONArray jsonArray) {
        // Stops at the first row that parseTiming cannot read, returning the timings parsed so
        // far.
        List<Timing> list = new ArrayList<Timing>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Timing timing = parseTiming(defaultUid, jsonArray.getJSONObject(i));
                list.add(timing);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * 解析定时器设置返回的定时器表，解析一条记录
     */
    public static Timing parseTiming(String defaultUid, JSONObject jsonObject) throws JSONException {
        // uid falls back to defaultUid when the row has none.
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String timingId = jsonObject.getString("timingId");
        String deviceId = jsonObject.getString("deviceId");
        String timingUid = jsonObject.isNull("uid") ? uid : jsonObject.getString("uid");
        // timingGroupId and name default to "". showIndex and the later numeric keys default to 0,
        // and order, pluseData and resourceId default to null. value2, value3, isPause, hour,
        // minute, second, week and delFlag are required.
        String timingGroupId = jsonObject.isNull("timingGroupId") ? "" : jsonObject.getString("timingGroupId");
        int showIndex = jsonObject.isNull("showIndex") ? 0 : jsonObject.getInt("showIndex");
        // Same value1 fallback chain as the scene and remote binds.
        int value1;
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        } else {
            value1 = 0;
        }
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.isNull("value4") ? 0 : jsonObject.getInt("value4");
        int isPause = jsonObject.getInt("isPause");
        int hour = jsonObject.getInt("hour");
        int minute = jsonObject.getInt("minute");
        int second = jsonObject.getInt("second");
        int week = jsonObject.getInt("week");

        int delFlag = jsonObject.getInt("delFlag");
        String command = jsonObject.isNull("order") ? null : jsonObject.getString("order");
        String name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");

        int freq = jsonObject.isNull("freq") ? 0 : jsonObject.getInt("freq");
        int pluseNum = jsonObject.isNull("pluseNum") ? 0 : jsonObject.getInt("pluseNum");
        String pluseData = jsonObject.isNull("pluseData") ? null : jsonObject.getString("pluseData");
        int timingType = jsonObject.isNull("timingType") ? 0 : jsonObject.getInt("timingType");

        String resourceId = jsonObject.isNull("resourceId") ? null : jsonObject.getString("resourceId");
        int typeId = jsonObject.isNull("typeId") ? 0 : jsonObject.getInt("typeId");
        int isHD = jsonObject.isNull("isHD") ? 0 : jsonObject.getInt("isHD");

        Timing timing = new Timing();
        timing.setTimingId(timingId);
        timing.setDeviceId(deviceId);
        timing.setTimingGroupId(timingGroupId);
        timing.setShowIndex(showIndex);
        timing.setValue1(value1);
        timing.setValue2(value2);
        timing.setValue3(value3);
        timing.setValue4(value4);
        timing.setUid(timingUid);
        timing.setIsPause(isPause);
        timing.setHour(hour);
        timing.setMinute(minute);
        timing.setSecond(second);
        timing.setWeek(week);
        long updateTime = getUpdateTimeSec(jsonObject);
        timing.setUpdateTime(updateTime);
        timing.setDelFlag(delFlag);
        timing.setCommand(command);
        timing.setName(name);
        timing.setFreq(freq);
        timing.setPluseNum(pluseNum);
        timing.setPluseData(pluseData);
        timing.setTimingType(timingType);
        timing.setResourceId(resourceId);
        timing.setTypeId(typeId);
        timing.setIsHD(isHD);
        return timing;
    }

    /**
     * time and startTime are stored exactly as the row gives them. The start-plus-minutes
     * conversion in parseInfoPush is not applied here. name defaults to null, and freq and
     * pluseNum default to 0.
     */
    public static Countdown parseCountdown(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String countdownId = jsonObject.getString("countdownId");
        String deviceId = jsonObject.getString("deviceId");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int isPause = jsonObject.getInt("isPause");
        int time = jsonObject.getInt("time");
        int startTime = jsonObject.getInt("startTime");
        int delFlag = jsonObject.getInt("delFlag");
        String command = jsonObject.getString("order");
        String name = jsonObject.isNull("name") ? null : jsonObject.getString("name");
        int freq = jsonObject.isNull("freq") ? 0 : jsonObject.getInt("freq");
        int pluseNum = jsonObject.isNull("pluseNum") ? 0 : jsonObject.getInt("pluseNum");
        String pluseData = jsonObject.isNull("pluseData") ? null : jsonObject.getString("pluseData");
        Countdown countdown = new Countdown();
        countdown.setCountdownId(countdownId);
        countdown.setDeviceId(deviceId);
        countdown.setValue1(value1);
        countdown.setValue2(value2);
        countdown.setValue3(value3);
        countdown.setValue4(value4);
        countdown.setUid(uid);
        countdown.setIsPause(isPause);
        countdown.setTime(time);
        countdown.setStartTime(startTime);
        long updateTime = getUpdateTimeSec(jsonObject);
        countdown.setUpdateTime(updateTime);
        countdown.setDelFlag(delFlag);
        countdown.setCommand(command);
        countdown.setName(name);
        countdown.setFreq(freq);
        countdown.setPluseNum(pluseNum);
        countdown.setPluseData(pluseData);
        return countdown;
    }

    /**
     * Parses countdown rows, stopping at the first row that fails.
     */
    private static List<Countdown> parseCountdowns(String defaultUid, JSONArray jsonArray) {
        List<Countdown> list = new ArrayList<Countdown>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Countdown countdown = parseCountdown(defaultUid, jsonArray.getJSONObject(i));
                list.add(countdown);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Parses camera rows, stopping at the first row that fails.
     */
    private static List<CameraInfo> parseCameraInfos(String defaultUid, JSONArray jsonArray) {
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                CameraInfo cameraInfo = parseCameraInfo(defaultUid, jsonArray.getJSONObject(i));
                list.add(cameraInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * uid falls back to defaultUid when absent.
     */
    public static CameraInfo parseCameraInfo(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String cameraInfoId = jsonObject.getString("cameraInfoId");
        String deviceId = jsonObject.getString("deviceId");
        int port = jsonObject.getInt("port");
        int type = jsonObject.getInt("type");
        int delFlag = jsonObject.getInt("delFlag");
        String url = jsonObject.getString("url");
        // cameraUid reads the same "uid" key with getString and no fallback. A row without uid
        // therefore throws here instead of using the default, and when uid is present both fields
        // hold the same value.
        String cameraUid = jsonObject.getString("uid");
        String user = jsonObject.getString("user");
        String password = jsonObject.getString("password");
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setCameraInfoId(cameraInfoId);
        cameraInfo.setUid(uid);
        cameraInfo.setDeviceId(deviceId);
        cameraInfo.setPort(port);
        cameraInfo.setType(type);
        long updateTime = getUpdateTimeSec(jsonObject);
        cameraInfo.setUpdateTime(updateTime);
        cameraInfo.setDelFlag(delFlag);
        cameraInfo.setUrl(url);
        cameraInfo.setCameraUid(cameraUid);
        cameraInfo.setUser(user);
        cameraInfo.setPassword(password);
        return cameraInfo;
    }

    /**
     * Parses linkage rows, stopping at the first row that fails.
     */
    private static List<Linkage> parseLinkages(String defaultUid, JSONArray jsonArray) {
        List<Linkage> list = new ArrayList<Linkage>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Linkage linkage = parseLinkage(defaultUid, jsonArray.getJSONObject(i));
                list.add(linkage);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * linkageName, isPause, createTime and delFlag are required. updateTime is optional through
     * getUpdateTimeSec.
     */
    public static Linkage parseLinkage(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String linkageId = jsonObject.getString("linkageId");
        String linkageName = jsonObject.getString("linkageName");
        int isPause = jsonObject.getInt("isPause");
        String createTime = jsonObject.getString("createTime");
        int delFlag = jsonObject.getInt("delFlag");

        Linkage linkage = new Linkage();
        linkage.setUid(uid);
        linkage.setLinkageId(linkageId);
        linkage.setLinkageName(linkageName);
        linkage.setIsPause(isPause);
        linkage.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        long updateTime = getUpdateTimeSec(jsonObject);
        linkage.setUpdateTime(updateTime);
        linkage.setDelFlag(delFlag);
        // sequence is set to -1 for every parsed linkage and is not read from the row.
        linkage.setSequence(-1);
        return linkage;
    }

    /**
     * uid starts as the default and is replaced when the row carries one.
     */
    public static LinkageCondition parseLinkageCondition(String defualtUid, JSONObject jsonObject)
            throws JSONException {
        String uid = defualtUid;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        String linkageConditionId = jsonObject.getString("linkageConditionId");
        String linkageId = jsonObject.getString("linkageId");
        int linkageType = jsonObject.getInt("linkageType");
        int condition = jsonObject.getInt("condition");
        String deviceId = jsonObject.getString("deviceId");
        int statusType = jsonObject.getInt("statusType");
        int value = jsonObject.getInt("value");
        String updateTime = jsonObject.getString("updateTime");
        String createTime = "";
        if (!jsonObject.isNull("createTime")) {
            createTime = jsonObject.getString("createTime");
        }
        int delFlag = 0;
        if (!jsonObject.isNull("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        // keyNo defaults to 1, not 0, and keyAction defaults to 0. authorizedId defaults to "" and
        // delFlag to 0 when absent.
        int keyNo = jsonObject.isNull("keyNo") ? 1 : jsonObject.getInt("keyNo");
        int keyAction = jsonObject.isNull("keyAction") ? 0 : jsonObject.getInt("keyAction");
        String authorizedId = jsonObject.isNull("authorizedId") ? "" : jsonObject.getString("authorizedId");
        uid = jsonObject.isNull("uid") ? uid : jsonObject.getString("uid");

        LinkageCondition linkageCondition = new LinkageCondition();
        linkageCondition.setUid(uid);
        linkageCondition.setLinkageConditionId(linkageConditionId);
        linkageCondition.setLinkageId(linkageId);
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setKeyNo(keyNo);
        linkageCondition.setKeyAction(keyAction);
        linkageCondition.setAuthorizedId(authorizedId);
        long updateTimeStamp = getUpdateTimeSec(jsonObject);
        linkageCondition.setUpdateTime(updateTimeStamp);
        // createTime is converted only when the key exists; otherwise it is set to 0.
        if (jsonObject.has("createTime")) {
            linkageCondition.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        } else {
            linkageCondition.setCreateTime(0);
        }
        linkageCondition.setDelFlag(delFlag);
        return linkageCondition;
    }

    /**
     * createTime, delFlag and outputType are tested with has() rather than isNull(). Each gets a
     * default ("", 0, 0) when its key is absent.
     */
    public static LinkageOutput parseLinkageOutput(String defaultUid, JSONObject jsonObject)
            throws JSONException {
        String uid = defaultUid;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        String linkageOutputId = jsonObject.getString("linkageOutputId");
        String linkageId = jsonObject.getString("linkageId");
        String deviceId = jsonObject.getString("deviceId");
        String command = jsonObject.getString("order");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int delayTime = jsonObject.getInt("delayTime");
        String updateTime = jsonObject.getString("updateTime");
        String createTime = "";
        if (jsonObject.has("createTime")) {
            createTime = jsonObject.getString("createTime");
        }
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        int outputType = 0;
        if (jsonObject.has("outputType")) {
            outputType = jsonObject.getInt("outputType");
        }
        LinkageOutput output = new LinkageOutput();

        output.setUid(uid);
        output.setLinkageOutputId(linkageOutputId);
        output.setLinkageId(linkageId);
        output.setDeviceId(deviceId);
        output.setCommand(command);
        output.setValue1(value1);
        output.setValue2(value2);
        output.setValue3(value3);
        output.setValue4(value4);
        output.setDelayTime(delayTime);
        long updateTimestamp = getUpdateTimeSec(jsonObject);
        output.setUpdateTime(updateTimestamp);
        output.setOutputType(outputType);
        if (jsonObject.has("createTime")) {
            output.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        } else {
            output.setCreateTime(0);
        }

        // freq, pluseNum, pluseData and actionName (stored as the name) are set only when present.
        // Otherwise the object keeps whatever defaults LinkageOutput itself starts with.
        if (!jsonObject.isNull("freq")) {
            output.setFreq(jsonObject.getInt("freq"));
        }

        if (!jsonObject.isNull("pluseNum")) {
            output.setPluseNum(jsonObject.getInt("pluseNum"));
        }

        if (!jsonObject.isNull("pluseData")) {
            output.setPluseData(jsonObject.getString("pluseData"));
        }

        if (!jsonObject.isNull("actionName")) {
            output.setName(jsonObject.getString("actionName"));
        }
        output.setDelFlag(delFlag);

        return output;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed condition.
     */
    public static List<LinkageCondition> parseLinkageConditionList(String defualtUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<LinkageCondition> list = new ArrayList<LinkageCondition>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                LinkageCondition linkageCondition = parseLinkageCondition(defualtUid,
                        jsonArray.getJSONObject(i));
                list.add(linkageCondition);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Keeps only each row's linkageConditionId. defualtUid is not read.
     */
    public static List<String> parseLinkageConditionDeleteList(String defualtUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String linkageConditionId = obj.getString("linkageConditionId");
                list.add(linkageConditionId);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Keeps only each row's linkageOutputId. It returns null for empty input and a partial list on
     * the first failure.
     */
    public static List<String> parseLinkageOutputDeleteList(String defualtUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String linkageOutputId = obj.getString("linkageOutputId");
                list.add(linkageOutputId);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Output counterpart of parseLinkageConditionList, with the same null-on-empty rule.
     */
    public static List<LinkageOutput> parseLinkageOutputList(String defualtUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<LinkageOutput> list = new ArrayList<LinkageOutput>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                LinkageOutput linkage = parseLinkageOutput(defualtUid, jsonArray.getJSONObject(i));
                list.add(linkage);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Each row triggers a HostManager lookup inside parseGateway.
     */
    private static List<Gateway> parseGateways(String defaultUid, JSONArray jsonArray) {
        List<Gateway> list = new ArrayList<Gateway>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Gateway gateway = parseGateway(defaultUid, jsonArray.getJSONObject(i));
                list.add(gateway);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Most network fields are required. Only coordinatorVersion, systemVersion, timeZone,
     * createTime, uploadUser and activatedState have defaults.
     */
    public static Gateway parseGateway(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String gatewayId = jsonObject.getString("gatewayId");
        int versionID = jsonObject.getInt("versionID");
        int staticServerPort = jsonObject.getInt("staticServerPort");
        int domainServerPort = jsonObject.getInt("domainServerPort");
        int dhcpMode = jsonObject.getInt("dhcpMode");
        int dst = jsonObject.getInt("dst");
        int channel = jsonObject.getInt("channel");
        int panID = jsonObject.getInt("panID");
        // externalPanID is read as a long, while the other numeric network fields are ints.
        long externalPanID = jsonObject.getLong("externalPanID");
        int masterSlaveFlag = jsonObject.getInt("masterSlaveFlag");
        int delFlag = jsonObject.getInt("delFlag");
        String hardwareVersion = jsonObject.getString("hardwareVersion");
        String softwareVersion = jsonObject.getString("softwareVersion");
        // Missing version strings become "" so later string handling does not see null.
        String coordinatorVersion = jsonObject.isNull("coordinatorVersion") ? "" : jsonObject.getString("coordinatorVersion");
        String systemVersion = jsonObject.isNull("systemVersion") ? "" : jsonObject.getString("systemVersion");
        String staticServerIP = jsonObject.getString("staticServerIP");
        String domainName = jsonObject.getString("domainName");
        // 优先使用本地缓存的网关地址
        String localStaticIP = HostManager.getGatewayHost(null, uid);
        // The row's localStaticIP is read only when the cache returns null or empty. A row lacking
        // that key therefore still parses if a host is cached for this uid. HostManager is called
        // with null as its first argument.
        if (TextUtils.isEmpty(localStaticIP)) {
            localStaticIP = jsonObject.getString("localStaticIP");
        }
        String localGateway = jsonObject.getString("localGateway");
        String model = jsonObject.getString("model");
        String homeName = jsonObject.getString("homeName");
        String password = jsonObject.getString("password");
        String timeZone = jsonObject.isNull("timeZone") ? "" : jsonObject.getString("timeZone");
        long createTime = jsonObject.isNull("createTime") ? 0 : DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        String uploadUser = jsonObject.isNull("uploadUser") ? "" : jsonObject.getString("uploadUser");
        // activatedState defaults to -1 and createTime to 0. localNetMask and securityKey are
        // required.
        int activatedState = jsonObject.isNull("activatedState") ? -1: jsonObject.getInt("activatedState");
        String localNetMask = jsonObject.getString("localNetMask");
        String keePwdSecurityKey = jsonObject.getString("securityKey");

        Gateway gateway = new Gateway();
        gateway.setActivatedState(activatedState);
        gateway.setUploadUser(uploadUser);
        gateway.setCreateTime(createTime);
        gateway.setUid(uid);
        gateway.setGatewayId(gatewayId);
        gateway.setVersion_ID(versionID);
        gateway.setStatic_ServerPort(staticServerPort);
        gateway.setDomain_ServerPort(domainServerPort);
        gateway.setDHCP_mode(dhcpMode);
        gateway.setDST(dst);
        gateway.setChannel(channel);
        gateway.setPan_ID(panID);
        gateway.setExternal_Pan_ID(externalPanID);
        gateway.setMasterSlaveFlag(masterSlaveFlag);
        long updateTime = getUpdateTimeSec(jsonObject);
        gateway.setUpdateTime(updateTime);
        gateway.setDelFlag(delFlag);
        gateway.setHardwareVersion(hardwareVersion);
        gateway.setSoftwareVersion(softwareVersion);
        gateway.setCoordinatorVersion(coordinatorVersion);
        gateway.setSystemVersion(systemVersion);
        gateway.setStatic_ServerIP(staticServerIP);
        gateway.setDomainName(domainName);
        gateway.setLocalStaticIP(localStaticIP);
        gateway.setLocalGateway(localGateway);
        gateway.setModel(model);
        gateway.setHomeName(homeName);
        gateway.setPassword(password);
        gateway.setTimeZone(timeZone);
        gateway.setLocalNetMask(localNetMask);
        gateway.setSecurityKey(keePwdSecurityKey);
        return gateway;
    }

    /**
     * Same stop-at-first-failure loop, passing the context through for the UserCache lookup.
     */
    private static List<UserGatewayBind> parseUserGatewayBinds(Context context, String defaultUid, JSONArray jsonArray) {
        List<UserGatewayBind> list = new ArrayList<UserGatewayBind>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                UserGatewayBind bind = parseUserGatewayBind(context, defaultUid, jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * bindId, userId, uid, userType and delFlag are required.
     */
    public static UserGatewayBind parseUserGatewayBind(Context context, String defaultUid, JSONObject jsonObject)
            throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        // familyId is the current user id from UserCache, as in parseAccount, and is not a field
        // of the row.
        String familyId = UserCache.getCurrentUserId(context);
        String bindId = jsonObject.getString("bindId");
        String userId = jsonObject.getString("userId");
        uid = jsonObject.getString("uid");
        int userType = jsonObject.getInt("userType");
        int delFlag = jsonObject.getInt("delFlag");
        UserGatewayBind userGatewayBind = new UserGatewayBind();
        userGatewayBind.setBindId(bindId);
        userGatewayBind.setUserId(userId);
        userGatewayBind.setUid(uid);
        userGatewayBind.setUserType(userType);
        userGatewayBind.setFamilyId(familyId);
        long updateTime = getUpdateTimeSec(jsonObject);
        userGatewayBind.setUpdateTime(updateTime);
        userGatewayBind.setDelFlag(delFlag);
        return userGatewayBind;
    }

    /**
     * Reads userId as an int, unlike the string userId elsewhere in this class. It returns null
     * for empty input.
     */
    public static List<Integer> parseDeleteList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                int key = object.getInt("userId");
                list.add(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Parses each row as a full Gateway and keeps only its uid. Every row must therefore carry all
     * the keys parseGateway requires, and the first row missing one ends the list there.
     */
    public static List<String> parseGatewayDeleteList(String defaultUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        // This also runs the HostManager lookup for each row, even though only the uid is kept.
        List<Gateway> gatewayList = parseGateways(defaultUid, jsonArray);
        if (gatewayList != null && !gatewayList.isEmpty()) {
            int size = gatewayList.size();
            for (int i = 0; i < size; i++) {
                Gateway gateway = gatewayList.get(i);
                String uid = gateway.getUid();
                list.add(uid);
            }
        }
        return list;
    }

    /**
     * Parses message rows, stopping at the first row that fails.
     */
    public static List<Message> parseMessages(JSONArray jsonArray) {
        List<Message> list = new ArrayList<Message>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Message bind = parseMessage(jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * All content fields, including value1 to value4, are required. createTime becomes 0 when null
     * or absent.
     */
    public static Message parseMessage(JSONObject jsonObject) throws JSONException {
        String messageId = jsonObject.getString("messageId");
        String userId = jsonObject.getString("userId");
        String deviceId = jsonObject.getString("deviceId");
        String text = jsonObject.getString("text");
        int readType = jsonObject.getInt("readType");
        int time = jsonObject.getInt("time");
        int deviceType = jsonObject.getInt("deviceType");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        // delFlag is tested with has(), so only a missing key gives 0.
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }
        long updateTime = getUpdateTimeSec(jsonObject);
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        Message message = new Message();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        message.setCreateTime(createTime);
        message.setUpdateTime(updateTime);
        message.setDelFlag(delFlag);
        return message;
    }
    /**
     * Parses common message rows, stopping at the first row that fails.
     */
    public static List<MessageCommon> parseMessageCommons(JSONArray jsonArray) {
        List<MessageCommon> list = new ArrayList<MessageCommon>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                MessageCommon bind = parseMessageCommon(jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * The id comes from messageCommonId but is stored through setMessageId. params, sequence and
     * isPush are required.
     */
    public static MessageCommon parseMessageCommon(JSONObject jsonObject) throws JSONException {
        String messageId = jsonObject.getString("messageCommonId");
        String userId = jsonObject.getString("userId");
        String deviceId = jsonObject.getString("deviceId");
        String text = jsonObject.getString("text");
        String params = jsonObject.getString("params");
        int readType = jsonObject.getInt("readType");
        int time = jsonObject.getInt("time");
        int deviceType = jsonObject.getInt("deviceType");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int sequence = jsonObject.getInt("sequence");
        int isPush = jsonObject.getInt("isPush");
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }
        long updateTime = getUpdateTimeSec(jsonObject);
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        MessageCommon message = new MessageCommon();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setParams(params);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        message.setSequence(sequence);
        message.setIsPush(isPush);
        message.setCreateTime(createTime);
        message.setUpdateTime(updateTime);
        message.setDelFlag(delFlag);
        return message;
    }
    /**
     * Parses latest-message rows, stopping at the first row that fails.
     */
    public static List<Message> parseMessagesLast(JSONArray jsonArray) {
        List<Message> list = new ArrayList<Message>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Message bind = parseMessageLast(jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads the id from messageLastId. updateTime is required as a date string.
     */
    public static Message parseMessageLast(JSONObject jsonObject) throws JSONException {
        String messageId = jsonObject.getString("messageLastId");
        String userId = jsonObject.getString("userId");
        String deviceId = jsonObject.getString("deviceId");
        String text = jsonObject.getString("text");
        int readType = jsonObject.getInt("readType");
        int time = jsonObject.getInt("time");
        int deviceType = jsonObject.getInt("deviceType");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }
        // updateTime is converted directly with DateUtil rather than through getUpdateTimeSec, so
        // a row that carries only updateTimeSec fails.
        long updateTime = DateUtil.dateStrToMillisecond(jsonObject.getString("updateTime"));
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        Message message = new Message();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        message.setCreateTime(createTime);
        message.setUpdateTime(updateTime);
        message.setDelFlag(delFlag);
        return message;
    }
    /**
     * Parses security message rows, stopping at the first row that fails.
     */
    public static List<MessageSecurity> parseUserMessage(JSONArray jsonArray){
        List<MessageSecurity> list = new ArrayList<MessageSecurity>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                MessageSecurity bind = parsesUserMessage(jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads the id from messageSecurityId. Like parseMessageLast, it requires updateTime as a date
     * string.
     */
    public static MessageSecurity parsesUserMessage(JSONObject jsonObject) throws JSONException {
        String messageId = jsonObject.getString("messageSecurityId");
        String userId = jsonObject.getString("userId");
        String deviceId = jsonObject.getString("deviceId");
        String params = jsonObject.getString("params");
        String text = jsonObject.getString("text");
        int readType = jsonObject.getInt("readType");
        int time = jsonObject.getInt("time");
        int deviceType = jsonObject.getInt("deviceType");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int sequence = jsonObject.getInt("sequence");
        int isPush = jsonObject.getInt("isPush");
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }
        long updateTime = DateUtil.dateStrToMillisecond(jsonObject.getString("updateTime"));
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }
        MessageSecurity message = new MessageSecurity();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setParams(params);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        message.setSequence(sequence);
        message.setIsPush(isPush);
        message.setCreateTime(createTime);
        message.setUpdateTime(updateTime);
        message.setDelFlag(delFlag);
        return message;
    }

    /**
     * cmd, serial, messageId, infoType, action, pageId, url, text and data are required at the top
     * level.
     */
    public static InfoPushMsg parseInfoPush(Context context, JSONObject jsonObject) throws JSONException {
        String cmd = jsonObject.getString("cmd");
        long serial = jsonObject.getLong("serial");
        String messageId = jsonObject.getString("messageId");
        int infoType = jsonObject.getInt("infoType");
        int action = jsonObject.getInt("action");
        int pageId = jsonObject.getInt("pageId");
        String url = jsonObject.getString("url");
        String text = jsonObject.getString("text");

        // messageType defaults to -1 when absent.
        int messageType = jsonObject.isNull("messageType") ? -1 : jsonObject.getInt("messageType");

        // All eight typed holders are created up front and attached at the end whatever the
        // infoType. Consumers therefore always get non-null holders, but only the one matching
        // infoType is filled.
        InfoPushTimerInfo pushTimerInfo = new InfoPushTimerInfo();
        InfoPushPropertyReportInfo pushPropertyReportInfo = new InfoPushPropertyReportInfo();
        InfoPushTimerSetInfo pushTimerSetInfo = new InfoPushTimerSetInfo();
        InfoPushDeviceOnlineInfo pushDeviceOnlineInfo = new InfoPushDeviceOnlineInfo();
        InfoPushInviteFamilyInfo pushInviteFamilyInfo = new InfoPushInviteFamilyInfo();
        InfoPushInviteFamilyResponseInfo inviteFamilyResponseInfo = new InfoPushInviteFamilyResponseInfo();
        InfoPushSensorSetInfo pushSensorSetInfo = new InfoPushSensorSetInfo();
        InfoPushCountdownInfo pushCountdownInfo = new InfoPushCountdownInfo();

        InfoPushMsg infoPushMsg = new InfoPushMsg();
        // For a nested object, getString returns its JSON text, and a new JSONObject parses it
        // again. A data value that is not an object throws.
        String data = jsonObject.getString("data");
        JSONObject dataObject = new JSONObject(data);
        // The message-level deviceId is set whenever data carries one, independent of the branch
        // below.
        if (!dataObject.isNull("deviceId")) {
            infoPushMsg.setDeviceId(dataObject.getString("deviceId"));
        }
        // infoType 0 fills the timer holder. timingId, status, deviceId and time are required, and
        // order and value1 to value4 default to "" and 0. infoType values without a branch, such
        // as 2 or 9, fill no holder.
        if (infoType == 0) {
            String timingId = dataObject.getString("timingId");
            int status = dataObject.getInt("status");
            String deviceId = dataObject.getString("deviceId");
            int time = dataObject.getInt("time");
            String order = "";
            if (dataObject.has("order")) {
                order = dataObject.getString("order");
            }
            int value1 = 0;
            if (dataObject.has("value1")) {
                value1 = dataObject.getInt("value1");
            }
            int value2 = 0;
            if (dataObject.has("value2")) {
                value2 = dataObject.getInt("value2");
            }
            int value3 = 0;
            if (dataObject.has("value3")) {
                value3 = dataObject.getInt("value3");
            }
            int value4 = 0;
            if (dataObject.has("value4")) {
                value4 = dataObject.getInt("value4");
            }
            pushTimerInfo.setTimingId(timingId);
            pushTimerInfo.setStatus(status);
            pushTimerInfo.setDeviceId(deviceId);
            pushTimerInfo.setTime(time);
            pushTimerInfo.setOrder(order);
            pushTimerInfo.setValue1(value1);
            pushTimerInfo.setValue2(value2);
            pushTimerInfo.setValue3(value3);
            pushTimerInfo.setValue4(value4);
        } else if (infoType == 1 || infoType == 12 || infoType == 13) {
            String deviceId = dataObject.getString("deviceId");
            int time = dataObject.getInt("time");
            int deviceType = dataObject.getInt("deviceType");
            if (!dataObject.isNull("payload")) {
                String payload = dataObject.getString("payload");
                // When payload is present, it is mapped by Gson and written through
                // DoorLockRecordDao as a side effect of parsing.
                Gson gson = new Gson();
                PayloadData payloadData = gson.fromJson(payload, PayloadData.class);
                DoorLockRecordDao.getInstance().insertDoorLockRecord(payloadData);
                // Payload type 4 takes the device's currently available authorised unlock, if
                // there is one, sets its delFlag to 1 and writes it back through insertAuthUnlock.
                if (payloadData.getType() == 4){
                    AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAvailableAuth(payloadData.getDeviceId());
                    if (authUnlockData != null){
                        authUnlockData.setDelFlag(1);
                        AuthUnlockDao.getInstance().insertAuthUnlock(authUnlockData);
                    }
                }else if (payloadData.getType() == 12){
                    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                    soundPool.load(ViHomeApplication.context, R.raw.lock, 1); //load 2nd param = resource id
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            soundPool.play(1, 1, 1, 0, 0, 1);
                        }
                    });
                }
                pushPropertyReportInfo.setPayloadData(payloadData);
            }
            pushPropertyReportInfo.setDeviceId(deviceId);
            pushPropertyReportInfo.setTime(time);
            pushPropertyReportInfo.setDeviceType(deviceType);
        } else if (infoType == 3) {
            String timingId = dataObject.getString("timingId");
            int status = dataObject.getInt("status");
            pushTimerInfo.setTimingId(timingId);
            pushTimerInfo.setStatus(status);
        } else if (infoType == 4) {
            String deviceId = dataObject.getString("deviceId");
            int status = dataObject.getInt("status");
            pushTimerSetInfo.setDeviceId(deviceId);
            pushTimerSetInfo.setStatus(status);
        } else if (infoType == 5) {
            String deviceId = dataObject.getString("deviceId");
            int online = dataObject.getInt("online");
            pushDeviceOnlineInfo.setDeviceId(deviceId);
            pushDeviceOnlineInfo.setOnline(online);
        } else if (infoType == 6) {
            String inviteId = dataObject.getString("inviteId");
            pushInviteFamilyInfo.setInviteId(inviteId);
        } else if (infoType == 7) {
            int dealType = dataObject.getInt("dealType");
            int inviteType = dataObject.getInt("inviteType");
            String userToken = dataObject.getString("userToken");
            String uid = dataObject.getString("uid");
            inviteFamilyResponseInfo.setDealType(dealType);
            inviteFamilyResponseInfo.setInviteType(inviteType);
            inviteFamilyResponseInfo.setUserToken(userToken);
            inviteFamilyResponseInfo.setUid(uid);
        } else if (infoType == 8) {
            String deviceId = dataObject.getString("deviceId");
            int status = dataObject.getInt("status");
            String startTime = dataObject.getString("startTime");
            String endTime = dataObject.getString("endTime");
            int week = dataObject.getInt("week");
            pushSensorSetInfo.setDeviceId(deviceId);
            pushSensorSetInfo.setStatus(status);
            pushSensorSetInfo.setStartTime(startTime);
            pushSensorSetInfo.setEndTime(endTime);
            pushSensorSetInfo.setWeek(week);
        } else if (infoType == 11) {
            String countDownId = dataObject.getString("countdownId");
            String deviceId = dataObject.getString("deviceId");
            int startTime = dataObject.getInt("startTime");
            int time = dataObject.getInt("time");
            int status = dataObject.getInt("status");
            pushCountdownInfo.setCountdownId(countDownId);
            pushCountdownInfo.setStatus(status);
            pushCountdownInfo.setStartTime(startTime);
            // time以分钟为单位，换算成结束时间（秒）
            pushCountdownInfo.setTime(startTime + time * 60);
            pushCountdownInfo.setDeviceId(deviceId);
        } else if (infoType == 10) {
            String countDownId = dataObject.getString("countdownId");
            int startTime = dataObject.getInt("startTime");
            int time = dataObject.getInt("time");
            int status = dataObject.getInt("status");
            pushCountdownInfo.setCountdownId(countDownId);
            pushCountdownInfo.setStatus(status);
            pushCountdownInfo.setStartTime(startTime);
            // Same end-time computation as type 11: startTime 1000 with time 5 gives 1000 + 5 * 60
            // = 1300.
            pushCountdownInfo.setTime(startTime + time * 60);
        }
        else if (infoType == 14 || infoType == 15){
            String uid = null;
            if (!dataObject.isNull("uid")){
                uid = dataObject.getString("uid");
            }
            String deviceId = dataObject.getString("deviceId");
            // The current time in whole seconds is the fallback for a missing "time". For example,
            // 5,000,123 ms gives 5000.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            int time = !dataObject.isNull("time") ? dataObject.getInt("time"):currentTime;
            CommonInfoPushMsg commonInfoPushMsg = new CommonInfoPushMsg();
            commonInfoPushMsg.setUid(uid);
            commonInfoPushMsg.setDeviceId(deviceId);
            commonInfoPushMsg.setTime(time);
            infoPushMsg.setCommonInfoPushMsg(commonInfoPushMsg);
        }
        else if (infoType == 16) {
            String uid = dataObject.getString("uid");
            int upgradeStatus = dataObject.getInt("upgradeStatus");
            int timestemp = dataObject.getInt("timestamp");
            InfoPushHubUpdateMsg infoPushHubUpdateMsg = new InfoPushHubUpdateMsg();
            infoPushHubUpdateMsg.setUid(uid);
            infoPushHubUpdateMsg.setUpgradeStatus(upgradeStatus);
            infoPushHubUpdateMsg.setTimestamp(timestemp);
            infoPushHubUpdateMsg.setTime(timestemp);
            infoPushMsg.setInfoPushHubUpdateMsg(infoPushHubUpdateMsg);
        } else if (infoType == 18 || infoType == 19){
            InfoPushProgram infoPushProgram=new InfoPushProgram();
            String uid = dataObject.getString("uid");
            String deviceId=dataObject.getString("deviceId");
            long time=dataObject.getLong("time");
            infoPushProgram.setUid(uid);
            infoPushProgram.setDeviceId(deviceId);
            infoPushProgram.setTime(time);
            infoPushMsg.setInfoPushProgram(infoPushProgram);
        }
        // These common fields are set for every infoType, including types that match no branch.
        infoPushMsg.setCmd(cmd);
        infoPushMsg.setSerial(serial);
        // userId is the current user from UserCache, not from the push, and unRead starts at 0.
        infoPushMsg.setUserId(UserCache.getCurrentUserId(context));
        infoPushMsg.setMessageId(messageId);
        infoPushMsg.setText(text);
        infoPushMsg.setInfoType(infoType);
        infoPushMsg.setAction(action);
        infoPushMsg.setPageId(pageId);
        infoPushMsg.setUrl(url);
        infoPushMsg.setUnRead(0);
        infoPushMsg.setMessageType(messageType);
        infoPushMsg.setPushTimerInfo(pushTimerInfo);
        infoPushMsg.setPushPropertyReportInfo(pushPropertyReportInfo);
        infoPushMsg.setPushTimerSetInfo(pushTimerSetInfo);
        infoPushMsg.setPushDeviceOnlineInfo(pushDeviceOnlineInfo);
        infoPushMsg.setPushInviteFamilyInfo(pushInviteFamilyInfo);
        infoPushMsg.setInfoPushInviteFamilyResponseInfo(inviteFamilyResponseInfo);
        infoPushMsg.setPushSensorSetInfo(pushSensorSetInfo);
        infoPushMsg.setPushCountdownInfo(pushCountdownInfo);
        return infoPushMsg;
    }

    /**
     * Parses message push rows, stopping at the first row that fails.
     */
    private static List<MessagePush> parseMessagePushs(JSONArray jsonArray){
        List<MessagePush> list = new ArrayList<MessagePush>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                MessagePush bind = parseMessagePush(jsonArray.getJSONObject(i));
                list.add(bind);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * pushId, userId, type, isPush, createTime and delFlag are required. uid and taskId default to
     * "", and authorizedId defaults to -1.
     */
    public static MessagePush parseMessagePush(JSONObject jsonObject) throws JSONException{
        String pushId = jsonObject.getString("pushId");
        String userId = jsonObject.getString("userId");
        int type = jsonObject.getInt("type");
        String uid = jsonObject.isNull("uid")?"":jsonObject.getString("uid");
        String taskId = jsonObject.isNull("taskId")?"":jsonObject.getString("taskId");
        int authorizedId = jsonObject.isNull("authorizedId")?-1:jsonObject.getInt("authorizedId");
        int isPush =jsonObject.getInt("isPush");
        // Missing startTime or endTime default to "00:00:00".
        String startTime = jsonObject.isNull("startTime")?"00:00:00":jsonObject.getString("startTime");
        String endTime = jsonObject.isNull("endTime")?"00:00:00":jsonObject.getString("endTime");
        // week defaults to 255 when type is 3 and to 0 otherwise, and a week key in the row
        // overrides either default. For example, type 3 without week gives 255, and type 1 with
        // week 31 gives 31.
        int week = type==3 ? 255:0;
        int weekTemp = jsonObject.isNull("week")?week:jsonObject.getInt("week");
        String createTime = jsonObject.getString("createTime");
        int delFlag = jsonObject.getInt("delFlag");

        MessagePush messagePush = new MessagePush();
        messagePush.setPushId(pushId);
        messagePush.setUserId(userId);
        messagePush.setType(type);
        messagePush.setUid(uid);
        messagePush.setTaskId(taskId);
        messagePush.setAuthorizedId(authorizedId);
        messagePush.setIsPush(isPush);
        messagePush.setStartTime(startTime);
        messagePush.setEndTime(endTime);
        messagePush.setWeek(weekTemp);
        messagePush.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        messagePush.setUpdateTime(getUpdateTimeSec(jsonObject));
        messagePush.setDelFlag(delFlag);
        return messagePush;
    }

    /**
     * Returns null for empty input. Every greeting gets the same greetingVersion passed in.
     */
    public static List<Greeting> parseGreetingList(int greetingVersion, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<Greeting> list = new ArrayList<Greeting>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                Greeting greeting = parseGreeting(greetingVersion, jsonArray.getJSONObject(i));
                list.add(greeting);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * week, startTime, endTime and text are required. greetingVersion comes from the caller, not
     * the row.
     */
    public static Greeting parseGreeting(int greetingVersion, JSONObject jsonObject) throws JSONException {
        int week = jsonObject.getInt("week");
        String startTime = jsonObject.getString("startTime");
        String endTime = jsonObject.getString("endTime");
        String text = jsonObject.getString("text");
        Greeting greeting = new Greeting();

        greeting.setWeek(week);
        greeting.setStartTime(startTime);
        greeting.setEndTime(endTime);
        greeting.setText(text);
        greeting.setGreetingVersion(greetingVersion);
        return greeting;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed description.
     */
    public static List<DeviceDesc> parseDeviceDescList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<DeviceDesc> list = new ArrayList<DeviceDesc>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceDesc deviceDesc = parseDeviceDesc(jsonArray.getJSONObject(i));
                list.add(deviceDesc);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * wifiFlag defaults to -1. All other keys are required.
     */
    public static DeviceDesc parseDeviceDesc(JSONObject jsonObject) throws JSONException {
        String deviceDescId = jsonObject.getString("deviceDescId");
        String source = jsonObject.getString("source");
        String model = jsonObject.getString("model");
        String productModel = jsonObject.getString("productModel");
        String endpointSet = jsonObject.getString("endpointSet");
        String picUrl = jsonObject.getString("picUrl");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        int wifiFlag = jsonObject.isNull("wifiFlag")?-1:jsonObject.getInt("wifiFlag");

        DeviceDesc deviceDesc = new DeviceDesc();
        deviceDesc.setDeviceDescId(deviceDescId);
        deviceDesc.setSource(source);
        deviceDesc.setModel(model);
        deviceDesc.setProductModel(productModel);
        deviceDesc.setEndpointSet(endpointSet);
        deviceDesc.setPicUrl(picUrl);
        // createTime and updateTime are stored as the raw strings, with no DateUtil conversion.
        deviceDesc.setCreateTime(createTime);
        deviceDesc.setUpdateTime(updateTime);
        deviceDesc.setDelFlag(delFlag);
        deviceDesc.setWifiFlag(wifiFlag);
        return deviceDesc;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed row.
     */
    public static List<DeviceLanguage> parseDeviceLanguageList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<DeviceLanguage> list = new ArrayList<DeviceLanguage>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                DeviceLanguage deviceLanguage = parseDeviceLanguage(jsonArray.getJSONObject(i));
                list.add(deviceLanguage);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * All ten keys are required, and the timestamps stay strings as in parseDeviceDesc.
     */
    public static DeviceLanguage parseDeviceLanguage(JSONObject jsonObject) throws JSONException {
        String deviceLanguageId = jsonObject.getString("deviceLanguageId");
        String dataId = jsonObject.getString("dataId");
        String language = jsonObject.getString("language");
        String productName = jsonObject.getString("productName");
        String manufacturer = jsonObject.getString("manufacturer");
        String defaultName = jsonObject.getString("defaultName");
        String stepInfo = jsonObject.getString("stepInfo");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setDeviceLanguageId(deviceLanguageId);
        deviceLanguage.setDataId(dataId);
        deviceLanguage.setLanguage(language);
        deviceLanguage.setProductName(productName);
        deviceLanguage.setManufacturer(manufacturer);
        deviceLanguage.setDefaultName(defaultName);
        deviceLanguage.setStepInfo(stepInfo);
        deviceLanguage.setCreateTime(createTime);
        deviceLanguage.setUpdateTime(updateTime);
        deviceLanguage.setDelFlag(delFlag);
        return deviceLanguage;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed QR code row.
     */
    public static List<QRCode> parseQRCodeList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<QRCode> list = new ArrayList<QRCode>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                QRCode QRCode = parseQRCode(jsonArray.getJSONObject(i));
                list.add(QRCode);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * All keys except uid are required. updateTime is converted by DateUtil.
     */
    public static Group parseGroup(String defaultUid, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.isNull("uid") ? defaultUid : jsonObject.getString("uid");
        String groupId = jsonObject.getString("groupId");
        String groupName = jsonObject.getString("groupName");
        String roomId = jsonObject.getString("roomId");
        int groupNo = jsonObject.getInt("groupNo");
        int pic = jsonObject.getInt("pic");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        Group group = new Group();
        group.setUid(uid);
        group.setGroupId(groupId);
        group.setGroupName(groupName);
        group.setGroupNo(groupNo);
        group.setRoomId(roomId);
        group.setPic(pic);
        group.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        group.setDelFlag(delFlag);
        return group;
    }

    /**
     * Every key is required. createTime and updateTime stay strings.
     */
    public static QRCode parseQRCode(JSONObject jsonObject) throws JSONException {

        String qrCodeId = jsonObject.getString("qrCodeId");
        String qrCodeNo = jsonObject.getString("qrCodeNo");
        String type = jsonObject.getString("type");
        String picUrl = jsonObject.getString("picUrl");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");


        QRCode QRCode = new QRCode();
        QRCode.setQrCodeId(qrCodeId);
        QRCode.setQrCodeNo(qrCodeNo);
        QRCode.setType(type);
        QRCode.setPicUrl(picUrl);
        QRCode.setCreateTime(createTime);
        QRCode.setUpdateTime(updateTime);
        QRCode.setDelFlag(delFlag);
        return QRCode;
    }

    /**
     * Returns null for empty input and otherwise stops at the first malformed row.
     */
    public static List<Security> parseSecurityList(JSONArray jsonArray, String uid) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<com.zenlavex.homemate.bo.Security> list = new ArrayList<com.zenlavex.homemate.bo.Security>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                com.zenlavex.homemate.bo.Security security = parseSecurity(jsonArray.getJSONObject(i));
                // The uid argument is set on every row, since parseSecurity reads none from the
                // row.
                security.setUid(uid);
                list.add(security);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * The JSON key "name" is stored as securityName.
     */
    public static Security parseSecurity(JSONObject jsonObject) throws JSONException {
        String securityId = jsonObject.getString("securityId");
        String securityName = jsonObject.getString("name");
        int isArm = jsonObject.getInt("isArm");
        int type = jsonObject.getInt("type");
        int secType = jsonObject.getInt("secType");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        // isOccurred defaults to 0. Both timestamps are required date strings.
        int isOccurred = jsonObject.isNull("isOccurred") ? 0 : jsonObject.getInt("isOccurred");

        com.zenlavex.homemate.bo.Security security = new com.zenlavex.homemate.bo.Security();
        security.setSecurityId(securityId);
        security.setSecurityName(securityName);
        security.setIsArm(isArm);
        security.setType(type);
        security.setSecType(secType);
        security.setIsOccurred(isOccurred);
        security.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        security.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        security.setDelFlag(delFlag);
        return security;
    }

    /**
     * Returns null for empty input. defaultUid is not passed on.
     */
    public static List<TimingGroup> parseTimingGroupList(String defaultUid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<TimingGroup> list = new ArrayList<TimingGroup>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                TimingGroup timingGroup = parseTimingGroup(jsonArray.getJSONObject(i));
                list.add(timingGroup);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed entry.
     */
    public static List<VelravikAccessTokenUserNameBean> parseVelravikAccessTokenList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<VelravikAccessTokenUserNameBean> list = new ArrayList<VelravikAccessTokenUserNameBean>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                VelravikAccessTokenUserNameBean velravik = parseVelravikUserName(jsonArray.getJSONObject(i));
                list.add(velravik);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed entry.
     */
    public static List<ShareAccoutBean> parseVelravikAccoutBeanList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<ShareAccoutBean> list = new ArrayList<ShareAccoutBean>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                ShareAccoutBean shareAccoutBean = parseVelravikShareAccoutBean(jsonArray.getJSONObject(i));
                list.add(shareAccoutBean);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }


    /**
     * get() returns the raw value and the cast requires a string. A number or a JSON null would
     * fail the cast with a ClassCastException, which the list parser does not catch.
     */
    public static VelravikAccessTokenUserNameBean parseVelravikUserName(JSONObject jsonObject) throws JSONException {
        VelravikAccessTokenUserNameBean mVelravik = new VelravikAccessTokenUserNameBean();
        mVelravik.setUserName((String) jsonObject.get("userName"));
        mVelravik.setAccessToken((String) jsonObject.get("accessToken"));
        return mVelravik;
    }

    /**
     * userId, userName, phone and email are all required strings.
     */
    public static ShareAccoutBean parseVelravikShareAccoutBean(JSONObject jsonObject) throws JSONException {
        ShareAccoutBean shareAccoutBean = new ShareAccoutBean();
        shareAccoutBean.setUserId(jsonObject.getString("userId"));
        shareAccoutBean.setUserName(jsonObject.getString("userName"));
        shareAccoutBean.setPhone(jsonObject.getString("phone"));
        shareAccoutBean.setEmail(jsonObject.getString("email"));
        return shareAccoutBean;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed warning.
     */
    public static List<SecurityWarning> parseSecurityWarnings(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<SecurityWarning> list = new ArrayList<SecurityWarning>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                SecurityWarning SecurityWarning = parseSecurityWarning(jsonArray.getJSONObject(i));
                list.add(SecurityWarning);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * createTime is converted by DateUtil, while updateTime goes through getUpdateTimeSec, so an
     * updateTimeSec value takes priority.
     */
    public static SecurityWarning parseSecurityWarning(JSONObject jsonObject) throws JSONException {
        String secWarningId = jsonObject.getString("secWarningId");
        String userId = jsonObject.getString("userId");
        String securityId = jsonObject.getString("securityId");
        int warningType = jsonObject.getInt("warningType");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        SecurityWarning securityWarning = new SecurityWarning();
        securityWarning.setSecWarningId(secWarningId);
        securityWarning.setUserId(userId);
        securityWarning.setSecurityId(securityId);
        securityWarning.setWarningType(warningType);
        securityWarning.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        securityWarning.setUpdateTime(getUpdateTimeSec(jsonObject));
        securityWarning.setDelFlag(delFlag);
        return securityWarning;
    }

    /**
     * Returns null for empty input, and otherwise stops at the first malformed member.
     */
    public static List<WarningMember> parseWarningMembers(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<WarningMember> list = new ArrayList<WarningMember>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                WarningMember warningMember = parseWarningMember(jsonArray.getJSONObject(i));
                list.add(warningMember);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * memberSortNum, memberName and memberPhone are required. createTime and delFlag default to 0
     * when null.
     */
    public static WarningMember parseWarningMember(JSONObject jsonObject) throws JSONException {
        String warningMemberId = jsonObject.getString("warningMemberId");
        String secWarningId = jsonObject.getString("secWarningId");
        int memberSortNum = jsonObject.getInt("memberSortNum");
        String memberName = jsonObject.getString("memberName");
        String memberPhone = jsonObject.getString("memberPhone");
        long createTIme = 0;
        if (!jsonObject.isNull("createTime")) {
            createTIme = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }
        long updateTime = getUpdateTimeSec(jsonObject);
        int delFlag = 0;
        if (!jsonObject.isNull("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }

        WarningMember warningMember = new WarningMember();

        warningMember.setWarningMemberId(warningMemberId);
        warningMember.setSecWarningId(secWarningId);
        warningMember.setMemberSortNum(memberSortNum);
        warningMember.setMemberName(memberName);
        warningMember.setMemberPhone(memberPhone);
        warningMember.setCreateTime(createTIme);
        warningMember.setUpdateTime(updateTime);
        warningMember.setDelFlag(delFlag);
        return warningMember;
    }

    /**
     * Writes back only the five member fields. createTime, updateTime and delFlag are not
     * included, so parsing this output with parseWarningMember gives 0 for those.
     */
    public static JSONObject getWarningMemberJSONObject(WarningMember warningMember) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("warningMemberId", warningMember.getWarningMemberId());
        jsonObject.put("secWarningId", warningMember.getSecWarningId());
        jsonObject.put("memberSortNum", warningMember.getMemberSortNum());
        jsonObject.put("memberName", warningMember.getMemberName());
        jsonObject.put("memberPhone", warningMember.getMemberPhone());
        return jsonObject;
    }

    /**
     * userId falls back to the current user from UserCache when the row has none. The other keys
     * are required.
     */
    public static SecLeftCallCount parseSecLeftCallCount(Context context, JSONObject jsonObject) throws JSONException {
        String secLeftCallCountId = jsonObject.getString("secLeftCallCountId");
        String userId = jsonObject.isNull("userId") ? UserCache.getCurrentUserId(context) : jsonObject.getString("userId");
        int leftCount = jsonObject.getInt("leftCount");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        SecLeftCallCount secLeftCallCount = new SecLeftCallCount();
        secLeftCallCount.setSecLeftCallCountId(secLeftCallCountId);
        secLeftCallCount.setUserId(userId);
        secLeftCallCount.setLeftCount(leftCount);
        secLeftCallCount.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        secLeftCallCount.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        secLeftCallCount.setDelFlag(delFlag);
        return secLeftCallCount;
    }

    /**
     * Every key is required, including uid, which has no fallback here.
     */
    public static TimingGroup parseTimingGroup(JSONObject jsonObject) throws JSONException {
        String timingGroupId = jsonObject.getString("timingGroupId");
        String name = jsonObject.getString("name");
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        int isPause = jsonObject.getInt("isPause");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        TimingGroup timingGroup = new TimingGroup();
        timingGroup.setTimingGroupId(timingGroupId);
        timingGroup.setName(name);
        timingGroup.setUid(uid);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);
        timingGroup.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        timingGroup.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        timingGroup.setDelFlag(delFlag);
        return timingGroup;
    }

    /**
     * parse ChannelCollections
     */
    public static List<ChannelCollection> parseChannelCollections(JSONArray jsonArray) {
        // Returns null for empty input, and otherwise stops at the first malformed row.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<ChannelCollection> list = new ArrayList<ChannelCollection>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                ChannelCollection channelCollection = parseChannelCollection(jsonArray.getJSONObject(i));
                list.add(channelCollection);
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * isHd is an int and countryId a string. All keys are required.
     */
    public static ChannelCollection parseChannelCollection(JSONObject jsonObject) throws JSONException {
        String channelCollectionId = jsonObject.getString("channelCollectionId");
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        int channelId = jsonObject.getInt("channelId");
        int isHd = jsonObject.getInt("isHd");
        String countryId = jsonObject.getString("countryId");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        ChannelCollection channelCollection = new ChannelCollection();
        channelCollection.setChannelCollectionId(channelCollectionId);
        channelCollection.setUid(uid);
        channelCollection.setDeviceId(deviceId);
        channelCollection.setChannelId(channelId);
        channelCollection.setIsHd(isHd);
        channelCollection.setCountryId(countryId);
        channelCollection.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        channelCollection.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        channelCollection.setDelFlag(delFlag);
        return channelCollection;
    }

    /**
     * 优先取updateTimeSec（秒），否则解析updateTime字符串，返回毫秒
     */
    public static long getUpdateTimeSec(JSONObject jsonObject) {
        // Returns 0 when jsonObject is null or neither key is present. For example, updateTimeSec
        // 1500 gives 1,500,000.
        long updateTime = 0;
        if (null != jsonObject) {
            try {
                if (!jsonObject.isNull("updateTimeSec")) {
                    // A non-numeric updateTimeSec throws inside the try, so the trace is printed
                    // and 0 is returned without falling back to updateTime.
                    updateTime = jsonObject.getLong("updateTimeSec") * 1000;
                } else if (!jsonObject.isNull("updateTime")) {
                    updateTime = DateUtil.dateStrToMillisecond(jsonObject.getString("updateTime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updateTime;
    }
}
