/*
 * Numeric error codes grouped by banner comments into general, socket, http, timeout, login, user
 * and hub ranges, plus isCommonError, which tests whether a code is in one fixed set. The values
 * are not unique. TIMING_EXIST and PHICOMM_ERROR_38 are both 38, and HUB_UPGRADING and
 * HOST_UPGRADING are both 68. FAIL, NOT_LOGIN_ERROR, USER_REGISTER_ERROR and SPECIAL_CHAR_ERROR
 * each share a value with a PHICOMM_ERROR constant. A received number therefore cannot tell which
 * name was meant, and two such names cannot both be case labels in one switch.
 */
package com.zenlavex.homemate.data;

/**
 * 网络错误代码
 */
public class ErrorCode {

    /***************************** comm *************************/
    public static final int SUCCESS = 0;//请求成功
    /**
     * Value 1 is also PHICOMM_ERROR_1; isCommonError returns false for it.
     */
    public static final int FAIL = 1;//请求失败
    /**
     * Value 2 is also PHICOMM_ERROR_2, and is distinct from NOT_LOGIN, which is 52.
     */
    public static final int NOT_LOGIN_ERROR = 2;//未登陆
    /**
     * 存储空间满，16进制为0x0003
     */
    public static final int STORAGE_FULL_ERROR = 3;
    /**
     * 加载IR文件的时候，报存储空间满，16进制为0x0004
     */
    public static final int LOAD_IR_STORAGE_FULL_ERROR = 4;

    /**
     * 网关已经绑定,错误码5
     */
    public static final int GATEWAY_BINDED = 5;

    /**
     * 网关未绑定,错误码6
     */
    public static final int GATEWAY_NOT_BINDED = 6;

    /**
     * 网关断开服务器,错误码7
     */
    public static final int GATEWAY_DISCONNECT_SERVER = 7;

    /**
     * 设备不在线
     */
    public static final int DEVICE_OFFLINE = 8;

    /**
     * 定时数量已达上限
     */
    public static final int TIMING_COUNT_MAX_ERROR = 10;

    /**
     * 用户未绑定网关
     */
    public static final int USER_NOT_BIND_GATEWAY = 313; // 非绑定用户的操作

    /**
     * 未找到网关
     */
    public static final int MNDS_NOT_FOUND_GATEWAY = 312;
    /**
     * 无法获取某个资源时，如无法获取到系统提供的临时内存空间或数据库句柄等
     */
    public static final int LACK_OF_RESOURCES = 137;

    /**
     * 重复操作
     */
    public static final int REPEATE_ACATION = 311;

    /**
     * 用户未绑定hub
     */
    public static final int USER_NOT_BINDED = 9;

    /**
     * 用户名或密码错误
     */
    public static final int USER_PASSWORD_ERROR = 12;

    /**
     * 注册用户已存在
     */
    public static final int USER_REGISTER_ERROR = 13;

    /**
     * 验证码已过期
     */
    public static final int AUTH_CODE_EXPIRED = 14;

    /**
     * 验证码错误
     */
    public static final int AUTH_CODE_ERROR = 15;//验证码错误

    /**
     * 用户不存在
     */
    public static final int USER_NOT_EXIST_ERROR = 16;

    /**
     * 用户登录失败，session失效
     */
    public static final int SESSION_EXPIRED = 17;

    /**
     * 绑定手机号出错
     */
    public static final int BIND_PHONE_FAIL = 18;

    /**
     * 绑定邮箱出错
     */
    public static final int BIND_EMAIL_FAIL = 19;

    /**
     * 邮箱变更时，验证码不匹配
     * 邮箱解绑时，旧邮箱与之前的邮箱不匹配
     * 邮箱验证时，验证码不匹配
     */
    public static final int EMAIL_CODE_NOT_MATCH = 20;


    /*手机号/邮箱重置密码失败*/
    public static final int RESET_PASSWORD_ERROR = 21;

