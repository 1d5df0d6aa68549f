/*
 * Names the data tables as string constants and groups them into four collections used during
 * loading. Every name in IMPORTANT_TABLES and SORT_TABLES also appears in LOAD_TABLES.
 * LOAD_SINGLE_TABLES shares only its three status tables with LOAD_TABLES. The three lists are
 * public and static but not final, and each is built by double-brace initialisation as an
 * anonymous ArrayList subclass. Any caller can add to them, remove from them or reassign them, and
 * every other user sees the change. LOAD_TABLES is a final array of 42 names, but its slots can
 * still be overwritten.
 */
package com.zenlavex.homemate.data;

import java.util.ArrayList;

public class TableName {
    /**
     * Account Table 账号表
     */
    public static final String ACCOUNT = "account";
    /**
     * Authority Table 授权信息表
     */
    public static final String AUTHORITY = "authority";
    /**
     * DeviceJoinIn Table 设备加入信息表
     */
    public static final String DEVICE_JOININ = "deviceJoinIn";
    /**
     * Device Table 设备信息表
     */
    public static final String DEVICE = "device";
    /**
     * DeviceStatus Table 设备状态表
     */
    public static final String DEVICE_STATUS = "deviceStatus";
    /**
     * Scene Table 情景表
     */
    public static final String SCENE = "scene";
    /**
     * SceneBind Table 情景绑定设备表
     */
    public static final String SCENE_BIND = "sceneBind";
    /**
     * RemoteBind Table 遥控器绑定设备表
     */
    public static final String REMOTE_BIND = "remoteBind";
    /**
     * BIND is a separate name from REMOTE_BIND and SCENE_BIND, and it is not part of LOAD_TABLES.
     */
    public static final String BIND = "bind";
    /**
     * Timing Table 定时器
     */
    public static final String TIMING = "timing";
    /**
     * Timing Group Table 定时器组
     */
    public static final String TIMING_GROUP = "timingGroup";
    /**
     * Camera Infomation Table 摄像头信息表
     */
    public static final String CAMERAINFO = "cameraInfo";
    /**
     * 用户管理表
     */
    public static final String USER = "user";
    /**
     * message table 情景时的推送消息
     */
    public static final String MESSAGE = "message";
    /**
     * message table 普通的推送消息
     */
    public static final String MESSAGE_COMMON = "messageCommon";
    /**
     * Unlike MESSAGE and MESSAGE_COMMON, this table is in none of the four lists below.
     */
    public static final String MESSAGE_SECURITY = "messageSecurity";
    /**
     * status change message table 状态变化的推送消息表
     */
    public static final String MESSAGE_LAST = "messageLast";
    /**
     * push message table 所有的push消息
     */
    public static final String MESSAGE_PUSH = "messagePush";

    /**
     * 告警配置信息表
     */
    public static final String SECURITY = "security";

    /**
     * 告警配置信息表
     */
    public static final String SECURITY_WARNING = "securityWarning";

    /**
     * 告警人员信息表
     */
    public static final String WARNING_MEMBER = "warningMember";
    /**
     * Sits next to SECURITY_WARNING and WARNING_MEMBER in LOAD_TABLES.
     */
    public static final String SEC_LEFT_CALL_COUNT = "secLeftCallCount";

    /**
     * 告警消息表
     */
    public static final String ALARM_MESSAGE = "alarmMessage";
    /**
     * room table 房间表
     */
    public static final String ROOM = "room";
    /**
     * floor table 楼层信息表
     */
    public static final String FLOOR = "floor";
    /**
     * 用户网关关联表 user , gateway bind table
     */
    public static final String USER_GATEWAYBIND = "userGatewayBind";

