/*
 * Shared string keys under which screens and components send values and read them back, plus a few
 * action names and two int codes for the scene editor. A lookup matches the exact string, so the
 * value, not the field name, decides which entry is used. Two fields with equal values address the
 * same entry. camelCase, snake_case and capitalised values are not interchangeable.
 */
package com.zenlavex.homemate.data;

public class IntentKey {

	public static final String FLOOR = "floor";
	public static final String ROOM = "room";
	/**
	 * SERIAL and YS_DEVICE_SERIAL both hold "serial", so a value put under one is read under the
	 * other.
	 */
	public static final String SERIAL = "serial";
	/**
	 * Separate from ALL_ONE_DATA ("all_one_data"); the two keys hold different entries.
	 */
	public static final String ALL_ONE_SAVE_DATA = "all_one_save_data";
	
	public static final String GROUP = "group";
	public static final String PRODUCTNAME = "productName";
	/**
	 * The value is "checkDevice", not the field name, so a literal written from the field name
	 * would miss this entry.
	 */
	public static final String CHECKED_DEVICE = "checkDevice";
	
	public static final String DEVICE = "device";
	/**
	 * Differs from DEVICE by one letter; a sender using DEVICE and a reader using DEVICES see
	 * different entries.
	 */
	public static final String DEVICES = "devices";
	public static final String SCENE = "scene";
	
	/**
	 * Key of register/login user's name which will show on views.
	 */
	public static final String USERNAME_SHOW = "showUserName";
	
	/**
	 * Key of register/login user's name send or receive.
	 */
	public static final String USERNAME = "userName";
	public static final String AUTH_UNLOCK_DATA = "authUnlockData";
	public static final String DOOR_USER_DATA = "doorUserData";
	/**
	 * The three door-lock keys have distinct values; DOOR_USER_DATA_ID is "doorUserId", not
	 * "doorUserDataId".
	 */
	public static final String DOOR_USER_DATA_ID = "doorUserId";

	/**
	 * Key of register/login user's password which is encrypted.
	 */
	public static final String PASSWORD_MD5 = "md5Password";
	
	public static final String TARGET = "target";
	
	/**
	 * Key to get login result.
	 */
	public static final String LOGIN_RESULT = "loginResult";
	
	/**
	 * Four login result keys differ: "loginResult", "serverLoginResult", LOGIN_SERVER_RESULT
	 * "loginServerResult" and EVENT_LOGIN_RESULT "login365Result"; each is its own entry.
	 */
	public static final String SERVER_LOGIN_RESULT = "serverLoginResult";
	
	/**
	 * Key of user id.
	 */
	public static final String USERID = "userId";
	
	/**
	 * Key of device id to send or receive.
	 */
	public static final String DEVICE_ID = "deviceId";
	
	/**
	 * Lowercase "uid", separate from USERID ("userId") and DEVICE_ID.
	 */
	public static final String UID = "uid";
	
	public static final String DEVICE_TYPE_NAME = "deviceTypeName";
	
	/**
	 * Key of update device infos to send or receive.
	 */
	public static final String UPDATEINFOS = "updateInfos";
	
	/**
	 * The value is "deviceType", shorter than DEVICE_TYPE_NAME's "deviceTypeName"; the two do not
	 * overlap.
	 */
	public static final String DEVICE_ADD_TYPE = "deviceType";
	
	public static final String DELAY_TIME = "delayTime";
	
	public static final String SECURITY = "security";
	
	/**
	 * Snake case "is_action"; ACTION below is the separate key "action".
	 */
	public static final String IS_ACTION = "is_action";
	
	public static final String NO_PROCESS = "noProcess";
	
	public static final String IS_SHOW_CLEAR_RECORD = "isShowClearRecord";
	
	/**
	 * ALLONE_LEARN_RID further down holds the same "is_start_learn", so both fields name one
	 * entry.
	 */
	public static final String IS_START_LEARN = "is_start_learn";
	
	public static final String ALL_ONE_IR_KEY = "all_one_ir_key";
	
	public static final String ALL_ONE_REMOTE_IDS = "all_one_remote_ids";
	
	public static final String IS_CHANGE_REMOTE = "is_change_remote";
	
	public static final String ALL_ONE_DATA = "all_one_data";
	
	public static final String COMMON_DEVICE = "common_device"; 
	
	public static final String LINKAGE_CONDITION_ACTION = "linkageConditionAction";
	