    /*密码修改失败*/
    public static final int CHANGE_PASSWORD_ERROR = 22;

    /*手机验证码不匹配*/
    public static final int PHONE_CODE_NOT_MATCH = 11;

    /**
     * admin登录；admin未知错误，超过重试次数
     */
    public static final int ADMIN_LOGIN_SERVER_ERROR = 24;
    /**
     * admin登录：多用户同时登录
     */
    public static final int MULTI_ADMIN_LOGIN_ERROR = 25;

    /**
     * 数据不存在，包括用户cookie
     */
    public static final int DATA_NOT_EXIST = 26;

    /**
     * Of codes 27 to 30, only DEVICE_NOT_BIND_USERID is in the isCommonError set.
     */
    public static final int DEVICE_HAS_BIND = 27;//主机已被其他用户绑定

    public static final int SERIAL_SAME_ERROR = 28;//夜光片名称不能重复

    public static final int TIMEOUT_BIND = 29;//绑定请求超时

    public static final int DEVICE_NOT_BIND_USERID = 30;//设备未绑定用户

    /**
     * Codes 31 to 34, 36 and 37 are all in the isCommonError set.
     */
    public static final int INVITE_UNREGISTER = 31;//邀请未注册用户

    public static final int INVITE_YOURSELF = 32;//不能邀请自己

    public static final int INVITE_EXIST = 33;//不能重复邀请

    public static final int INVITE_FORBID = 34;//远程控制宿主不允许被邀请

    public static final int HAS_HANDLE = 36;//请求数据正在处理

    public static final int INVITE_NO_DEVICE = 37;

    /**
     * In the isCommonError set, which also makes isCommonError(PHICOMM_ERROR_38) true because both
     * are 38.
     */
    public static final int TIMING_EXIST = 38;//定时已存在

    /**
     * Same value, 39, as PHICOMM_ERROR_39; isCommonError is false for both.
     */
    public static final int SPECIAL_CHAR_ERROR = 39;//包含特殊字符

    public static final int PHICOMM_ERROR_38 = 38;//微控传感器邮箱异常（空指针异常），微控登录到admin时，提示32逻辑补充值

    public static final int PHICOMM_ERROR_1 = 1;//微控传感器增加警号，参数非标准，提示1逻辑补充值

    public static final int PHICOMM_ERROR_2 = 2;//微控传感器删除警号，参数非标准，提示1逻辑补充值

    /**
     * Equals USER_REGISTER_ERROR (13), so isCommonError returns true for it.
     */
    public static final int PHICOMM_ERROR_13 = 13;

    /**
     * No other name in this class has the value 23, and it is not in the isCommonError set.
     */
    public static final int PHICOMM_ERROR_23 = 23;//微控传感器登录，密码非标准，提示14逻辑补充值

    public static final int PHICOMM_ERROR_39 = 39;//微控传感器登录到绑定，用户名错误，提示14逻辑补充值 规则如38

    /**
     * Codes 40 to 42 and 44 to 46 here, GATEWAY_BIND_NOT_EXIST (48) and COUNTDOWN_FAIL_OFFLINE
     * (47) further down are all in the isCommonError set.
     */
    public static final int CLOTHESHORSE_SET_FAIL = 40;//设置晾衣架设备失败

    public static final int DATA_CHANGED = 41;//数据已经发生变化

    public static final int VICENTER_BUSY = 42;//vicenter功能错误
    /**
     * NO_GREETINGS (43) is the one code from 40 to 48 that isCommonError leaves out.
     */
    public static final int NO_GREETINGS = 43;//功能不存在

    public static final int SPECIAL_VICENTER_NETWORKING = 44;//VICENTER联网功能错误

    public static final int ROOM_DELETED = 45;//房间已被删除

    public static final int AUTH_UNLOCK_RESEND_NO_DATA = 46;

    public static final int GATEWAY_BIND_NOT_EXIST = 48;