    /**
     * deviceBrand Table
     */
    public static final String DEVICE_BRAND = "deviceBrand";
    /**
     * standardIrDevice Table
     */
    public static final String STANDARD_IRDEVICE = "standardIrDevice";
    /**
     * STANDARD_IR, STANDARD_IRDEVICE and DEVICE_IR are all in LOAD_TABLES.
     */
    public static final String STANDARD_IR = "standardIr";
    /**
     * deviceIr Table same to standardIr but the table just for one Device
     */
    public static final String DEVICE_IR = "deviceIr";
    /**
     * GATEWAY is in LOAD_TABLES, SORT_TABLES and IMPORTANT_TABLES. GATEWAYSERVER is a separate
     * name and is in none of them.
     */
    public static final String GATEWAY = "gateway";

    /**
     * 衣架的一些表名
     */
    public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";
    /**
     * Both clothes-horse tables and AUTHORIZED_UNLOCK are loaded first and are also sorted after
     * saving.
     */
    public static final String CLOTHE_SHORSE_STATUS = "clotheShorseStatus";
    public static final String AUTHORIZED_UNLOCK = "authorizedUnlock";
    //二维码
    public static final String QR_CODE = "qrCode";
    /**
     * FREQUENTLY_MODE and COUNTDOWN are in LOAD_TABLES but not in SORT_TABLES.
     */
    public static final String FREQUENTLY_MODE = "frequentlyMode";
    public static final String COUNTDOWN = "countdown";

    /**
     * DOOR_USER and DOOR_LOCK_RECORD are both loaded and sorted.
     */
    public static final String DOOR_USER = "doorUser";

    public static final String DOOR_LOCK_RECORD = "doorLockRecord";
    /**
     * 空气净化器等设备的状态记录表
     */
    public static final String STATUS_RECORD = "statusRecord";
    /**
     * D_STATUS, M_STATUS and R_STATUS appear both in LOAD_TABLES and in LOAD_SINGLE_TABLES.
     */
    public static final String D_STATUS = "dStatus";
    public static final String M_STATUS = "mStatus";
    public static final String R_STATUS = "rStatus";

    /**
     * The family tables are in none of the four lists. FAMILY_USERS stores "familyMember", so code
     * must use the constant rather than a name built from the identifier.
     */
    public static final String FAMILY = "family";
    public static final String FAMILY_USERS = "familyMember";
    public static final String FAMILY_INVITE = "familyInvite";


    public static final String THIRD_ACCOUNT = "thirdAccount";

    public static final String GREETINGS = "greetings";

    public static final String DEVICE_SETTING = "deviceSetting";

    /**
     * KK_DEVICE and KK_IR are both in LOAD_TABLES.
     */
    public static final String KK_DEVICE = "kkDevice";
    public static final String KK_IR = "kkIr";

    /**
     * The description, language, sensor and location tables from here to PEOPLE_LOCATION are in
     * none of the four lists.
     */
    public static final String DEVICE_LANGUAGE = "deviceLanguage";
    public static final String DEVICE_DESC = "deviceDesc";
    public static final String SENSOR_DATA_LAST = "sensorDataLast";
    public static final String SENSOR_DATA_DAY = "sensorDataDay";
    public static final String SENSOR_DATA_WEEK = "sensorDataWeek";
    public static final String SENSOR_DATA_MONTH = "sensorDataMonth";
    public static final String SENSOR_AVERAGE_DATA = "sensorAverageData";
    public static final String SENSOR_EVENT = "sensorEvent";
    public static final String PEOPLE_LOCATION = "peopleLocation";

    /**
     * The stored name is "groupTable", not the lowercase form of the identifier, so lookups must
     * use this constant.
     */
    public static final String GROUP = "groupTable";
    public static final String GROUP_MEMBER = "groupMember";

    /**
     * The three linkage tables are in LOAD_TABLES and SORT_TABLES, and only LINKAGE is also in
     * IMPORTANT_TABLES.
     */
    public static final String LINKAGE = "linkage";
    public static final String LINKAGE_CONDITION = "linkageCondition";
    public static final String LINKAGE_OUTPUT = "linkageOutput";
    public static final String GATEWAYSERVER = "gatewayServer";