	/**
	 * 智能情景条件触发类型
	 */
	public static final String LINKAGE_CONDITION_TYPE = "IntelligentSceneConditionType";
	
	public static final String FIRST_EDIT_DEVICE = "first_edit_device";
	
	/** 用于智能情景中保存进入页面的action */
	public static final int ADD_SCENE = 1;
	/**
	 * ADD_SCENE and ADD_LINKAGE are int values, 1 and 2, not string keys like the rest of the
	 * class.
	 */
	public static final int ADD_LINKAGE = 2;
	public static final String ADD_SCENE_LINKAGE_TYPE = "scene_type";
	/** 跳转收藏夹的空调面板 */
	public static final String ACPANEL = "acpanel";

	/** homemate默认的alarm的广播action */
	public static final String HOMEMATE_ALARM = "com.zenlavex.homemate.HOMEMATE_REPEATE_ALARM";

	/**
	 * Full dotted names like HOMEMATE_ALARM, unlike the short keys around them; HUB_RESULT and
	 * HUB_RESULTS differ only by the final s.
	 */
	public static final String HUB_RESULT = "com.zenlavex.homemate.HubResult";
	public static final String HUB_RESULTS = "com.zenlavex.homemate.HubResults";
	public static final String SCENE_ID = "sceneId";
	public static final String SELECTED_ACTIONS = "selectActions";
	public static final String START_VICENTER_SERVICE = "startVicenterService";	
	/**
	 * Singular "tableName" and plural "tableNames" are separate keys.
	 */
	public static final String LOAD_TABLE = "tableName";
	public static final String LOAD_TABLES = "tableNames";
	public static final String LOAD_PARAM = "loadParam";
	public static final String COCO_UIDS = "cocoUids";
	public static final String GATEWAY_UIDS = "gatewayUids";
	public static final String IS_HOME_CLICK = "is_home_click";
	public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";
	public static final String EVENT_LOGIN_RESULT = "login365Result";
	public static final String EVENT_LOAD_IMPORTANT_DATA_RESULT = "loadImportantData";
	
	public static final String QUERY_USER_MESSAGE_TYPE = "queryUserMessageType";
    public static final String QUERY_MESSAGE_COMMON = "queryMessageCommon";
	public static final String QUERY_MESSAGE_SECURITY = "queryMessageSecurity";
	public static final String QUERY_LATEST_MESSAGE = "queryLatestMessage";
    public static final String INFO_PUSH_MSG = "infoPushMsg";
	public static final String EXIT_ACCOUNT = "exitAccount";
	public static final String LOGIN = "login";
	