    /***************************** socket *************************/
    public static final int SOCKET_DISCONNECT = 257;//Socket未连接
    /**
     * Socket codes 257 to 260 follow REQUEST_FAIL (256); only SOCKET_EXCEPTION is in the
     * isCommonError set.
     */
    public static final int SOCKET_EXCEPTION = 258;//Socket发生异常
    public static final int COMMAND_EMPTY = 259;//命令字符串为空
    public static final int ARGUMENT_EMPTY = 260;//参数不能为空


    /****************************** http ***************************/
    public static final int HEAD_NOT_SET = 56;//请求头未设置
    public static final int NO_USE_TIPS = 57;//此功能暂未开放
    public static final int USER_NO_AUTHORIZE = 58;//用户没有被授权
    public static final int IR_IS_LEARNING = 59;//己处于学习模版学习中
    public static final int NO_ADMIN_PERMISSIONS = 60;//没有管理权限
    public static final int DEVICE_NOT_BOUND = 61;//设备未绑定
    public static final int BIND_OTHER_ACCOUNT = 62;//当前数据绑定的是其他用户账号

    /**
     * 安防专属成员个数已达上限
     */
    public static final int SECURITY_MEMBER_LIMIT = 63;

    /**
     * SECURITY_MEMBER_LIMIT (63), SECURITY_MEMBER_EXIST (64) and MODE_EXIST (66) are not in the
     * isCommonError set, while 65 and 67 are.
     */
    public static final int SECURITY_MEMBER_EXIST = 64;//安防成员已经存在
    public static final int START_TIME_AND_END_TIME_IS_SAME = 65;//起始时间与结束时间相同
    public static final int MODE_EXIST = 66;//已存在模式名称
    public static final int COLLECTION_EXIST = 67;//己收藏过
    public static final int HUB_UPGRADING = 68;//HUB升级中
    /**
     * Shares 68 with HUB_UPGRADING, so it also counts as a common error and the two cannot be told
     * apart by value.
     */
    public static final int HOST_UPGRADING = 68;//主机升级中


    /**
     * or协议数据发生改变，需要重新拉取数据
     */
    public static final int DATA_NEED_UPDATE = 70;

    public static final int NO_DATA_CHANGED = 364;//没有数据发生变化

    public static final int OUT_MAX_NUMBER = 74; // 超出最大组合数

    public static final int SUBSCRIBE_EXIST = 72; //推送信息已订阅

    /***************************** 前缀 ****************************/
    public static final int REQUEST_FAIL = 256;
    public static final int SOCKET_RELEASE = 361;


    /*************************** 超时 *************************/
    public static final int TIMEOUT = 322;// 请求超时
    /**
     * 323 is distinct from STORAGE_FULL_ERROR (3) and DEVICE_FULL_STORE (135); of the three,
     * isCommonError includes only DEVICE_FULL_STORE.
     */
    public static final int STORAGE_SPACE_IS_FULL = 323;//存储空间已满
    public static final int INVALID_WEEK = 324; //无效星期;
    /**
     * 相同事件内容
     */
    public static final int TIMER_MSG_EQUAL_ERROR = 327; //相同事件内容;