    /**
     * None of the four energy tables is in any of the four lists.
     */
    public static final String ENERGYUPLOAD = "energyUpload";//功率电量上传
    public static final String ENERGYUPLOADDAY = "energyUploadDay";//功率电量上传
    public static final String ENERGYUPLOADWEEK = "energyUploadWeek";//功率电量上传
    public static final String ENERGYUPLOADMONTH = "energyUploadMonth";//功率电量上传

    /**
     * Stored in all lowercase, unlike the camelCase names around it. Java string equality is
     * case-sensitive, so "roomCommonScene" would not match.
     */
    public static final String ROOMCOMMONSCENE = "roomcommonscene";//新增常用模式表
    public static final String TEMPLATE_DATA = "templateData";//模板数据
    /**
     * The only one of these three tables in LOAD_TABLES, where it is the last entry.
     */
    public static final String CHANNEL_COLLECTION = "channelCollection";//常用通道表

    /**
     * Before the gateway have finished loading data ,the following table will be load first.
     */
    public static final String[] LOAD_TABLES = {ACCOUNT, AUTHORITY, DEVICE_STATUS,
            DEVICE_JOININ, DEVICE, FLOOR, ROOM, SCENE, SCENE_BIND, REMOTE_BIND, STANDARD_IRDEVICE,
            STANDARD_IR, DEVICE_IR, TIMING, CAMERAINFO, LINKAGE, LINKAGE_CONDITION, LINKAGE_OUTPUT,
            ALARM_MESSAGE, GATEWAY, USER_GATEWAYBIND, MESSAGE_PUSH, CLOTHE_SHORSE_STATUS, CLOTHE_SHORSE_COUNTDOWN,
            AUTHORIZED_UNLOCK, FREQUENTLY_MODE, COUNTDOWN, DOOR_USER, DOOR_LOCK_RECORD, D_STATUS,
            M_STATUS, R_STATUS, SECURITY, THIRD_ACCOUNT, KK_DEVICE, KK_IR, DEVICE_SETTING, SECURITY_WARNING, WARNING_MEMBER,
            SEC_LEFT_CALL_COUNT, TIMING_GROUP,
            CHANNEL_COLLECTION};

    /**
     * Table for distinguishing the loading page and main UI page
     */
    public static ArrayList<String> IMPORTANT_TABLES = new ArrayList<String>() {
        {
            // All five names here also appear in SORT_TABLES and LOAD_TABLES.
            add(GATEWAY);
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
        }
    };

    /**
     * 排序的Table 在保存数据之后一次性排序
     */
    public static ArrayList<String> SORT_TABLES = new ArrayList<String>() {
        {
            // Each of these twenty names is also in LOAD_TABLES.
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
            add(SECURITY);
            add(USER_GATEWAYBIND);
            add(FLOOR);
            add(ROOM);
            add(ALARM_MESSAGE);
            add(TIMING);
            add(SCENE_BIND);
            add(LINKAGE_CONDITION);
            add(LINKAGE_OUTPUT);
            add(GATEWAY);
            add(AUTHORIZED_UNLOCK);
            add(DOOR_USER);
            add(DOOR_LOCK_RECORD);
            add(CLOTHE_SHORSE_STATUS);
            add(CLOTHE_SHORSE_COUNTDOWN);
            add(ACCOUNT);
        }
    };

    /**
     * 只需要加载一条的表
     */
    public static ArrayList<String> LOAD_SINGLE_TABLES = new ArrayList<String>() {
        {
            // MESSAGE, MESSAGE_COMMON and STATUS_RECORD are not in LOAD_TABLES, while the three
            // status tables are.
            add(MESSAGE);
            add(MESSAGE_COMMON);
            add(R_STATUS);
            add(D_STATUS);
            add(M_STATUS);
            add(STATUS_RECORD);
        }
    };


}