	public static final String FINISH = "finish";
	public static final String ACTIONS = "actions";
	/**
	 * WARNING_MEMBERS and WARNING_MEMBER, like DEVICES and DEVICE, differ only by a trailing s.
	 */
	public static final String WARNING_MEMBERS = "warning_members";
	public static final String WARNING_MEMBER = "warning_member";
	public static final String ADD_BIND_ID = "addBindId";
	public static final String DELETE_BIND_ID = "deleteBindId";
	/**
	 * The values "selectBinds" and "selectBindDeviceIds" do not follow the field names
	 * SELECTED_BINDS and SELECTED_BIND_IDS.
	 */
	public static final String SELECTED_BINDS = "selectBinds";
	public static final String SELECTED_BIND_IDS = "selectBindDeviceIds";
	public static final String BIND_ACTION_TYPE = "bindActionType";
	/**
	 * Distinct from TIMING ("timing") at the end of the class.
	 */
	public static final String TIMING_GROUP = "timing_group";
	public static final String HB = "hb";
	public static final String DIALOG_RESET = "resetDialog";
	public static final String LOGIN_INTENT = "loginIntent";
	/**
	 * LOAD_EVENT's value is itself "LOAD_EVENT", whereas LOAD and LOADED below hold "LOAD_DATA"
	 * and "LOADED_DATA".
	 */
	public static final String LOAD_EVENT = "LOAD_EVENT";
	public static final String START_CAMERA = "startCamera";
	public static final String SECURITY_DEVICE = "securityDevice";
	/**
	 * The YS_ keys reuse short generic values ("ssid", "password", "model", "serial", "code"), so
	 * they share an entry with any other field or literal holding the same string, as
	 * YS_DEVICE_SERIAL does with SERIAL.
	 */
	public static final String YS_WIFI_SSID = "ssid";
	public static final String YS_WIFI_PASSOWRD = "password";
	public static final String ARM_TYPE = "arm_type";
	public static final String START_APP = "startApp";
	public static final String FROM_ADD_GATEWAY = "fromAddGateway";
	public static final String CONNECT_AP = "connect_ap";
	public static final String YS_DEVICE_MODEL = "model";
	public static final String YS_DEVICE_SERIAL = "serial";
	public static final String YS_DEVICE_CODE = "code";
	public static final String PAIR_PROGRAM_HAS_CHANNEL_NAME = "PairProgramHasChannelName";
	public static final String CONTROL_TYPE = "control_type";
	public static final String LOAD = "LOAD_DATA";
	public static final String LOADED = "LOADED_DATA";
	/**
	 * Separate from DATA_TYPE ("dataType") near the end of the class.
	 */
	public static final String LOAD_DATA_TYPE = "loadDataType";
	public static final String MAX_SORT_NUM = "max_sort_num";
	public static final String BIND_SIZE = "bind_size";
	public static final String FREQUENTLY_MODE = "frequentlyMode";
	public static final String ALLONE_LEARN_RID = "is_start_learn";
	public static final String BACKGROUND_MUSIC_SCAN_ERROR = "background_music_scan_error";
	/**
	 * The value is "toMainSource"; TO_MAIN ("toMain") and GOTOMAIN ("goToMain") are two further,
	 * separate keys.
	 */
	public static final String ACTIVITY_SOURCE = "toMainSource";
	public static final String ROOM_COMMON_SCENE_LIST = "room_common_scene_list";
	public static final String INTENT_SOURCE = "intentSourcce";
	public static final String BOTTOME_TAB_TYPE = "bottomTabType";
	public static final String SELECT_TAB = "selectMainTab";
	/**
	 * LOGIN_HOMEMATE is "Login365", capitalised, and LOGIN_CANCEL is "cancelLogin365"; LOGIN above
	 * is the separate lowercase "login".
	 */
	public static final String LOGIN_HOMEMATE = "Login365";
	public static final String LOGIN_SERVER_RESULT = "loginServerResult";
	public static final String LOGIN_CANCEL = "cancelLogin365";
	public static final String TO_MAIN = "toMain";
	public static final String UNBIND_WIFI_DEVICE = "unbind_wifi_device";
	public static final String HUB_UPGRADE_EVENT = "hubUpgradeEvent";
	public static final String GOTOMAIN = "goToMain";
	public static final String RECONNECT = "reconnect";
	public static final String SPLIST_SP_KEY="splist_sp_key";
	public static final String RGB_SHOW="RGB_SHOW";
	public static final String REMOTE_KEY_NO="keyNo";
	public static final String REMOTE_KEY_NAME="keyName";
	public static final String REMOTE_KEY_ACTION="keyAction";
	public static final String SCENE_PIC_KEY = "scene_key";
    public static final String VICENTER_ADD_ACTION_TYPE = "VICENTER_ADD_ACTION_TYPE";
	public static final String VICENTER_ADD_ACTION_POSITION = "VICENTER_ADD_ACTION_POSITION";
	public static final String SHARE_DEVICE_USERS = "share_device_users";

	public static final String WHEELVIEW_SELECTED_FIRST = "first_selected_index";
	public static final String WHEELVIEW_SELECTED_SECOND = "second_selected_index";
    public static final String LIMIT_SET = "limit_set";

    /**
     * These strings sit under the com.zenlavex.vihometv prefix, not com.zenlavex.homemate like the
     * keys above.
     */
    public static final String TV_SERVICE_INIT_FINISH_ACTION = "com.zenlavex.vihometv.service_init_finish_action";
    public static final String TV_LOGIN_FINISH_ACTION = "com.zenlavex.vihometv.login_finish_action";

	public static final String ACTION = "action";
	public static final String ACTIVITY_CODE = "activityCode";
	public static final String DATA_TYPE = "dataType";
	public static final String ERROR_CODE = "errorCode";
	public static final String LOGIN_CONFIG = "loginConfig";
	public static final String SEARCH_DEVICE = "searchDevice";
	/**
	 * Snake case "security_warning", separate from SECURITY ("security") and SECURITY_DEVICE
	 * ("securityDevice").
	 */
	public static final String SECURITY_WARNING = "security_warning";
	public static final String TIMING = "timing";

}