    /*************************** 登录 *************************/
    public static final int LOGIN_FAIL = 314;// 登录失败
    /**
     * Login codes run from 314 to 321 with no 320. isCommonError includes WIFI_DISCONNECT,
     * PHONE_ERROR, LOGIN_MESSAGE_ERROR, NET_DISCONNECT and PASSWORD_ERROR, but not LOGIN_FAIL or
     * LOGIN_SOME_GATEWAY_FAIL.
     */
    public static final int LOGIN_SOME_GATEWAY_FAIL = 315;// 部分网关登录失败
    public static final int WIFI_DISCONNECT = 316;// wifi断开
    public static final int PHONE_ERROR = 317;// 账户名称错误
    public static final int LOGIN_MESSAGE_ERROR = 318;// 登录报文错误
    public static final int NET_DISCONNECT = 319;// 网络断开
    public static final int PASSWORD_ERROR = 321;// 密码错误
    /**
     * isCommonError returns false for 325 and for FOUR_TIMER_ERROR (326).
     */
    public static final int RECONNECT_SUCCESS = 325;// 重连后直接恢复到正常状态
    public static final int FOUR_TIMER_ERROR = 326;//四个定时器已满时，设置第四个定时器
    /**
     * 名称错误 APIC修改情景、定时、智能联动名称，如果是3个连续的空格或3个连续的-
     */
    public static final int NAME_ERROR = 328; //名称错误;
    /**
     * 手机向主机发送心跳包，主机返回此错误表示已经重连上端口，但是还未重新登陆
     */
    public static final int RECONNECT_SOCKET_SUCCESS = 0x152;


    /*************************** 用户 *************************/
    public static final int REGISTER_ERROR = 267;  //register_error 用户注册错误
    /**
     * REGISTER_ERROR (267) sits inside the timeout run, between TIMEOUT_CSC (266) and TIMEOUT_CU
     * (268).
     */
    public static final int TIMEOUT_RK = 261;//1q_key 服务器获取加密Key超时
    /**
     * The TIMEOUT_ codes from 261 to 303 form one sequence across the user, security and hub
     * banners, skipping only 267.
     */
    public static final int TIMEOUT_CL = 262;//hello 连接登陆服务器超时 262
    public static final int TIMEOUT_QS = 263;//get_salt 获取用户盐值超时
    public static final int TIMEOUT_QD = 264;//query_device 查询设备超时
    public static final int TIMEOUT_GSC = 265;  //get_sms_code  发送短信验证码 超时；
    public static final int TIMEOUT_CSC = 266;//协议 check_sms_code  验证短信验证码 超时；
    public static final int TIMEOUT_CU = 268;//check_user 检查用户存在 超时；
    public static final int TIMEOUT_DU = 269;//add_user 添加用户 超时；
    public static final int TIMEOUT_MP = 270; //modify_password 修改密码 超时；
    public static final int TIMEOUT_CS = 271;//create_session 创建用户会话 超时；
    public static final int TIMEOUT_AR = 272;//add_remote 绑定遥控器设备超时；
    public static final int TIMEOUT_AF = 273;//add_resource 新增智能联动资源 超时；
    public static final int TIMEOUT_AD = 274;//add_device 添加设备信息 超时；
    public static final int TIMEOUT_MR = 275;//modify_resource 修改智能联动资源 超时；
    public static final int TIMEOUT_MF = 276;//modify_room 修改家庭空间 超时；
    public static final int TIMEOUT_MD = 277;//modify_device 修改设备信息 超时；
    public static final int TIMEOUT_DR = 278;//辅助协议 delete_resource 删除智能联动资源 超时；
    public static final int TIMEOUT_DF = 279;//辅助协议 delete_room 删除家庭空间 超时；
    public static final int TIMEOUT_DD = 280;//辅助协议 delete_device 删除设备信息 超时；

    /*************************** 安防 *************************/
    public static final int TIMEOUT_MN = 281;// modify_nickname 修改用户昵称超时
    public static final int TIMEOUT_ND = 282;  //no_disturb  免打扰超时；

    /*************************** hub *************************/
    public static final int TIMEOUT_HB = 283;  //host_beat  不做重连，维持通信；
    public static final int TIMEOUT_DS = 284;  //辅助协议 delete_sence 删除情景 超时；
    public static final int TIMEOUT_DBD = 285;  //broadcast_device 未绑定host搜索设备广播；
    /**
     * No TIMEOUT_ constant, nor TIMEOUT (322) itself, is in the isCommonError set.
     */
    public static final int TIMEOUT_CD = 286;  //control_device 控制设备 超时；

    /*************************** 安防处理 *************************/
    public static final int TIMEOUT_AFR = 287;  //alarmFilter_read  查询安防需要过滤的区域延时；

    /*************************** hub *************************/
    public static final int TIMEOUT_SL = 288;//scan_lsd 查询夜光片 超时；
    public static final int TIMEOUT_SO = 289;// set_ortement智能联动
    public static final int TIMEOUT_AT = 290;//add_timer  添加定时 超时；
    public static final int TIMEOUT_MT = 291;//modify_timer 修改定时 超时；
    public static final int TIMEOUT_DT = 292;//delete_timer 删除定时 超时；
    public static final int TIMEOUT_ACT = 293;//写卡模式
    public static final int TIMEOUT_LO = 294;//查联动
    public static final int TIMEOUT_DC = 295;//删除联动
    public static final int TIMEOUT_AL = 296;//添加门锁
    public static final int TIMEOUT_ML = 297;//修改序列号
    public static final int TIMEOUT_DLK = 298;//刪除门锁
    public static final int TIMEOUT_AIK = 299;//添加卡
    public static final int TIMEOUT_MIK = 300;//修改身份索引注册
    public static final int TIMEOUT_DIK = 301;//删除身份索引注册
    public static final int TIMEOUT_AC = 302;//修改情景
    /**
     * Last value, 303, of the 261 to 303 run.
     */
    public static final int TIMEOUT_UB = 303;//批量升级固件 不对外开放

    /**
     * Codes 341 to 343 follow NOT_COMPLETE (340).
     */
    public static final int TIMEOUT_GEC = 341;
    public static final int TIMEOUT_CEC = 342;
    public static final int TIMEOUT_SN = 343;

    /**
     * 1000 and 1001 lie outside every other range in this class.
     */
    public static final int TIMEOUT_VIHOME_CMD_QUERY_FIRMWARE_VERSION = 1000;//查询固件版本 超时
    public static final int TIMEOUT_VIHOME_CMD_FIRMWARE_UPDATE = 1001;//固件升级 超时

    /**
     * 353 sits between PERMISSION_POSITION_REFUSE (352) and CLOSE_SHORSE_DEVICE_EMPTY (354).
     */
    public static final int TIMEOUT_QW = 353;//查询wifi名称超时

    /**
     * 329 follows NAME_ERROR (328); DEVICE_FULL_STORE below is in the isCommonError set.
     */
    public static final int TIMEOUT_AS = 329;//my
    public static final int DEVICE_FULL_STORE = 135;//主机存储数量满
    /**
     * Of DNS_FAIL (362) and ERROR_CONNECT_SERVER_FAIL (360), only the latter is in the
     * isCommonError set.
     */
    public static final int DNS_FAIL = 362;//访问dns超时
    public static final int ERROR_CONNECT_SERVER_FAIL = 360;//连接服务器失败

    /**
     * The wifi countdown (50) and timing (49) limits are separate from TIMING_COUNT_MAX_ERROR
     * (10), and none of the three is in the isCommonError set.
     */
    public static final int WIFI_COUNTDOWN_COUNT_MAX_ERROR = 50; //wifi设备倒计时数量已达上限
    public static final int WIFI_TIMING_COUNT_MAX_ERROR = 49; //wifi设备定时数量已达上限

    /**
     * 344 is also the base that several constants below add to.
     */
    public static final int DK_NOT_FOUND = 344;                               //未找到适配码
    /**
     * 339 + 15 evaluates to 354 at compile time.
     */
    public static final int CLOSE_SHORSE_DEVICE_EMPTY = 339 + 15; //未找到需要闭合的子设备
    /**
     * 344 + 1 evaluates to 345.
     */
    public static final int DEVICE_NAME_IR_NULL = 344 + 1;                    //设备名称和红外模版均为空
    /**
     * 344 + 3 evaluates to 347.
     */
    public static final int LINKAGE_NONE_CONDITION = 344 + 3;                 //不设触发条件，请设置至少一个条件
    /**
     * 344 + 4 evaluates to 348.
     */
    public static final int LINKAGE_NONE_TIME_AND_WEEK = 344 + 4;             //至少设置一天触发条件中的其中一个选项
    /**
     * 344 + 6 evaluates to 350; 349 is REMOTE_ERROR, declared further down.
     */
    public static final int USER_EXIST = 344 + 6;                 //用户己绑定

    /**
     * Codes 332 to 337, with ERROR_SL (335), declared after isCommonError, filling the gap between
     * 334 and 336.
     */
    public static final int ROOM_NOT_SELECT = 332;//未选择房间
    public static final int SCENE_COUNT_MAX_ERROR = 333;//情景数量已达上限
    public static final int DEVICE_NAME_NULL = 334;//设备名称为空
    public static final int SCENE_NAME_EMPTY_ERROR = 336;//情景名称为空
    public static final int SCENE_BIND_NO_DEVICE = 337;//情景未绑定设备
    /**
     * CLOSE_SHORSE_DEVICE_EMPTY above is written as this value plus 15.
     */
    public static final int REMOTE_NOT_ENTER_SETTING = 339;
    public static final int NOT_COMPLETE = 340;//未完成
    public static final int NOT_FOUND_VICETER_HOST = 351;//未找到vicenter主机
    public static final int LINKAGE_BIND_MAX_ERROR = 365;//联动绑定数量已达上限
    /**
     * CLICK_FAST (368) sits between DOOR_HAS_AUTH (367) and HUBS_NOT_FOUND (369).
     */
    public static final int CLICK_FAST = 368;//点击过快
    public static final int HUBS_NOT_FOUND = 369;//未找到主机
    public static final int LINKAGE_NAME_EMPTY_ERROR = 370;//联动名称为空

    /**
     * These 355 to 358 timeouts lie outside the 261 to 303 TIMEOUT_ run.
     */
    public static final int TIMEOUT_ACD = 355;//添加联动 超时；
    public static final int TIMEOUT_MCD = 356;// 修改联动 超时؛
    public static final int TIMEOUT_DCD = 357;  //删除联动 超时؛

    public static final int TIMEOUT_ACCD = 358;  //条件联动 超时؛
    /**
     * Unlike COUNTDOWN_EXIST (359), COUNTDOWN_FAIL_OFFLINE (47) on the next line is in the
     * isCommonError set.
     */
    public static final int COUNTDOWN_EXIST = 359;                                 //在此场所已经有一个倒计时任务
    public static final int COUNTDOWN_FAIL_OFFLINE = 47;                       //当前定时执行失败！设备未在线
    /**
     * 349 fills the gap between LINKAGE_NONE_TIME_AND_WEEK (348) and USER_EXIST (350), and is in
     * the isCommonError set.
     */
    public static final int REMOTE_ERROR = 349;//id校验
    /**
     * 366 is distinct from USER_NOT_BIND_GATEWAY (313) and USER_NOT_BINDED (9).
     */
    public static final int USER_NOT_BIND_HUB_BY_APP = 366;                   //用户未通过APP绑定主机

    public static final int BIND_NONE_ORDER = 330;                       // 433子设备单独下发非update状态命令报错
    public static final int PERMISSION_POSITION_REFUSE = 352;                  //无法对数据进行计算，相关计算指定的设备被探测属性权限不过
    /**
     * NOT_LOGIN (52) differs from NOT_LOGIN_ERROR (2), and neither is in the isCommonError set.
     */
    public static final int NOT_LOGIN = 52;                              //需要登录认证
    /**
     * Codes 51 and 53 to 55 are all in the isCommonError set.
     */
    public static final int MODIFY_FAILURE = 53;                              //修改失败
    public static final int UPLOAD_FILE_FORMAT_ERROR = 54;                    //上传文件格式错误
    public static final int MD5_CHECK_FAILURE = 55;                           //MD5校验失败
    public static final int DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE = 51;    //设备描述信息没有更新

    /**
     * 通用错误码
     *
     * @param errorCode
     * @return
     */
    public static boolean isCommonError(int errorCode) {
        // Compares errorCode by value against each listed constant and returns true on the first
        // match. Because values are shared, PHICOMM_ERROR_13, PHICOMM_ERROR_38 and HOST_UPGRADING
        // also yield true, while SUCCESS (0) yields false. For example, isCommonError(68) is true
        // through HUB_UPGRADING, and isCommonError(43) is false because NO_GREETINGS is not
        // listed.
        return errorCode == DEVICE_OFFLINE
                || errorCode == USER_PASSWORD_ERROR
                || errorCode == USER_REGISTER_ERROR
                || errorCode == AUTH_CODE_ERROR
                || errorCode == BIND_PHONE_FAIL
                || errorCode == BIND_EMAIL_FAIL
                || errorCode == CHANGE_PASSWORD_ERROR
                || errorCode == ADMIN_LOGIN_SERVER_ERROR
                || errorCode == MULTI_ADMIN_LOGIN_ERROR
                || errorCode == DEVICE_NOT_BIND_USERID
                || errorCode == INVITE_UNREGISTER
                || errorCode == INVITE_YOURSELF
                || errorCode == INVITE_EXIST
                || errorCode == INVITE_FORBID
                || errorCode == HAS_HANDLE
                || errorCode == INVITE_NO_DEVICE
                || errorCode == TIMING_EXIST
                || errorCode == DEVICE_FULL_STORE
                || errorCode == LACK_OF_RESOURCES
                || errorCode == SOCKET_EXCEPTION
                || errorCode == WIFI_DISCONNECT
                || errorCode == PHONE_ERROR
                || errorCode == LOGIN_MESSAGE_ERROR
                || errorCode == NET_DISCONNECT
                || errorCode == PASSWORD_ERROR
                || errorCode == REMOTE_ERROR
                || errorCode == GATEWAY_DISCONNECT_SERVER
                || errorCode == ERROR_CONNECT_SERVER_FAIL
                || errorCode == SPECIAL_VICENTER_NETWORKING
                || errorCode == CLOTHESHORSE_SET_FAIL
                || errorCode == DATA_CHANGED
                || errorCode == VICENTER_BUSY
                || errorCode == ROOM_DELETED
                || errorCode == AUTH_UNLOCK_RESEND_NO_DATA
                || errorCode == COUNTDOWN_FAIL_OFFLINE
                || errorCode == GATEWAY_BIND_NOT_EXIST
                || errorCode == NO_ADMIN_PERMISSIONS
                || errorCode == DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE
                || errorCode == MODIFY_FAILURE
                || errorCode == UPLOAD_FILE_FORMAT_ERROR
                || errorCode == MD5_CHECK_FAILURE
                || errorCode == HEAD_NOT_SET
                || errorCode == NO_USE_TIPS
                || errorCode == DEVICE_NOT_BOUND
                || errorCode == BIND_OTHER_ACCOUNT
                || errorCode == START_TIME_AND_END_TIME_IS_SAME
                || errorCode == COLLECTION_EXIST
                || errorCode == HUB_UPGRADING;
    }

    /**
     * Despite being declared after isCommonError, this is an ordinary constant, and 335 is not in
     * that method's set.
     */
    public static final int ERROR_SL = 335;

    /**
     * 363 falls between DNS_FAIL (362) and NO_DATA_CHANGED (364) and is not in the isCommonError
     * set.
     */
    public static final int IR_DEVICE_ADD_MAX_ERROR = 363;  //新增ir设备数量已达上限

    /**
     * 367 is not in the isCommonError set.
     */
    public static final int DOOR_HAS_AUTH = 367;
}
