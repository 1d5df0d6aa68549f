/*
 * Turns each decoded JSON reply or report from a hub, a Wi-Fi device or the server into local side
 * effects and an EventBus event. process reads the cmd, serial, uid and status envelope, routes on
 * cmd to one private handler, and then applies shared follow-up keyed on status: saving update
 * times, asking for a data reload, deleting a hub, switching socket mode, or logging in again.
 * Handlers parse fields with ParseTableData, Gson or org.json, write some results straight to DAOs
 * and shared-preference caches such as UpdateTimeCache and GatewayOnlineCache, then post a typed
 * event for listeners. The DAOs, the LoadManage singleton and the Context are set once at
 * construction and reused for every payload.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.bo.table.BaseStatistics;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.data.WeatherInfo;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.event.ActivateLinkageEvent;
import com.zenlavex.homemate.event.ActivateTimerEvent;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.AddFloorAndRoomEvent;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.event.AddGroupEvent;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.event.AlloneLearnedEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.event.ClientLoginEvent;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.event.CollectChannelEvent;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.event.CreateUserEvent;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.DeleteGroupEvent;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.event.DeleteTimerEvent;
import com.zenlavex.homemate.event.DeleteUserEvent;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;
import com.zenlavex.homemate.event.FirmwareUpdateEvent;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.event.GetSmsCodeEvent;
import com.zenlavex.homemate.event.HeartbeatEvent;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.event.InviteUserEvent;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyGroupEvent;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.event.ModifyTimerEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.OffDelayTimeEvent;
import com.zenlavex.homemate.event.OtaProcessReportEvent;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.event.QueryWeatherEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.event.SecurityEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.SensorTimerPushEvent;
import com.zenlavex.homemate.event.SetDeviceParamEvent;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.event.SetGroupMemberEvent;
import com.zenlavex.homemate.event.SetGroupMemberReportEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.event.StartLearningEvent;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.event.StopLearningEvent;
import com.zenlavex.homemate.event.ThirdBindEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.event.ThirdUnbindEvent;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.event.TimerPushEvent;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.event.UserBindEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.bindaction.remote.AddRemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.event.bindaction.remote.ModifyRemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.event.velravik.VelravikApplyServiceEven;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.UdpSearchGatewayEvent;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.event.tsmart.DataToDeviceEvent;
import com.zenlavex.homemate.event.tsmart.DeviceDataUploadEvent;
import com.zenlavex.homemate.model.ClientLogin;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceResponeBean;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;
import com.zenlavex.homemate.model.device.DeviceDeletedReportEvent;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.power.DevicePower;
import com.zenlavex.homemate.model.power.QueryPowerEvent;
import com.zenlavex.homemate.sharedPreferences.DeviceCache;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TableUtil;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.util.HNetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理设备回复的payload.
 */
public class ProcessPayload {

    private static final String TAG = ProcessPayload.class.getSimpleName();

    private static final String splite = "_";

    private static final int TIME_PROPERTY = 5 * 1000;

    private static final int WHAT_CLEAR_PROPERTY_KEYS = 1;

    /**
     * Reused by newDevice, processNewDevice, propertyReport, clotheShorseStatusReport and ooReport
     * to look up or write device rows; most other handlers create their own DAO instance on each
     * call instead of sharing one.
     */
    private DeviceDao mDeviceDao;

    /**
     * Shared by propertyReport, which writes the reported values and then checks the stored online
     * flag, and by ooReport, which saves the online flag before deciding whether to post anything.
     */
    private DeviceStatusDao mDeviceStatusDao;

    /**
     * Concurrent set, so it can be read and written from several threads; the main-thread Handler
     * built in initHandler empties it whenever it handles a message.
     */
    private ConcurrentHashSet<String> mPropertyReportKeys = new ConcurrentHashSet<String>();

    /**
     * Monitor that the Handler holds while it clears mPropertyReportKeys, so any code that groups
     * several operations on the set under the same lock sees no clear in between.
     */
    private Object mLock = new Object();

    /**
     * Created on the main Looper in initHandler, so its handleMessage runs on the UI thread no
     * matter which thread sends the message.
     */
    private Handler mHandler;

    /**
     * Tracks reload attempts per serial; process asks it isMaxLoad and isCanLoadAllData only when
     * a reply carries status 41.
     */
    private LoadManage mLoadManage;

    /**
     * Handed to every cache, broadcast, DAO helper and login call that needs a Context; held for
     * the lifetime of this object.
     */
    private Context mContext;

    /**
     * Builds both DAOs and the main-thread Handler and fetches the LoadManage singleton;
     * subscribing to the EventBus is left to register(), which this constructor does not call.
     */
    public ProcessPayload(Context context) {
        this.mContext = context;
        mDeviceStatusDao = new DeviceStatusDao();
        mDeviceDao = new DeviceDao();
        initHandler();
        mLoadManage = LoadManage.getInstance();
    }

    /**
     * 处理payload.
     *
     * @param jsonObject payload
     * @param host       连接的host
     * @param ip         对端的IP
     * @param port       对端的端口
     */
    public void process(JSONObject jsonObject, String host, String ip, int port) {
        // One try block covers both routing and the status follow-up, so a JSONException or any
        // other exception thrown by a handler also skips the follow-up for that payload; the
        // exception is printed and goes no further.
        try {
            //解析payload中的命令和序列号
            int cmd = jsonObject.getInt("cmd");
            // cmd is read with getInt and is required, so a payload without it throws before
            // anything is dispatched. serial, uid and status default to -1, null and -1 when the
            // key is missing or JSON null, and handlers receive those defaults unchanged.
            int serial = -1;
            String uid = null;
            int status = -1;
            if (!jsonObject.isNull("serial")) {
                serial = jsonObject.getInt("serial");
            }
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.getString("uid");
            }
            if (!jsonObject.isNull("status")) {
                status = jsonObject.getInt("status");
                // Status 17 is logged as an expired session id and the whole payload is dropped:
                // no handler runs, no event is posted and none of the status follow-up below
                // happens.
                if (status == 17) {
                    MyLogger.commLog().e("sessionId失效");
                    return;
                }
            }

            // Built once from the envelope values, but only the family branches for cmd 173 to 175
            // use it; every other branch constructs its own event.
            BaseEvent baseEvent = new BaseEvent(cmd, serial, uid, status);
            // Routing is a plain if/else chain on cmd. A cmd that matches no branch posts nothing,
            // yet still falls through to the status follow-up below, which may save an update time
            // or start a reload.
            if (cmd == 32) {//心跳
                heartbeat(status, serial, jsonObject);
            } else if (cmd == 0) {//请求密钥
                resquestKey(status, serial, jsonObject, host);
            } else if (cmd == 113) {//服务器通知更新数据
                // dataUpdated is always called with status 0 here, and the local status is then
                // forced to 0 so the follow-up below takes its success branch regardless of the
                // status field the notification carried.
                dataUpdated(0, serial, jsonObject);
                status = 0;//特殊处理
            } else if (cmd == 1) {//绑定主机
                gatewayBind(status, serial, jsonObject);
            } else if (cmd == 2) {//主机登陆
                clientLogin(status, serial, jsonObject, host);
            } else if (cmd == 147) {//查询WIFI设备数据
                queryWifiDeviceData(status, serial, jsonObject);
            } else if (cmd == 49) {//获取短信验证码
                getSmsCode(status, serial, jsonObject);
            } else if (cmd == 50) {//校验短信验证码
                checkSmsCode(status, serial, jsonObject);
            } else if (cmd == 68) {//获取邮箱验证码
                getEmailCode(status, serial, jsonObject);
            } else if (cmd == 69) {//校验邮箱验证码
                checkEmailCode(status, serial, jsonObject);
            } else if (cmd == 51) {//用户注册
                register(status, serial, jsonObject);
            } else if (cmd == 5) {//搜索设备
                deviceSearch(status, serial, jsonObject);
            } else if (cmd == 11) {//修改家名称
                modifyHomeName(status, serial, jsonObject);
            } else if (cmd == 7) {//添加楼层
                addFloor(status, serial, jsonObject);
            } else if (cmd == 9) {//修改楼层
                modifyFloor(status, serial, jsonObject);
            } else if (cmd == 12) {//删除楼层
                deleteFloor(status, serial, jsonObject);
            } else if (cmd == 8) {//添加房间
                addRoom(status, serial, jsonObject);
            } else if (cmd == 10) {//修改房间
                modifyRoom(status, serial, jsonObject);
            } else if (cmd == 13) {//删除房间
                deleteRoom(status, serial, jsonObject);
            } else if (cmd == 17 || cmd == 115) {//添加设备
                addDevice(status, serial, jsonObject);
            } else if (cmd == 73 || cmd == 14) {//修改设备
                modifyDevice(cmd, status, serial, jsonObject);
            } else if (cmd == 18) {//删除设备
                deleteDevice(status, serial, jsonObject);
            } else if (cmd == 37) {//搜索到新设备
                newDevice(serial, jsonObject);
            } else if (cmd == 31) {//重置主机
                reset(status, serial, jsonObject);
            } else if (cmd == 3) {//查询数据统计
                queryStatistics(status, serial, jsonObject);
            } else if (cmd == 4) {//查询数据
                queryData(status, serial, jsonObject);
            } else if (cmd == 34) {//创建用户
                createUser(status, serial, jsonObject);
            } else if (cmd == 35) {//删除用户
                deleteUser(status, serial, jsonObject);
            } else if (cmd == 36) {//修改密码
                modifyPassword(status, serial, jsonObject);
            } else if (cmd == 74) {//重置密码
                resetPassword(status, serial, jsonObject);
            } else if (cmd == 70) {//修改昵称
                modifyNickname(status, serial, jsonObject);
            } else if (cmd == 47) {//校时
                ClockSync(status, serial, jsonObject);
            } else if (cmd == 15) {//控制设备
                controlDevice(status, serial, jsonObject);
            } else if (cmd == 52) {//添加楼层和房间
                AddFloorAndRoom(status, serial, jsonObject);
            } else if (cmd == 42) {//属性上报
                // Whether the peer address is a private LAN address is computed per report from
                // the transport ip and carried into the events posted by the handler.
                boolean isInnerIP = NetUtil.isInnerIP(ip);
                propertyReport(status, serial, jsonObject, isInnerIP);
            } else if (cmd == 53) {//在离线上报
                boolean isInnerIP = NetUtil.isInnerIP(ip);
                ooReport(status, serial, jsonObject, isInnerIP);
            } else if (cmd == 25) {//开始学习
                startLearning(status, serial, jsonObject);
            } else if (cmd == 26) {//停止学习
                stopLearning(status, serial, jsonObject);
            } else if (cmd == 43) {//学习结果上报
                startLearningResult(status, serial, jsonObject);
            } else if (cmd == 55) {//添加定时
                addTimer(status, serial, jsonObject);
            } else if (cmd == 59) {//修改定时
                modifyTimer(status, serial, jsonObject);
            } else if (cmd == 57) {//删除定时
                deleteTimer(status, serial, jsonObject);
            } else if (cmd == 58) {//激活定时
                activateTimer(status, serial, jsonObject);
            } else if (cmd == 85) {//激活联动
                activateLinkage(status, serial, jsonObject);
            } else if (cmd == 19) {//添加情景
                addScene(status, serial, jsonObject);
            } else if (cmd == 20) {//修改情景
                modifyScene(status, serial, jsonObject);
            } else if (cmd == 21) {//删除情景
                deleteScene(status, serial, jsonObject);
            } else if (cmd == 22) {//添加情景关联
                addSceneBind(cmd, status, serial, jsonObject);
            } else if (cmd == 23) {//修改情景关联
                modifySceneBind(cmd, status, serial, jsonObject);
            } else if (cmd == 24) {//删除情景关联
                deleteSceneBind(cmd, status, serial, jsonObject);
            } else if (cmd == 39 || cmd == 40) {//情景关联上报
                sceneBindReport(status, serial, jsonObject);
            } else if (cmd == 41) {//删除情景关联上报
                deleteSceneBindReport(cmd, status, serial, jsonObject);
            } else if (cmd == 60) {//添加联动
                addLinkage(cmd, status, serial, jsonObject);
            } else if (cmd == 61) {//处理联动
                setLinkage(cmd, status, serial, jsonObject);
            } else if (cmd == 62) {//删除联动
                deleteLinkage(cmd, status, serial, jsonObject);
            } else if (cmd == 28) {//添加遥控器关联
                addRemoteBindAction(cmd, status, serial, jsonObject);
            } else if (cmd == 29) {//修改遥控器关联
                modifyRemoteBindAction(cmd, status, serial, jsonObject);
            } else if (cmd == 30) {//删除遥控器关联
                deleteRemoteBindAction(cmd, status, serial, jsonObject);
            } else if (cmd == 44 || cmd == 45) {
                //遥控器关联上报,智能遥控器对码上报
                remoteBindReport(status, serial, jsonObject);
            } else if (cmd == 46) {//删除遥控器关联上报
                deleteRemoteBind(cmd, status, serial, jsonObject);
            } else if (cmd == 63) {//添加红外码
                addIrKey(status, serial, jsonObject);
            } else if (cmd == 64) {
                modifyIrKey(status, serial, jsonObject);
            } else if (cmd == 65) {
                deleteIrKey(status, serial, jsonObject);
            } else if (cmd == 56) {//注销
                logout(cmd, status, serial, jsonObject);
            } else if (cmd == 54) {//添加摄像机
                addCamera(status, serial, jsonObject);
            } else if (cmd == 48) {//绑定设备
                deviceBind(cmd, status, serial, jsonObject);
            } else if (cmd == 67) {//绑定用户
                userBind(cmd, status, serial, jsonObject);
            } else if (cmd == 72) {//解绑或删除网关
                deviceUnbind(cmd, status, serial, jsonObject);
            } else if (cmd == 86) {//搜索网关
                // ip and port come from the transport, not the payload; udpSearchGateway stores
                // them as the hub's local host.
                udpSearchGateway(cmd, status, serial, jsonObject, ip, port);
            } else if (cmd == 82) {//智能信息推送
                // infoPush takes no status or serial from the envelope and posts its event even
                // when parsing the message fails.
                infoPush(mContext, jsonObject);
            } else if (cmd == 83) {// token上报
                tokenReport(cmd, status, serial, jsonObject);
            } else if (cmd == 87) {//定时推送
                timerPush(cmd, status, serial, jsonObject);
            } else if (cmd == 93) {//输入账号邀请家庭成员
                inviteFamily(cmd, status, serial, jsonObject);
            } else if (cmd == 94) {//删除家庭成员
                deleteFamily(cmd, status, serial, jsonObject);
            } else if (cmd == 95) {
                familyResponse(cmd, status, serial, jsonObject);
            } else if (cmd == 97) { //定时推送2
                sensorTimerPush(cmd, status, serial, jsonObject);
            } else if (cmd == 66) { //查询解绑
                queryUnbind(cmd, status, serial, jsonObject);
            } else if (cmd == 98) { //更改状态
                clotheShorseControl(status, serial, jsonObject);
            } else if (cmd == 100) { //查询所有状态
                queryClothShoreStatus(cmd, status, serial, jsonObject);
            } else if (cmd == 99) { //查询所有状态上报
                clotheShorseStatusReport(status, serial, jsonObject, NetUtil.isInnerIP(ip));
            } else if (cmd == 101) { //设置阳台晾的定时时间
                clotheShorseTimeSet(cmd, status, serial, jsonObject);
            } else if (cmd == 102) { //查询阳台晾的定时时间上报
                clotheShorseTimeReport(status, serial, jsonObject, NetUtil.isInnerIP(ip));
            } else if (cmd == 103) {//查询天气
                // Weather replies are bound in one step: the whole payload is serialised back to a
                // string and mapped by Gson onto WeatherInfo, so the reply's field names must
                // match that class for values to be filled.
                EventBus.getDefault().post(new QueryWeatherEvent(cmd, serial, status, new Gson().fromJson(jsonObject.toString(), WeatherInfo.class)));
            } else if (cmd == 116) {
                kkIrReport(status, serial, jsonObject);
            } else if (cmd == 105) {
                //授权开锁
                authUnlock(cmd, status, serial, jsonObject);
            } else if (cmd == 106) {
                //取消授权开锁
                authCancelUnlock(cmd, status, serial, jsonObject);
            } else if (cmd == 114) {
                //清空开门记录
                authClearRecord(cmd, status, serial, jsonObject);
            } else if (cmd == 107) {
                //授权设置姓名
                authSetName(cmd, status, serial, jsonObject);
            } else if (cmd == 108) {
                //再次授权开锁
                authResendUnlock(cmd, status, serial, jsonObject);
            } else if (cmd == 104) {
                //设置常用模式
                setFrequentlyMode(cmd, status, serial, jsonObject);
            } else if (cmd == 109) {//添加倒计时
                addCountdown(status, serial, jsonObject);
            } else if (cmd == 110) {//修改倒计时
                modifyCountdown(status, serial, jsonObject);
            } else if (cmd == 111) {//删除倒计时
                deleteCountdown(status, serial, jsonObject);
            } else if (cmd == 112) {//激活倒计时
                activateCountdown(status, serial, jsonObject);
            } else if (cmd == 117) {//设防/撤防
                security(status, serial, jsonObject);
            } else if (cmd == 118) {//设置离家的延时时间
                levelDelayTime(status, serial, jsonObject);
            } else if (cmd == 119) {//设置回家的延时开防时间
                offDelayTime(status, serial, jsonObject);
            } else if (cmd == 123) {
                thirdVerify(status, serial, jsonObject, ip);
            } else if (cmd == 122) {
                thirdBind(status, serial, jsonObject);
            } else if (cmd == 126) {
                thirdUnbind(status, serial, jsonObject);
            } else if (cmd == 121) {
                thirdRegister(status, serial, jsonObject);
            } else if (cmd == 128) {
                queryPower(status, serial, jsonObject);
            } else if (cmd == 133 || cmd == 134) {
                //添加/修改活动组
                String currentMainUid = UserCache.getCurrentMainUid(mContext);
                // Timing groups are parsed under the current main uid read from UserCache, not
                // under the uid carried in the payload.
                addModifyTimingGroup(cmd, status, serial, currentMainUid, jsonObject);
            } else if (cmd == 135 || cmd == 136) {
                //删除/激活活动组
                deleteActivateTimingGroup(cmd, status, serial, jsonObject);
            } else if (cmd == 139) {
                //收藏频道
                collectChannel(cmd, status, serial, jsonObject);
            } else if (cmd == 140) {
                //取消收藏频道
                cancelCollectChannel(cmd, status, serial, jsonObject);
            } else if (cmd == 141) {
                //生成二维码
                inviteUser(cmd, status, serial);
            } else if (cmd == 130) {
                //状态记录
                sensorStatusRecord(status, serial, jsonObject);
            } else if (cmd == 137) {
                //检索用户名
                velravikSearchUserName(cmd, serial, status, jsonObject);
            } else if (cmd == 198) {
                //查询共享用户
                velravikQueryShareUsers(cmd, serial, status, jsonObject);
            } else if (cmd == 148) {
                //获取播放信息
                velravikGetAccessToken(cmd, serial, status, jsonObject);
            } else if (cmd == 168) {
                //申请云视权限并完成绑定
                danaleapplyServiceAndBind(cmd, serial, status, jsonObject);
            } else if (cmd == 131) {
                //设置安防报警
                setSecurityWarning(status, serial, jsonObject);
            } else if (cmd == 132) {
                //查询某用户剩余拨打安防电话的次数
                getSecurityCallCount(status, serial, jsonObject);
            } else if (cmd == 154) {
                //控制器排序
                EventBus.getDefault().post(new ControllerSortEvent(cmd, serial, uid, status));
            } else if (cmd == 155) {
                // These controller replies, like cmd 154 above, carry no body that is read here;
                // each event only echoes cmd, serial, uid and status.
                EventBus.getDefault().post(new ControllerOnOffEvent(cmd, serial, uid, status));
            } else if (cmd == 156) {
                EventBus.getDefault().post(new ControllerProtectEvent(cmd, serial, uid, status));
            } else if (cmd == 138) {
                //上报主机升级
                upgradeReport(0, jsonObject);
            } else if (cmd == 142) {
                //监测主机升级状态
                checkUpgradeStatus(status, serial, jsonObject);
            } else if (cmd == 150) { //白光亮度设置
                // brightnessControl receives the envelope uid directly instead of reading the
                // payload again.
                brightnessControl(cmd, status, uid, serial);
            } else if (cmd == 143) {
                //安防设备数据上报
                sensorDataReport(status, serial, jsonObject);
            } else if (cmd == 144) {
                //安防设备事件上报
                sensorEventReport(status, serial, jsonObject);
            } else if (cmd == 159) {
                //查询控制器电量
                queryControllerPower(status, serial, jsonObject);
            } else if (cmd == 169) {
                //查询配电箱实时数据
                queryDistributionBoxData(status, serial, jsonObject);
            } else if (cmd == 162) {
                //设备被删除上报
                deviceDeletedReport(status, serial, jsonObject);
            } else if (cmd == 171) {
                //查询最新的消息（每个设备最新的一条）
                queryLastMessage(status, serial, jsonObject);
            } else if (cmd == 163) {
                //查询传感器平均值
                querySensorAverage(status, serial, jsonObject);
            } else if (cmd == 151) {
                //清除防区故障
                clearArm(status, serial, jsonObject);
            } else if (cmd == 149) {
                //设置防区属性
                setArmLevel(status, serial, jsonObject);
            } else if (cmd == 152) {
                //报警静音
                setArmMuteStatus(status, serial, jsonObject);
            } else if (cmd == 172) {
                //查询用户消息
                queryUserMessage(status, serial, jsonObject);
            } else if (cmd == 173) {
                //添加家庭
                Family family = ParseTableData.parseFamily(jsonObject);
                // Family changes reuse the shared baseEvent, so their cmd, serial, uid and status
                // match the envelope exactly; the family object is parsed without checking status.
                EventBus.getDefault().post(new AddFamilyEvent(baseEvent, family));
            } else if (cmd == 174) {
                //修改家庭
                Family family = ParseTableData.parseFamily(jsonObject);
                EventBus.getDefault().post(new ModifyFamilyEvent(baseEvent, family));
            } else if (cmd == 175) {
                //删除家庭
                EventBus.getDefault().post(new DeleteFamilyEvent(baseEvent));
            } else if (cmd==180){
                addGroup(status,serial,jsonObject);
            } else if (cmd==181){
                modifyGroup(status,serial,jsonObject);
            }else if (cmd==182){
                deleteGroup(status,serial,jsonObject);
            }else if (cmd==183){//绑定组成员
                setGroupMember(cmd,status,serial,jsonObject);
            }
            else if (cmd==184){//组成员绑定上报
                setGroupMemberReport(status,serial,jsonObject);
            } else if (cmd==185){//设备参数设置
                setDeviceParam(status,serial,jsonObject);
            }else if (cmd==188) { //设备数据上报
                // deviceDataUpload takes no status; it forwards the payload's inner payload object
                // untouched.
                deviceDataUpload(serial, jsonObject);
            } else if (cmd==189){ //数据下发
                dataToDevice(status,serial,jsonObject);
            } else if (cmd == 255) {
                //查询固件版本
                EventBus.getDefault().post(new QueryFrimwareVersionEvent(cmd, serial, status, jsonObject));
            } else if (cmd == 76) {
                //请求主机升级
                EventBus.getDefault().post(new FirmwareUpdateEvent(cmd, serial, status));
            }else  if(cmd==269){
                //设备升级进度上报
                EventBus.getDefault().post(new OtaProcessReportEvent(cmd, serial, status, jsonObject));
            }

            //根据返回的status做统一处理
            if (!StringUtil.isEmpty(uid)) {
                // Success follow-up applies only to payloads carrying a uid, with status 0, for
                // commands CmdTool marks as loadable, and never to the new-device report (cmd 37).
                // A positive updateTimeSec is saved under the uid and, for hubs that are not
                // vicenter300, also under the current user's server update-time key.
                if (status == 0 && CmdTool.canLoadCmd(cmd) && cmd != 37) {
                    long updateTimeSec = ParseTableData.getUpdateTimeSec(jsonObject);
                    // Only a positive value is stored; 0 or less leaves both cached update times
                    // untouched.
                    if (updateTimeSec > 0L) {
                        if (!ProductManage.getInstance().isVicenter300(uid)) {
                            String serverUpdateTimeKey = LoadTarget.getServerUpdateTimeKey(UserCache.getCurrentUserId(mContext));
                            UpdateTimeCache.saveUpdateTime(mContext, serverUpdateTimeKey, updateTimeSec);
                        }
                        UpdateTimeCache.saveUpdateTime(mContext, uid, updateTimeSec);
                    }
                } else if (status == 26 && !CmdTool.dealDataNotExist(cmd)) {
                    MyLogger.kLog().w(uid + "数据不存在，通知读取数据");
                    if (ProductManage.getInstance().isVicenter300(uid)) {
                        LoadUtil.noticeLoadHubData(uid, -1);
                    } else {
                        LoadUtil.noticeLoadServerData(LoadParam.getLoadServerParam(mContext));
                    }
                } else if (status == 30) {
                    String userId = UserCache.getCurrentUserId(mContext);
                    GatewayTool.deleteWifiDeviceOrHub(mContext, userId, uid);
                    EventBus.getDefault().post(new ViewEvent(1));
                } else if (status == 7 && NetUtil.isWifi(mContext)
                        && (NetUtil.isLocalLan(mContext, uid) || MinaSocket.isGatewayConnected(uid))) {
                    MyLogger.commLog().i("Set " + uid + " to local.");
                    SocketModeCache.saveSocketMode(mContext, uid, 0);
                } else if (status == 41) {
                    if (mLoadManage.isMaxLoad(serial)) {
                        MyLogger.commLog().e("cmd:" + cmd + " Can not load " + uid + " data because " + serial
                                + " has been loaded more than 3 count.");
                    } else if (!ProductManage.getInstance().isVicenter300(uid)
                            && !uid.equals(UserCache.getCurrentMainUid(mContext))) {
                        LoadParam loadServerParam = LoadParam.getLoadServerParam(mContext);
                        // The reply's serial is carried into the load request so LoadManage can
                        // count repeated attempts for the same serial.
                        loadServerParam.serial = serial;
                        if (mLoadManage.isCanLoadAllData(serial)) {
                            String updateTimeKey = loadServerParam.loadTarget.getUpdateTimeKey();
                            MyLogger.kLog().e("Load " + updateTimeKey + " all data from server.cmd:" + cmd + ",serial:" + serial);
                            // Both the cached time and this request's lastUpdateTime are zeroed,
                            // keeping the cache and the request in step for a full reload.
                            UpdateTimeCache.saveUpdateTime(mContext, updateTimeKey, 0L);
                            loadServerParam.lastUpdateTime = 0L;
                        }
                        LoadUtil.noticeLoadServerData(loadServerParam);
                    } else {
                        if (mLoadManage.isCanLoadAllData(serial)) {
                            MyLogger.kLog().e("Load " + uid + " all data from hub.cmd:" + cmd + ",serial:" + serial);
                            UpdateTimeCache.saveUpdateTime(mContext, uid, 0L);
                        }
                        LoadUtil.noticeLoadHubData(uid, serial);
                    }
                } else if (status == 68) {
                    MainEvent mainEvent = new MainEvent(4);
                    mainEvent.setHubUpgradeEvent(new HubUpgradeEvent(uid, -1, 0, 0));
                    EventBus.getDefault().postSticky(mainEvent);
                    MyLogger.kLog().e("mainEvent:" + mainEvent);
                } else if (status == 2) {
                    //重新登陆主机
                    ClientLogin clientLogin = new ClientLogin(mContext) {
                        @Override
                        public void onCientLoginResult(String loginUid, int result) {
                            MyLogger.kLog().d("Login " + loginUid + " result:" + result);
                        }

                        @Override
                        public void onCientLoginResult(List<GatewayServer> gatewayServers, int result) {
                        }
                    };
                    String userName = UserCache.getCurrentUserName(mContext);
                    clientLogin.loginGateway(uid, userName, UserCache.getMd5Password(mContext, userName), 0);
                }
            }
        } catch (JSONException e) {
            // Both catch blocks print and swallow, so no exception from a payload propagates to
            // the caller of process.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The verification-code replies (cmd 49, 50, 68 and 69) pass only serial and status; the
     * payload is not read and each event's cmd is a fixed literal rather than the envelope value.
     */
    private void getSmsCode(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new GetSmsCodeEvent(49, serial, status));
    }

    private void getEmailCode(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new GetEmailCodeEvent(68, serial, status));
    }

    private void checkSmsCode(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckSmsCodeEvent(50, serial, status));
    }

    private void checkEmailCode(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckEmailCodeEvent(69, serial, status));
    }

    /**
     * userId is read only on success and when present; otherwise the RegisterEvent carries the
     * initial empty string rather than null.
     */
    private void register(int status, int serial, JSONObject jsonObject) throws JSONException {
        String userId = "";
        if (status == 0) {
            if (!jsonObject.isNull("userId")) {
                userId = jsonObject.getString("userId");
            }
        }
        EventBus.getDefault().post(new RegisterEvent(51, serial, status, userId));
    }

    /**
     * uid is read with getString, so a reply without uid throws and no DeviceSearchEvent is
     * posted.
     */
    private void deviceSearch(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        DeviceSearchEvent deviceSearchEvent = new DeviceSearchEvent(5, serial, uid, status);
        EventBus.getDefault().post(deviceSearchEvent);
    }

    /**
     * On success the key is stored in KeyCache for this host before the event is posted, so any
     * listener reading KeyCache on this event already sees it. On failure nothing is stored and
     * the event carries a null key.
     */
    private void resquestKey(int status, int serial, JSONObject jsonObject, String host) throws JSONException {
        String key = null;
        if (status == 0) {
            key = jsonObject.getString("key");
            KeyCache.saveSecretKey(mContext, host, key);
        }
        RequestKeyEvent requestKeyEvent = new RequestKeyEvent(0, serial, status, key, host);
        MyLogger.commLog().d("resquestKey()-event:" + requestKeyEvent);
        EventBus.getDefault().post(requestKeyEvent);
    }

    /**
     * 服务器通知更新数据
     *
     * @param status     cmd成功或失败
     * @param serial     序列号
     * @param jsonObject JSONObject
     * @throws JSONException
     */
    private void dataUpdated(int status, int serial, JSONObject jsonObject) throws JSONException {
        // From process this is always called with status 0, so the failure log only runs if
        // another caller passes a non-zero status.
        if (status != 0) {
            MyLogger.commLog().w("dataUpdated()-Fail to update data because app received error[" + status + "]");
        } else {
            // uid defaults to empty; the final branch treats an empty uid as a notice that the
            // current user's server data changed.
            String uid = "";
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.getString("uid");
            }
            // Branches run in a fixed priority and only the first match acts: lastTimeChanged
            // true, then messageType, then tableNameList, then a single tableName, then a
            // non-empty uid, and last an empty uid.
            if (!jsonObject.isNull("lastTimeChanged") && jsonObject.getBoolean("lastTimeChanged")) {
                String userId = UserCache.getCurrentUserId(mContext);
                if (!TextUtils.isEmpty(userId)) {
                    // Needs a cached userId; without one the latest-messages query is skipped and
                    // only an error is logged.
                    LoadUtil.queryLatestMessages( userId);
                } else {
                    MyLogger.kLog().e("Could not found current userId.");
                }
            } else if (!jsonObject.isNull("messageType")) {
                //上报用户消息
                int messageType = jsonObject.getInt("messageType");
                String userId = UserCache.getCurrentUserId(mContext);
                if (!TextUtils.isEmpty(userId)) {
                    // A messageType notice is dropped silently when no current user is cached.
                    LoadUtil.queryUserMessage(messageType, userId);
                }
            } else if (!jsonObject.isNull("tableNameList")) {
                JSONArray tableNameListArray = jsonObject.getJSONArray("tableNameList");
                // Each element must carry tableName and lastUpdateTime; a missing one throws out
                // of the loop, so tables listed after it are not processed.
                if (tableNameListArray != null && tableNameListArray.length() > 0) {
                    int count = tableNameListArray.length();
                    for (int i = 0; i < count; i++) {
                        noticeLoadTableData(uid, tableNameListArray.getJSONObject(i));
                    }
                }
            } else if (!jsonObject.isNull("tableName")) {
                noticeLoadTableData(uid, jsonObject);
            } else if (!TextUtils.isEmpty(uid)) {
                // The current main hub and any vicenter300 are compared against their own cached
                // update time; every other uid triggers a server load for the current user
                // instead.
                if (uid.equals(UserCache.getCurrentMainUid(mContext)) || ProductManage.getInstance().isVicenter300(uid)) {
                    //如果是主机,更新数据时，判断版本号变了，就清空所有数据
                    if (!jsonObject.isNull("versionID")) {
                        int versionId = jsonObject.getInt("versionID");
                        // A versionID differing from the stored one means the hub was reset: its
                        // local data is wiped, repaired and reloaded on a pool thread, and the
                        // method returns so the update-time comparison below is skipped.
                        if (GatewayTool.isResetGateway(mContext, uid, versionId)) {
                            //在线程池中重新加载
                            final String gatewayUid = uid;
                            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    MyLogger.commLog().e("dataUpdated()-" + gatewayUid + " version has been changed,reload it's all data.");
                                    GatewayTool.resetGateway(mContext, gatewayUid);
                                    GatewayTool.fixGateway(mContext, gatewayUid);
                                    LoadUtil.noticeLoadHubData(gatewayUid, -1);
                                }
                            });
                            return;
                        }
                    }
                    // lastUpdateTime is required here (getInt throws without it) and compared with
                    // the cached value: e.g. 1500 against a cached 1200 requests a hub load, while
                    // 1200 against 1200 only logs.
                    int lastUpdateTime = jsonObject.getInt("lastUpdateTime");
                    long curTime = UpdateTimeCache.getUpdateTime(mContext, uid);
                    if (lastUpdateTime > curTime) {
                        LoadUtil.noticeLoadHubData(uid, -1);
                    } else {
                        MyLogger.commLog().w("dataUpdated()-lastUpdateTime:" + lastUpdateTime + ",curTime:" + curTime);
                        //curTime > lastUpdateTime时，只有vicenter300才重新加载全部数据
                        if (curTime > lastUpdateTime && ProductManage.getInstance().isVicenter300(uid)) {
                            MyLogger.commLog().e("dataUpdated()-App's lastUpdateTime > Hub's lastUpdateTime.Reload hub(" + uid + ") all data now.");
                            GatewayTool.resetGateway(mContext, uid);
                            GatewayTool.fixGateway(mContext, uid);
                            LoadUtil.noticeLoadHubData(uid, -1);
                        }
                    }
                } else {
                    LoadUtil.noticeLoadServerData(LoadParam.getLoadServerParam(mContext));
                }
            } else if (TextUtils.isEmpty(uid)) {
                //无UID 通知加载服务器数据
                LoadParam loadServerParam = LoadParam.getLoadServerParam(mContext);
                // The serial is attached so the server load can be matched to this notification.
                loadServerParam.serial = serial;
                LoadUtil.noticeLoadServerData(loadServerParam);
            }
        }
    }

    /**
     * 通知加载表数据,发广播
     *
     * @param uid        uid
     * @param jsonObject json对象
     * @throws JSONException json异常
     */
    private void noticeLoadTableData(String uid, JSONObject jsonObject) throws JSONException {
        // Both keys are required in the given object; for a tableNameList this is one array
        // element, otherwise the whole payload.
        String tableName = jsonObject.getString("tableName");
        int lastUpdateTime = jsonObject.getInt("lastUpdateTime");
        // The cached time is looked up under the hub uid first, but for tables TableUtil does not
        // mark as device-only, or when uid is empty, it is replaced by the time stored under the
        // current userId, as those tables are kept per user.
        long curTime = LoadTableCache.getTableLatestUpdateTime(mContext, uid, tableName);
        if (!TableUtil.isOnlyDevice(tableName) || "".equals(uid)/*无UID 查当前用户类的表*/) {
            String userId = UserCache.getCurrentUserId(mContext);
            curTime = LoadTableCache.getTableLatestUpdateTime(mContext, userId, tableName);
        }
        // Only newer data triggers the broadcast with action "tableName" carrying uid and table
        // name: e.g. 2000 against a cached 1800 broadcasts, 1800 against 1800 only logs.
        if (lastUpdateTime > curTime) {
            Intent intent = new Intent("tableName");
            intent.putExtra("uid", uid);
            intent.putExtra("tableName", tableName);
            BroadcastUtil.sendBroadcast(mContext, intent);
        } else {
            MyLogger.commLog().w("noticeLoadTableData()-lastUpdateTime:" + lastUpdateTime + ",curTime:" + curTime);
        }
    }

    /**
     * uid is required even on failure, since it is read before the event is built.
     */
    private void modifyHomeName(final int status, final int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        ModifyHomeNameEvent homeEvent = new ModifyHomeNameEvent(uid, 11, serial, status);
        EventBus.getDefault().post(homeEvent);
    }

    /**
     * uid is required even for failed replies; the floor is parsed only on success, so a failure
     * posts a null floor.
     */
    private void addFloor(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Floor floor = null;
        if (status == 0) {
            floor = ParseTableData.parseFloor(uid, jsonObject);
        }
        EventBus.getDefault().post(new AddFloorEvent(7, serial, status, floor));
    }

    private void modifyFloor(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Floor floor = null;
        if (status == 0) {
            floor = ParseTableData.parseFloor(uid, jsonObject);
        }
        EventBus.getDefault().post(new ModifyFloorEvent(9, serial, status, floor));
    }

    /**
     * floorId is read only on success; a failed delete posts a null id.
     */
    private void deleteFloor(int status, int serial, JSONObject jsonObject) throws JSONException {
        String floorId = null;
        if (status == 0) {
            floorId = jsonObject.getString("floorId");
        }
        EventBus.getDefault().post(new DeleteFloorEvent(12, serial, status, floorId));
    }

    /**
     * The raw payload is passed in the event unparsed, leaving its floors and rooms for the
     * listener to read.
     */
    private void AddFloorAndRoom(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new AddFloorAndRoomEvent(52, serial, status, jsonObject));
    }

    /**
     * Same shape as the floor handlers: uid required, room parsed only on success and null
     * otherwise.
     */
    private void addRoom(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Room room = null;
        if (status == 0) {
            room = ParseTableData.parseRoom(uid, jsonObject);
        }
        EventBus.getDefault().post(new AddRoomEvent(8, serial, status, room));
    }

    private void modifyRoom(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Room room = null;
        if (status == 0) {
            room = ParseTableData.parseRoom(uid, jsonObject);
        }
        EventBus.getDefault().post(new ModifyRoomEvent(10, serial, status, room));
    }

    /**
     * roomId is read only on success; a failed delete posts a null id.
     */
    private void deleteRoom(int status, int serial, JSONObject jsonObject) throws JSONException {
        String roomId = null;
        if (status == 0) {
            roomId = jsonObject.getString("roomId");
        }
        EventBus.getDefault().post(new DeleteRoomEvent(13, serial, status, roomId));
    }

    /**
     * cmd is taken from the payload so both add codes are preserved; the device is parsed only on
     * success.
     */
    private void addDevice(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        int cmd = jsonObject.getInt("cmd");
        Device device = null;
        if (status == 0) {
            device = ParseTableData.parseIRDevice(uid, jsonObject);
        }
        AddDeviceEvent addDeviceEvent = new AddDeviceEvent(cmd, serial, status, device);
        EventBus.getDefault().post(addDeviceEvent);
    }

    /**
     * deviceId is optional (checked with has); uid is required.
     */
    private void modifyDevice(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        String deviceId = null;
        if (jsonObject.has("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
        }
        ModifyDeviceEvent deviceEvent = new ModifyDeviceEvent(cmd, serial, status, uid, deviceId);
        EventBus.getDefault().post(deviceEvent);
    }

    /**
     * Posts only the uid and status; the deleted device's id is not read here.
     */
    private void deleteDevice(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        DeleteDeviceEvent deviceEvent = new DeleteDeviceEvent(uid, 18, serial, status);
        EventBus.getDefault().post(deviceEvent);
    }

    /**
     * On success the bound uid becomes the current main uid before account and authority are
     * parsed, so listeners of the event already find it in UserCache. Either part may be absent
     * and then stays null.
     */
    private void gatewayBind(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Account account = null;
        Authority authority = null;
        if (status == 0) {
            UserCache.setCurrentMainUid(mContext, uid);
            if (jsonObject.has("account")) {
                JSONObject accountJsonObject = jsonObject.getJSONObject("account");
                account = ParseTableData.parseAccount(mContext, uid, accountJsonObject);
            }
            if (jsonObject.has("authority")) {
                JSONObject authrityJsonObject = jsonObject.getJSONObject("authority");
                authority = ParseTableData.parseAuthority(uid, authrityJsonObject);
            }
        }
        EventBus.getDefault().post(new GatewayBindingEvent(1, serial, status, uid, account, authority));
    }

    /**
     * Same parsing as gatewayBind, but the current main uid in UserCache is left unchanged.
     */
    private void createUser(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        Account account = null;
        Authority authority = null;
        if (status == 0) {
            if (jsonObject.has("account")) {
                JSONObject accountJsonObject = jsonObject.getJSONObject("account");
                account = ParseTableData.parseAccount(mContext, uid, accountJsonObject);
            }
            if (jsonObject.has("authority")) {
                JSONObject authrityJsonObject = jsonObject.getJSONObject("authority");
                authority = ParseTableData.parseAuthority(uid, authrityJsonObject);
            }
        }
        EventBus.getDefault().post(new CreateUserEvent(34, serial, status, uid, account, authority));
    }

    /**
     * Every section after deviceJoinIn is gated on isNewDevice, and only sections present in the
     * payload are read.
     */
    private void newDevice(int serial, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().d("newDevice()");
        // Becomes true only when deviceJoinIn is a non-empty array; without it nothing is written,
        // nothing is posted and only a warning is logged.
        boolean isNewDevice = false;
        String uid = jsonObject.getString("uid");
        NewDeviceEvent newDeviceEvent = null;
        DeviceJoinIn deviceJoinIn = null;
        DeviceStatus deviceStatus = null;
        CameraInfo cameraInfo = null;
        Device device = null;
        List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
        JSONArray deviceJoinInJsonArray;
        JSONArray deviceJsonArray;
        JSONArray linkageConditionArray;
        JSONArray deviceStatusJsonArray;
        JSONArray cameraInfoJsonArray;

        if (jsonObject.has("deviceJoinIn")) {
            deviceJoinInJsonArray = jsonObject.getJSONArray("deviceJoinIn");
            if (deviceJoinInJsonArray != null && deviceJoinInJsonArray.length() > 0) {
                List<DeviceJoinIn> deviceJoinInList = new ArrayList<DeviceJoinIn>();
                // Each element overwrites deviceJoinIn, so the object that reaches the event and
                // the database is the one parsed from the last element.
                for (int i = 0, count = deviceJoinInJsonArray.length(); i < count; i++) {
                    deviceJoinIn = ParseTableData.parseDeviceJoinin(uid, deviceJoinInJsonArray.getJSONObject(i));
                    deviceJoinInList.add(deviceJoinIn);
                }
                isNewDevice = true;
            }
        }

        if (jsonObject.has("device") && isNewDevice) {
            deviceJsonArray = jsonObject.getJSONArray("device");
            if (deviceJsonArray != null && deviceJsonArray.length() > 0) {
                List<Device> deviceList = new ArrayList<Device>();
                for (int i = 0, count = deviceJsonArray.length(); i < count; i++) {
                    JSONObject deviceJsonObject = deviceJsonArray.getJSONObject(i);
                    device = ParseTableData.parseDevice(uid, deviceJsonObject);
                    if (device != null) {
                        if (TextUtils.isEmpty(device.getDeviceId())) {
                            MyLogger.kLog().e("Could not get deviceId by " + deviceJsonObject);
                        }
                        // For each parsed device, deleteNewDevice runs now; processNewDevice later
                        // inserts the last parsed device with insDevice.
                        mDeviceDao.deleteNewDevice(device);
                    }
                    deviceList.add(device);
                }
            }
        }

        if (jsonObject.has("linkageCondition") && isNewDevice) {
            linkageConditionArray = jsonObject.getJSONArray("linkageCondition");
            if (linkageConditionArray != null && linkageConditionArray.length() > 0) {
                LinkageCondition linkageCondition;
                for (int i = 0, count = linkageConditionArray.length(); i < count; i++) {
                    JSONObject linkageConditionJsonObject = linkageConditionArray.getJSONObject(i);
                    linkageCondition = ParseTableData.parseLinkageCondition(uid, linkageConditionJsonObject);
                    // A condition whose id is empty is logged but still added to the list that is
                    // later inserted.
                    if (linkageCondition != null && TextUtils.isEmpty(linkageCondition.getLinkageConditionId())) {
                        MyLogger.commLog().e("newDevice()-Could not get linkageCondition by " + linkageConditionJsonObject);
                    }
                    linkageConditions.add(linkageCondition);
                }
            }
        }

        if (jsonObject.has("deviceStatus") && isNewDevice) {
            deviceStatusJsonArray = jsonObject.getJSONArray("deviceStatus");
            if (deviceStatusJsonArray != null && deviceStatusJsonArray.length() > 0) {
                List<DeviceStatus> deviceStatuses = new ArrayList<DeviceStatus>();
                for (int i = 0, count = deviceStatusJsonArray.length(); i < count; i++) {
                    JSONObject deviceStatusJsonObject = deviceStatusJsonArray.getJSONObject(i);
                    deviceStatus = ParseTableData.parseDeviceStatus(uid, deviceStatusJsonObject);
                    deviceStatuses.add(deviceStatus);
                }
                // Statuses are written here directly and are not carried in the event.
                if (!deviceStatuses.isEmpty()) {
                    new DeviceStatusDao().insDeviceStatuses(deviceStatuses);
                }
            }
        }

        if (jsonObject.has("frequentlyMode") && isNewDevice) {
            JSONArray frequentlyModeJsonArray = jsonObject.getJSONArray("frequentlyMode");
            // frequentlyMode has no length check; the array is passed to ParseTableData as is and
            // the result saved through FrequentlyModeDao.
            List<FrequentlyMode> frequentlyModes = ParseTableData.parseFrequentlyModes(uid, frequentlyModeJsonArray);
            FrequentlyModeDao dao = new FrequentlyModeDao();
            dao.updateFrequentlyModes(frequentlyModes);
        }

        if (jsonObject.has("cameraInfo") && isNewDevice) {
            cameraInfoJsonArray = jsonObject.getJSONArray("cameraInfo");
            if (cameraInfoJsonArray != null && cameraInfoJsonArray.length() > 0) {
                List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
                for (int i = 0, count = cameraInfoJsonArray.length(); i < count; i++) {
                    JSONObject cameraInfoJsonObject = cameraInfoJsonArray.getJSONObject(i);
                    // As in the other sections, cameraInfo ends up holding only the last parsed
                    // camera.
                    cameraInfo = ParseTableData.parseCameraInfo(uid, cameraInfoJsonObject);
                    cameraInfos.add(cameraInfo);
                }
            }
        }
        // processNewDevice writes to the database before the event is posted, so subscribers that
        // query the tables on this event already find the new rows.
        if (isNewDevice) {
            newDeviceEvent = new NewDeviceEvent(uid, serial, device, deviceJoinIn, cameraInfo, linkageConditions);
            processNewDevice(newDeviceEvent);
            EventBus.getDefault().post(newDeviceEvent);
        } else {
            MyLogger.commLog().w("newDevice()-The device isn't new device.");
        }
    }

    /**
     * 保存NewDeviceEvent到数据库
     *
     * @param newDeviceEvent newDeviceEvent
     */
    private void processNewDevice(NewDeviceEvent newDeviceEvent) {
        // Nothing is stored without a uid. A device takes priority: it is inserted with the uid
        // set, along with its join record and any linkage conditions; the camera is inserted only
        // when there is no device.
        String uid = newDeviceEvent.getUid();
        if (!StringUtil.isEmpty(uid)) {
            Device device = newDeviceEvent.getDevice();
            DeviceJoinIn deviceJoinIn = newDeviceEvent.getDeviceJoinIn();
            // The device is stamped with the event's uid before insertion, overriding whatever uid
            // it was parsed with.
            if (device != null) {
                device.setUid(uid);
                mDeviceDao.insDevice(device);
                if (deviceJoinIn != null) {
                    new DeviceJoinInDao().insDeviceJoinIn(deviceJoinIn);
                }
                List<LinkageCondition> linkageConditions = newDeviceEvent.getLinkageConditions();
                if (linkageConditions != null && linkageConditions.size() > 0) {
                    new LinkageConditionDao().insLinkageConditions(linkageConditions);
                }
            } else {
                CameraInfo cameraInfo = newDeviceEvent.getCameraInfo();
                if (cameraInfo != null) {
                    new CameraInfoDao().insCameraInfo(cameraInfo);
                }
            }
        }
    }

    /**
     * uid and userId are both required even on failure; only userId goes into the event.
     */
    private void deleteUser(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        String userId = jsonObject.getString("userId");
        DeleteUserEvent deleteUserEvent = new DeleteUserEvent(35, serial, status, userId);
        EventBus.getDefault().post(deleteUserEvent);
    }

    /**
     * Posts a null in place of any data; nothing is read from the payload.
     */
    private void modifyPassword(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ModifyPasswordEvent(36, serial, status, null));
    }

    private void resetPassword(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ResetPasswordEvent(74, serial, status));
    }

    private void userBind(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new UserBindEvent(cmd, serial, status));
    }

    private void modifyNickname(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ModifyNicknameEvent(70, serial, status));
    }

    /**
     * uid is required; the event carries it with the fixed cmd 47.
     */
    private void ClockSync(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        EventBus.getDefault().post(new ClockSyncEvent(47, serial, status, uid));
    }

    private void reset(int status, int serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ResetEvent(31, serial, status));
    }

    /**
     * uid is optional here, so a logout reply without it still posts a LogoutEvent with a null
     * uid.
     */
    private void logout(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        EventBus.getDefault().post(new LogoutEvent(uid, cmd, serial, status));
    }

    /**
     * 主机登陆
     */
    private void clientLogin(int status, int serial, JSONObject jsonObject, String host) throws JSONException {
        // userId stays empty and gatewayServers stays null unless a successful server login fills
        // them; both are then passed to the event.
        String userId = "";
        List<GatewayServer> gatewayServers = null;
        int versionId = -1;
        if (!jsonObject.isNull("versionID")) {
            versionId = jsonObject.getInt("versionID");
        }
        // The presence of uid, not its value, selects the mode: with uid this is a direct hub
        // login, without it the reply is a server login listing the user's gateways.
        boolean receiveUid = jsonObject.has("uid");//为true,表示登陆网关
        String uid = null;
        if (receiveUid) {
            uid = jsonObject.getString("uid");
        }
        if (status == 0) {
            if (!jsonObject.isNull("userId")) {
                userId = jsonObject.getString("userId");

                if (!TextUtils.isEmpty(userId)) {
                    // The server-assigned userId is cached only when non-empty, so an empty value
                    // keeps the previous current user.
                    UserCache.setCurrentUserId(mContext, userId);
                }
            }
            if (receiveUid) {
                int userType = jsonObject.getInt("userType");
                // userType is required; -1 is logged as an error but still stored below.
                if (userType == -1) {
                    MyLogger.commLog().e("clientLogin()-userType(" + userType + ") error");
                }
                //判断当前版本号是否和上次保存的版本号不一样。不一样表示主机被重置过，清空主机所有数据。
                if (GatewayTool.isResetGateway(mContext, uid, versionId)) {
                    // Reached when versionID differs from the one stored for this hub: its local
                    // data is wiped before it is marked online and made the current main uid with
                    // login status 0.
                    MyLogger.kLog().w(uid + "主机已被重置，清空数据");
                    GatewayTool.resetGateway(mContext, uid);
                }
                GatewayOnlineCache.setOnline(mContext, uid);
                String userName = UserCache.getCurrentUserName(mContext);
                UserCache.setUserType(mContext,userName, userType);
                UserCache.setCurrentMainUid(mContext, uid);
                UserCache.setLoginStatus(mContext,uid,0);
            } else {
                // gatewayList is a string holding a JSON array, hence the second parse; if it is
                // missing, clientLogin throws and no event is posted.
                String gatewayList = jsonObject.getString("gatewayList");
                JSONArray gatewayJsonArray = new JSONArray(gatewayList);
                int count = gatewayJsonArray.length();
                gatewayServers = new ArrayList<GatewayServer>();
                String userName = UserCache.getCurrentUserName(mContext);
                //用于保存当前所有得网关的UID
                List<String> uids = new ArrayList<String>();
                String currentMainUid = UserCache.getCurrentMainUid(mContext);
                List<String> needDeleteUids = new ArrayList<String>();
                UserGatewayBindDao userGatewayBindDao = new UserGatewayBindDao();
                // lastUids is what was known before this login: the gateways bound to userId in
                // the database plus the current main uid. Any of them absent from the new list is
                // deleted at the end.
                List<String> lastUids = userGatewayBindDao.selUidsByUserId(userId);
                if (lastUids == null) {
                    lastUids = new ArrayList<String>();
                }
                if (!StringUtil.isEmpty(currentMainUid) && !lastUids.contains(currentMainUid)) {
                    lastUids.add(currentMainUid);
                }
                if (count > 0) {
                    String mainUid;
                    String isOnlineStr;
                    String isLocal;
                    String localIP;
                    int localPort;
                    String model;
                    int gatewayVersionId;

                    ProductManage productManage = ProductManage.getInstance();
                    GatewayDao gatewayDao = new GatewayDao();
                    DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
                    for (int i = 0; i < count; i++) {
                        JSONObject object = (JSONObject) gatewayJsonArray.get(i);
                        String gatewayUid = object.getString("uid");
                        // Entries without a uid are skipped entirely, so they are neither saved
                        // nor able to keep a stored gateway from being deleted.
                        if (StringUtil.isEmpty(gatewayUid)) {
                            continue;
                        }
                        model=null;
                        mainUid = null;
                        if (!object.isNull("mainUid")) {
                            // mainUid falls back to the gateway's own uid only if reading it
                            // throws; when absent or JSON null it stays null.
                            try {
                                mainUid = object.getString("mainUid");
                            } catch (JSONException e) {
                                mainUid = gatewayUid;
                            }
                        }
                        if (!object.isNull("model")) {
                            try {
                                model = object.getString("model");
                                //添加主机机型的保存。
                                productManage.saveModel(gatewayUid, model);
                            } catch (JSONException e) {
                            }
                        }
                        // isOnline, isLocal, localIP and localPort are required; a missing one
                        // throws out of clientLogin, the event is never posted and gateways
                        // already handled in this loop keep their cache changes.
                        isOnlineStr = object.getString("isOnline");
                        isLocal = object.getString("isLocal");
                        localIP = object.getString("localIP");
                        localPort = object.getInt("localPort");
                        gatewayVersionId = -1;
                        if (!object.isNull("versionID")) {
                            gatewayVersionId = object.getInt("versionID");
                        }
                        GatewayServer gatewayServer = new GatewayServer();
                        gatewayServer.setMainUid(mainUid);
                        gatewayServer.setUserName(userName);
                        gatewayServer.setUid(gatewayUid);
                        gatewayServer.setIsOnlineStr(isOnlineStr);
                        gatewayServer.setIsLocalStr(isLocal);
                        gatewayServer.setLocalIP(localIP);
                        gatewayServer.setLocalPort(localPort);
                        gatewayServer.setVersionId(gatewayVersionId);
                        gatewayServer.setUserId(userId);
                        gatewayServer.setModel(model);
                        gatewayServers.add(gatewayServer);
                        // vicenter300 is decided from the uid together with the model just saved
                        // for it.
                        boolean vicenter300 = productManage.isVicenter300(gatewayUid, model);

                        // An online report marks the gateway online; an offline report marks a
                        // vicenter300 offline only when no local socket to it is connected,
                        // because it may still be reachable locally.
                        if (gatewayServer.isOnline()) {
                            GatewayOnlineCache.setOnline(mContext, gatewayUid);
                        } else if (vicenter300 && !MinaSocket.isGatewayConnected(gatewayUid)) {
                            /*如果返回的是不在线，vicenter300需要判断本地是否登陆成功*/
                            GatewayOnlineCache.setOffline(mContext, gatewayUid);
                        }
                        // For vicenter300 the current main uid is set on every iteration, online
                        // or not, so with several of them the last one in the list becomes
                        // current.
                        if (vicenter300) {
                            if (gatewayServer.isOnline() && GatewayTool.isResetGateway(mContext, gatewayUid, gatewayServer.getVersionId())) {
                                //清空主机所有数据
                                MyLogger.kLog().w(gatewayUid + "主机已被重置，清空数据");
                                GatewayTool.resetGateway(mContext, gatewayUid);
                            }
                            //无论主机在不在线都需要设置当前主机为VICENTER300
                            UserCache.setCurrentMainUid(mContext, gatewayUid);
                        } else {
                            //网关登陆成功，默认设置网关为服务器模式
                            SocketModeCache.saveSocketMode(mContext, gatewayUid, 1);
                            // Other gateways were just set to server socket mode (1); they are
                            // cached offline unless isOnline is exactly "YES", and their device
                            // online flag in DeviceStatusDao follows isOnline().
                            if (!isOnlineStr.equals("YES")) {
                                GatewayOnlineCache.setOffline(mContext, gatewayUid);
                            }
                            deviceStatusDao.updDeviceOnline(gatewayUid, gatewayServer.isOnline() ? 1 : 0);
                        }
                        //获取到所有可以登陆服务器的网关
                        if (!uids.contains(gatewayUid)) {
                            uids.add(gatewayUid);
                        }
                        // Only a non-empty localIP overwrites the gateway's stored local address.
                        if (!StringUtil.isEmpty(localIP)) {
                            gatewayDao.updGatewayLocalIp(gatewayUid, localIP);
                        }
                    }
                    GatewayServerDao gatewayServerDao = new GatewayServerDao();
                    // All parsed gateways are saved for userId before the stale ones are worked
                    // out.
                    gatewayServerDao.insGatewayServers(userId, gatewayServers);
                    // E.g. lastUids [A, B] with a reply listing only A puts B in needDeleteUids;
                    // when the reply lists no gateways at all, every stored uid is marked for
                    // deletion.
                    for (String lastUid : lastUids) {
                        if (!uids.contains(lastUid)) {
                            needDeleteUids.add(lastUid);
                        }
                    }
                } else if (!lastUids.isEmpty()) {
                    //服务器没有网关且数据库有网关得情况
                    needDeleteUids.addAll(lastUids);
                }
                MyLogger.commLog().w("clientLogin()-Last uids:" + lastUids + ",needDeleteUids:" + needDeleteUids);
                //删除所有没有登陆的网关
                if (!needDeleteUids.isEmpty()) {
                    for (String needDeleteUid : needDeleteUids) {
                        // Each stale uid is removed for this user through GatewayTool, the same
                        // path used for status 30 in process.
                        GatewayTool.deleteWifiDeviceOrHub(mContext, userId, needDeleteUid);
                    }
                }
            }
        }
        // The event is posted for every status, failures included; its last flag is true for a
        // server login. Status 12 then disconnects the matching socket: the hub's own uid, or the
        // one named "server".
        ClientLoginEvent loginEvent = new ClientLoginEvent(2, serial, status, uid, gatewayServers, versionId, userId, !receiveUid);
        EventBus.getDefault().post(loginEvent);
        if (status == 12) {
            if (receiveUid) {
                MyLogger.commLog().w("clientLogin()-UserName or Passwrod wrong,disconnect " + uid + " socket.");
                MinaSocket.disconnect(uid);
            } else {
                MinaSocket.disconnect("server");
            }
        }
    }

    /**
     * tPage and pageIndex stay -1, longTime 0 and tableNameList null unless the reply succeeded.
     */
    private void queryWifiDeviceData(int status, int serial, JSONObject jsonObject) throws JSONException {
        String userId = null;
        int tPage = -1;
        int pageIndex = -1;
        long longTime = 0;
        List<String> tableNameList = null;
        if (!jsonObject.isNull("userId")) {
            userId = jsonObject.getString("userId");
        } else {
            MyLogger.commLog().e("queryWifiDeviceData()-json没有userId参数");
            // Without userId in the payload the cached current user is used and an error is
            // logged.
            userId = UserCache.getCurrentUserId(mContext);
        }
        if (status == 0) {

            // tPage and pageIndex are required on success.
            tPage = jsonObject.getInt("tPage");
            pageIndex = jsonObject.getInt("pageIndex");
            if (!jsonObject.isNull("tableNameList")) {
                JSONArray tableNameListArray = jsonObject.getJSONArray("tableNameList");
                MyLogger.commLog().d("queryWifiDeviceData()-tableNameListArray:" + tableNameListArray);
                tableNameList = new ArrayList<String>();
                for (int i = 0, count = tableNameListArray.length(); i < count; i++) {
                    // Each listed name must also be a key holding that table's rows; rows are
                    // parsed and saved with a null uid, and longTime keeps the largest returned
                    // update time, e.g. 900 then 1200 gives 1200.
                    String tableName = (String) tableNameListArray.get(i);
                    JSONArray jsonArray = jsonObject.getJSONArray(tableName);
                    List<?> objectList = ParseTableData.parseData(mContext, null, tableName, jsonArray);
                    //保存表名对应的数据
                    longTime = Math.max(LoadDataHelper.updateTableToDB(mContext, null, tableName, objectList), longTime);
                    // A table name listed twice is saved twice but reported once.
                    if (!tableNameList.contains(tableName)) {
                        tableNameList.add(tableName);
                    }
                }
            }
        }
        QueryWifiDeviceDataEvent dataEvent = new QueryWifiDeviceDataEvent(147, serial, status, userId, tPage, pageIndex, longTime, tableNameList);
        EventBus.getDefault().post(dataEvent);
    }

    /**
     * 查询数据统计
     */
    private void queryStatistics(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is required; the event also carries the cached current user name.
        String uid = jsonObject.getString("uid");
        ConcurrentHashMap<String, TableLoadStatistics> statsMap = null;
        if (status == 0) {
            BaseStatistics statistics;
            statsMap = new ConcurrentHashMap<String, TableLoadStatistics>();
            // Only tables in TableName.LOAD_TABLES are checked, and only those with allNum and
            // allPageNum both above 0 enter the map: e.g. allNum 40 and allPageNum 2 is kept,
            // allNum 0 is dropped. A failed reply posts a null map.
            for (String tableName : TableName.LOAD_TABLES) {
                statistics = getStatistics(jsonObject, tableName);
                if (statistics != null && statistics.allNum > 0 && statistics.allPageNum > 0) {
                    statsMap.put(tableName, new TableLoadStatistics(uid, tableName, statistics.allPageNum, statistics.allNum));
                }
            }
            MyLogger.commLog().d("queryStatistics()-" + uid + " need to load " + statsMap.keys());
        }
        String userName = UserCache.getCurrentUserName(mContext);
        EventBus.getDefault().post(new QueryStatisticsEvent(uid, userName, 3, serial, status, statsMap));
    }

    /**
     * Returns null when the table key is absent or JSON null, which queryStatistics treats as
     * nothing to load.
     */
    private BaseStatistics getStatistics(JSONObject jsonObject, String tableName) throws JSONException {
        BaseStatistics statistics = null;
        if (!jsonObject.isNull(tableName)) {
            JSONObject object = jsonObject.getJSONObject(tableName);
            statistics = getBaseStatistics(object);
        }
        return statistics;
    }

    /**
     * Every counter defaults to 0 when missing or null, so a partial object still yields a
     * BaseStatistics.
     */
    private BaseStatistics getBaseStatistics(JSONObject object) throws JSONException {
        int addNum = 0, addPageNum = 0, modifyNum = 0, modifyPageNum = 0,
                deleteNum = 0, deletePageNum = 0, allNum = 0, allPageNum = 0;
        if (!object.isNull("addNum")) {
            addNum = object.getInt("addNum");
        }
        if (!object.isNull("addPageNum")) {
            addPageNum = object.getInt("addPageNum");
        }
        if (!object.isNull("modifyNum")) {
            modifyNum = object.getInt("modifyNum");
        }
        if (!object.isNull("modifyPageNum")) {
            modifyPageNum = object.getInt("modifyPageNum");
        }
        if (!object.isNull("deleteNum")) {
            deleteNum = object.getInt("deleteNum");
        }
        if (!object.isNull("deletePageNum")) {
            deletePageNum = object.getInt("deletePageNum");
        }
        if (!object.isNull("allNum")) {
            allNum = object.getInt("allNum");
        }
        if (!object.isNull("allPageNum")) {
            allPageNum = object.getInt("allPageNum");
        }
        return new BaseStatistics(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * 查询数据
     */
    private void queryData(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid stays null on failure and is copied into the result either way.
        String uid = null;
        ReadDataResult readDataResult = new ReadDataResult();
        //成功情况下才有这个参数
        if (status == 0) {
            List<?> objectList = null;
            int tPage = -1;
            String dataType = null;
            uid = jsonObject.getString("uid");
            String tableName = jsonObject.getString("tableName");
            int pageIndex = jsonObject.getInt("pageIndex");
            if (!jsonObject.isNull("tPage")) {
                tPage = jsonObject.getInt("tPage");
            }
            // Exactly one list is used, checked in the order all, add, modify, delete, and
            // dataType records which; with none present objectList and dataType stay null.
            if (!jsonObject.isNull("allList")) {
                //全部数据
                dataType = "all";
                JSONArray jsonArray = jsonObject.getJSONArray("allList");
                objectList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            } else if (!jsonObject.isNull("addList")) {
                dataType = "add";
                JSONArray jsonArray = jsonObject.getJSONArray("addList");
                objectList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            } else if (!jsonObject.isNull("modifyList")) {
                dataType = "modify";
                JSONArray jsonArray = jsonObject.getJSONArray("modifyList");
                objectList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            } else if (!jsonObject.isNull("deleteList")) {
                dataType = "delete";
                JSONArray jsonArray = jsonObject.getJSONArray("deleteList");
                objectList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            }
            // Rows are saved before the event is posted, and the newest table update time the save
            // returns goes into the result.
            long lattestTableUpdateTime = LoadDataHelper.updateTableToDB(mContext, uid, tableName, objectList);
            readDataResult.dataType = dataType;
            readDataResult.latestTableUpdateTime = lattestTableUpdateTime;
            readDataResult.tableName = tableName;
            readDataResult.tPage = tPage;
            readDataResult.pageIndex = pageIndex;
        }
        // On failure only uid (null), cmd, result and serial are set; the remaining result fields
        // keep their defaults.
        readDataResult.uid = uid;
        readDataResult.cmd = 4;
        readDataResult.result = status;
        readDataResult.serial = serial;
        QueryDataEvent event = new QueryDataEvent(readDataResult);
        MyLogger.kLog().d(event);
        EventBus.getDefault().post(event);
    }

    /**
     * The ControlDeviceEvent is posted before the hub's cached online state is changed.
     */
    private void controlDevice(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        ControlDeviceEvent controlDeviceEvent = new ControlDeviceEvent(uid, 15, serial, status);
        //发送控制设备返回的状态
        EventBus.getDefault().post(controlDeviceEvent);

        // Status also updates cached hub reachability: 0 marks it online; 7 marks it offline and
        // posts an offline OOReportEvent; 8 marks it online except for a vicenter300.
        if (status == 0) {
            //控制成功,则修改主机在线状态
            GatewayOnlineCache.setOnline(mContext, uid);
        } else if (status == 7) {
            //主机不在线
            GatewayOnlineCache.setOffline(mContext, uid);
            //发送网关离线广播
            OOReportEvent event = new OOReportEvent(uid, null, 0, serial, false);
            EventBus.getDefault().post(event);
        } else if (status == 8) {
            //此情况有可能是网关在线,路由器离线的情况下
            if (!ProductManage.getInstance().isVicenter300(uid)) {
                GatewayOnlineCache.setOnline(mContext, uid);
            }
        }
    }

    private void clotheShorseControl(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        ClotheShorseControlEvent controlDeviceEvent = new ClotheShorseControlEvent(uid, 98, serial, status);
        //发送控制设备返回的状态
        EventBus.getDefault().post(controlDeviceEvent);
        // Unlike controlDevice, status 8 is handled like 7 here: the hub is cached offline and an
        // offline OOReportEvent is posted.
        if (status == 0) {
            //控制成功,则修改主机在线状态
            GatewayOnlineCache.setOnline(mContext, uid);
        } else if (status == 8 || status == 7) {

            //主机不在线
            GatewayOnlineCache.setOffline(mContext, uid);
            //发送网关离线广播
            OOReportEvent event = new OOReportEvent(uid, null, 0, serial, false);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Nothing is posted when uid is missing or JSON null.
     */
    private void clotheShorseTimeSet(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            ClotheshorseTimeSetEvent controlDeviceEvent = new ClotheshorseTimeSetEvent(uid, cmd , serial, status);
            EventBus.getDefault().post(controlDeviceEvent);
        }
    }

    /**
     * 授权开锁
     */
    private void authUnlock(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // All parsing happens only when uid is present; otherwise the event is posted with null
        // uid and null data.
        String uid = null;
        AuthUnlockData authUnlockData = null;
        DoorUserData doorUserData = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            MyLogger.jLog().d("object=" + jsonObject.toString());
            if (!jsonObject.isNull("authorizedUnlock")) {
                Gson gson = new Gson();
                // authorizedUnlock holds a JSON string bound by Gson; when code is present it is
                // cached under the device id concatenated with the unlock id.
                authUnlockData = gson.fromJson(jsonObject.getString("authorizedUnlock"), AuthUnlockData.class);
                if (!jsonObject.isNull("code") && authUnlockData != null) {
                    SmartLockCache.setSmsCode(authUnlockData.getDeviceId() + authUnlockData.getAuthorizedUnlockId(),
                            jsonObject.getString("code"));
                }
            }
            if (!jsonObject.isNull("doorUser")) {
                Gson gson = new Gson();
                doorUserData = gson.fromJson(jsonObject.getString("doorUser"), DoorUserData.class);
            }
            // On success the larger of the two update times is saved for the uid: e.g. 100 and 250
            // saves 250, while both 0 saves nothing.
            if (status == 0 && !TextUtils.isEmpty(uid)) {
                long updateTime = 0;
                if (authUnlockData != null) {
                    updateTime = authUnlockData.getUpdateTime();
                }
                if (doorUserData != null) {
                    updateTime = Math.max(updateTime, doorUserData.getUpdateTime());
                }
                if (updateTime > 0) {
                    UpdateTimeCache.saveUpdateTime(mContext, uid, updateTime);
                }
            }
        }
        // Posted for every status, with whatever was parsed.
        AuthUnlockEvent authUnlockEvent = new AuthUnlockEvent(authUnlockData, doorUserData, cmd, serial, uid, status);
        EventBus.getDefault().post(authUnlockEvent);
    }

    /**
     * 取消授权开锁
     */
    private void authCancelUnlock(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is optional; the event is posted with a null uid when it is missing.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AuthCancelUnlockEvent authCancelUnlockEvent = new AuthCancelUnlockEvent(cmd, serial, uid, status);
        EventBus.getDefault().post(authCancelUnlockEvent);
    }


    /**
     * 清空开门记录
     */
    private void authClearRecord(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is optional; the event is posted with a null uid when it is missing.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AuthClearRecordEvent authClearRecordEvent = new AuthClearRecordEvent(cmd, serial, uid, status);
        EventBus.getDefault().post(authClearRecordEvent);
    }


    /**
     * 授权设置姓名
     */
    private void authSetName(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is optional; the event is posted with a null uid when it is missing.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AuthSetNameEvent authSetNameEvent = new AuthSetNameEvent(cmd, serial, uid, status);
        EventBus.getDefault().post(authSetNameEvent);
    }


    /**
     * 再次授权开锁
     */
    private void authResendUnlock(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is optional; the event is posted with a null uid when it is missing.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AuthResendUnlockEvent authResendUnlockEvent = new AuthResendUnlockEvent(cmd, serial, uid, status);
        EventBus.getDefault().post(authResendUnlockEvent);
    }


    /**
     * 设置常用模式
     */
    private void setFrequentlyMode(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Posts only when uid is present; updateTime is optional and whatever optString returns is
        // converted to milliseconds by DateUtil.
        MyLogger.commLog().d("setFrequentlyMode cmd:" + cmd);
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            String updateTime = jsonObject.optString("updateTime");
            long localTime = DateUtil.dateStrToMillisecond(updateTime);
            SetFrequentlyModeEvent event = new SetFrequentlyModeEvent(uid, cmd, serial, status, localTime);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 属性上报
     */
    private void propertyReport(int status, int serial, JSONObject jsonObject, boolean isInnerIP) throws JSONException {
        // deviceId is required, and a report without it is logged and dropped before anything is
        // written.
        if (jsonObject.isNull("deviceId")) {
            MyLogger.commLog().e("propertyReport()-json not contain deviceId.");
            return;
        }
        String deviceId = jsonObject.getString("deviceId");
        String uid = jsonObject.getString("uid");

        // The device is looked up by uid and deviceId; when deviceId is "0" or the stored device
        // is a COCO type, deviceId is then replaced by the id stored on the found device.
        Device device = mDeviceDao.selDevice(uid, deviceId);
        if ("0".equals(deviceId) || (device != null && device.getDeviceType() == DeviceType.COCO)) {
            if (device != null) {
                deviceId = device.getDeviceId();
            }
        }
        long reportTime;
        // The report time prefers updateTimeSec in seconds (times 1000), then the updateTime
        // string, then the phone clock: e.g. updateTimeSec 1700 gives 1700000 ms.
        if (!jsonObject.isNull("updateTimeSec")) {
            reportTime = jsonObject.getInt("updateTimeSec") * 1000L;
        } else {
            if (!jsonObject.isNull("updateTime")) {
                String updateTimeStr = jsonObject.getString("updateTime");
                reportTime = DateUtil.dateStrToMillisecond(updateTimeStr);
            } else {
                reportTime = System.currentTimeMillis();
            }
        }
        // The report time and the phone's receive time are cached even when the device turns out
        // to be unknown.
        DeviceCache.saveDeviceStatusReportTime(uid, deviceId, reportTime);
        DeviceCache.saveDeviceStatusReportPhoneTime(uid, deviceId, System.currentTimeMillis());
        if (device != null) {
            // statusType and value1 to value3 are required; value4 and alarmType default to 0.
            int statusType = jsonObject.getInt("statusType");
            int value1 = jsonObject.getInt("value1");
            int value2 = jsonObject.getInt("value2");
            int value3 = jsonObject.getInt("value3");
            int value4 = 0;
            if (!jsonObject.isNull("value4")) {
                value4 = jsonObject.getInt("value4");
            }
            int alarmType = 0;
            if (!jsonObject.isNull("alarmType")) {
                alarmType = jsonObject.getInt("alarmType");
            }
            // The DAO returns the status it wrote; its update time is then overwritten with
            // reportTime whenever that is positive.
            DeviceStatus deviceStatus = mDeviceStatusDao.updDeviceStatus(uid, deviceId, statusType, value1, value2, value3, value4, alarmType, reportTime);
            if (deviceStatus != null && reportTime > 0) {
                deviceStatus.setUpdateTime(reportTime);
            }

            PayloadData payloadData = null;
            if (!jsonObject.isNull("payload")) {
                Gson gson = new Gson();
                // A payload string is bound by Gson and stored as a door lock record; when its
                // door user is not yet in the local table, the doorUser table is loaded for this
                // uid.
                payloadData = gson.fromJson(jsonObject.getString("payload"), PayloadData.class);
                DoorLockRecordDao.getInstance().insertDoorLockRecord(payloadData);
                //本地没有该门锁用户时加载门锁用户表
                if (DoorUserDao.getInstance().getDoorUser(payloadData.getDeviceId(), payloadData.getAuthorizedId()) == null) {
                    LoadTable loadManage = LoadTable.getInstance(mContext);
                    loadManage.load(uid, "doorUser");
                }
            }

            // The PropertyReportEvent is skipped when the DAO returned no status, but the online
            // check and ControlDeviceEvent below still run.
            if (deviceStatus != null) {
                PropertyReportEvent propertyReportEvent = new PropertyReportEvent(42, serial, status, uid, deviceId,
                        statusType, device.getDeviceType(), device.getAppDeviceId(), value1, value2, value3, value4, alarmType, payloadData, isInnerIP, device, deviceStatus);
                EventBus.getDefault().post(propertyReportEvent);
            } else {
                MyLogger.commLog().e("propertyReport()-deviceStatus is null.");
            }
            // If the device is stored as offline, the hub is cached online and an OOReportEvent
            // with online 1 is posted for the device.
            if (!mDeviceStatusDao.isOnline(uid, deviceId)) {
                GatewayOnlineCache.setOnline(mContext, uid);
                OOReportEvent event = new OOReportEvent(uid, device.getDeviceId(), 1, serial, false);
                EventBus.getDefault().post(event);
            }

            // The reported values are also posted as a ControlDeviceEvent with cmd 42 and status
            // 0, wrapping an Action for this device.
            Action action = new Action(deviceId, null, value1, value2, value3, value4, null);
            action.setUid(uid);
            ControlDeviceEvent controlDeviceEvent = new ControlDeviceEvent(uid, 42, serial, 0, action);
            EventBus.getDefault().post(controlDeviceEvent);
        } else {
            MyLogger.commLog().e("propertyReport()-Not found the device which deviceId is " + deviceId + ",uid is " + uid);
        }
    }

    /**
     * uid is required and read before the deviceId check.
     */
    private void clotheShorseStatusReport(int status, int serial, JSONObject jsonObject, boolean isInnerIP) throws JSONException {
        MyLogger.commLog().i("ProcessPayload clotheShorseStatusReport():payloadJsonObject=" + jsonObject);
        String uid = jsonObject.getString("uid");
        // Without deviceId the report is logged and dropped.
        if (!jsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseReport()-json not contain deviceId.");
            return;
        }
        String deviceId = jsonObject.getString("deviceId");
        Device device = mDeviceDao.selDevice(uid, deviceId);
        // Only known devices are stored; the status is saved, then two events follow: the status
        // report and a ClotheShorseControlEvent with status 0 for this device.
        if (device != null) {
            ClotheShorseStatus clotheShorseStatus = ParseTableData.parseClotheShorseStatus(jsonObject);
            ClotheShorseStatusDao clotheShorseStatusDao = new ClotheShorseStatusDao();
            clotheShorseStatusDao.insClotheShorseStatuses(clotheShorseStatus);
            ClotheShorseStatusReportEvent clotheShorseReportEvent = new ClotheShorseStatusReportEvent(clotheShorseStatus, 99, serial, status);
            EventBus.getDefault().post(clotheShorseReportEvent);
            //发送主机还是在线的
            ClotheShorseControlEvent clotheShorseControlEvent = new ClotheShorseControlEvent(uid, 99, serial, 0, deviceId);
            EventBus.getDefault().post(clotheShorseControlEvent);
        } else {
            MyLogger.commLog().e("clotheShorseReport()-Not found the device which deviceId is " + deviceId);
        }
    }

    /**
     * 晾衣架定时时间上报
     */
    private void clotheShorseTimeReport(int status, int serial, JSONObject jsonObject, boolean isInnerIP) throws JSONException {
        // Unlike the status report, the device is not looked up; the parsed countdown is saved and
        // posted directly.
        if (!jsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseTimeReport()-json not contain deviceId.");
            return;
        }
        ClotheShorseCountdown clotheShorseCountdown = ParseTableData.parseClotheShorseTime(jsonObject);

        ClotheShorseCountdownDao clotheShorseCountdownDao = new ClotheShorseCountdownDao();
        clotheShorseCountdownDao.insClotheShorseCountdown(clotheShorseCountdown);
        ClotheShorseTimeReportEvent clotheShorseReportEvent = new ClotheShorseTimeReportEvent(clotheShorseCountdown, 102, serial, status);
        EventBus.getDefault().post(clotheShorseReportEvent);
    }
    
    /**
     * Both parts are optional and stored independently; the AlloneLearnedEvent carries status 0
     * regardless of the envelope status.
     */
    private void kkIrReport(int status, int serial, JSONObject jsonObject) throws JSONException{
        String uid = jsonObject.getString("uid");
        if(!jsonObject.isNull("kkDevice")){
            KKDevice device = ParseTableData.parseKKDevice(jsonObject.getString("kkDevice"));
            KKDeviceDao.getInstance().insertIrData(device);
        }

        if(!jsonObject.isNull("kkIr")){
            KKIr kkIr = ParseTableData.parseKKIr(jsonObject.getString("kkIr"));
            KKIrDao.getInstance().insertIrKey(kkIr);
            
        }
        AlloneLearnedEvent alloneLearnedEvent = new AlloneLearnedEvent(116, serial, 0);
        EventBus.getDefault().post(alloneLearnedEvent);
    }

    /**
     * 在离线上报
     */
    private void ooReport(int status, int serial, JSONObject jsonObject, boolean isInnerIP) throws JSONException {
        // uid, deviceId and online are all required.
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        int online = jsonObject.getInt("online");
        // The online flag is saved before any filtering, so the database stays current even when
        // no event follows.
        mDeviceStatusDao.updDeviceOnline(uid, deviceId, online);

        //当前主机下不使用真实在离线状态的设备不通知
        String mainUid = UserCache.getCurrentMainUid(mContext);
        // For the current main hub with Conf.VER_ALL_DEVICE_ONLINE on, reports for unknown devices
        // or for types DeviceUtil does not mark as using real online status are saved but not
        // posted.
        if (!TextUtils.isEmpty(mainUid) && mainUid.equals(uid)) {
            Device device = mDeviceDao.selDevice(deviceId);
            if (Conf.VER_ALL_DEVICE_ONLINE && (device == null || !DeviceUtil.isUseRealOnlineStatusDevice(device.getDeviceType()))) {
                return;
            }
        }

        OOReportEvent ooReportEvent = new OOReportEvent(uid, deviceId, online, serial, true);
        EventBus.getDefault().post(ooReportEvent);
    }

    private void startLearning(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        // Status 3, which the inline note ties to the air-conditioner code library lacking this IR
        // code, is remapped to 323 before posting.
        if (status == 3) {//空调码库没有此红外码
            status = 323;
        }
        StartLearningEvent irLearningEvent = new StartLearningEvent(uid, 25, serial, status);
        EventBus.getDefault().post(irLearningEvent);
    }

    private void stopLearning(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        StopLearningEvent stopLearningEvent = new StopLearningEvent(uid, 26, serial, status);
        EventBus.getDefault().post(stopLearningEvent);
    }

    /**
     * uid is required; IR data is parsed only on success and is null otherwise.
     */
    private void startLearningResult(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        DeviceIr deviceIr = null;
        if (status == 0) {
            deviceIr = ParseTableData.parseDeviceIr(uid, jsonObject);
        }
        StartLearningResultEvent irLearningResultEvent = new StartLearningResultEvent(43, uid, serial, status, deviceIr);
        EventBus.getDefault().post(irLearningResultEvent);
    }

    /**
     * Only the add reply parses data; the timing is null on failure.
     */
    private void addTimer(int status, int serial, JSONObject jsonObject) throws JSONException {
        Timing timing = null;
        if (status == 0) {
            String uid = jsonObject.getString("uid");
            timing = ParseTableData.parseTiming(uid, jsonObject);
        }
        AddTimerEvent addTimerEvent = new AddTimerEvent(55, serial, status, timing);
        EventBus.getDefault().post(addTimerEvent);
    }

    /**
     * Modify, delete and activate replies for timers carry only serial and status into their
     * events.
     */
    private void modifyTimer(int status, int serial, JSONObject jsonObject) throws JSONException {
        ModifyTimerEvent eventbusEvent = new ModifyTimerEvent(59, serial, status);
        EventBus.getDefault().post(eventbusEvent);
    }

    private void deleteTimer(int status, int serial, JSONObject jsonObject) throws JSONException {
        DeleteTimerEvent deleteTimerEvent = new DeleteTimerEvent(57, serial, status);
        EventBus.getDefault().post(deleteTimerEvent);
    }

    private void activateTimer(int status, int serial, JSONObject jsonObject) throws JSONException {
        ActivateTimerEvent activateTimerEvent = new ActivateTimerEvent(58, serial, status);
        EventBus.getDefault().post(activateTimerEvent);
    }

    /**
     * Same shape as addTimer: uid read and countdown parsed only on success.
     */
    private void addCountdown(int status, int serial, JSONObject jsonObject) throws JSONException {
        Countdown countdown = null;
        if (status == 0) {
            String uid = jsonObject.getString("uid");
            countdown = ParseTableData.parseCountdown(uid, jsonObject);
        }
        AddCountdownEvent addCountdownEvent = new AddCountdownEvent(109, serial, status, countdown);
        EventBus.getDefault().post(addCountdownEvent);
    }

    /**
     * Modify, delete and activate replies for countdowns carry only serial and status.
     */
    private void modifyCountdown(int status, int serial, JSONObject jsonObject) throws JSONException {
        ModifyCountdownEvent modifyCountdownEvent = new ModifyCountdownEvent(110, serial, status);
        EventBus.getDefault().post(modifyCountdownEvent);
    }

    private void deleteCountdown(int status, int serial, JSONObject jsonObject) throws JSONException {
        DeleteCountdownEvent deleteCountdownEvent = new DeleteCountdownEvent(111, serial, status);
        EventBus.getDefault().post(deleteCountdownEvent);
    }

    private void activateCountdown(int status, int serial, JSONObject jsonObject) throws JSONException {
        ActivateCountdownEvent activateCountdownEvent = new ActivateCountdownEvent(112, serial, status);
        EventBus.getDefault().post(activateCountdownEvent);
    }

    /**
     * Posts only serial and status with the fixed cmd 85.
     */
    private void activateLinkage(int status, int serial, JSONObject jsonObject) throws JSONException {
        ActivateLinkageEvent activateLinkageEvent = new ActivateLinkageEvent(85, serial, status);
        EventBus.getDefault().post(activateLinkageEvent);
    }


    /**
     * 设防撤防
     */
    private void security(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is required even on failure.
        String uid = jsonObject.getString("uid");
        SecurityEvent securityEvent = new SecurityEvent(117, serial, uid, status);
        EventBus.getDefault().post(securityEvent);
    }

    /**
     * 防区设置离家的延时时间
     */
    private void levelDelayTime(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is required even on failure.
        String uid = jsonObject.getString("uid");
        LevelDelayTimeEvent event = new LevelDelayTimeEvent(118, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 防区设置回家的延时开防时间
     */
    private void offDelayTime(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is required even on failure.
        String uid = jsonObject.getString("uid");
        OffDelayTimeEvent event = new OffDelayTimeEvent(119, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * On success both account and thirdAccount objects are required and are parsed without a uid;
     * a failure posts nulls.
     */
    private void thirdRegister(int status, int serial, JSONObject jsonObject) throws JSONException {
        Account account = null;
        ThirdAccount thirdAccount = null;
        if (status == 0) {
            JSONObject accountObject = jsonObject.getJSONObject("account");
            account = ParseTableData.parseAccount(mContext, null, accountObject);
            JSONObject thirdAccountObject = jsonObject.getJSONObject("thirdAccount");
            thirdAccount = ParseTableData.parseThirdAccount(mContext, null, thirdAccountObject);
        }
        ThirdRegisterEvent event = new ThirdRegisterEvent(121, serial, status, account, thirdAccount);
        EventBus.getDefault().post(event);
    }

    /**
     * On success uid, deviceId and statusRecordList are all required; a failure posts nulls for
     * all three.
     */
    private void sensorStatusRecord(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String deviceId = null;
        List<StatusRecord> statusRecords = null;
        if (status == 0) {
            uid = jsonObject.getString("uid");
            deviceId = jsonObject.getString("deviceId");
            JSONArray array = jsonObject.getJSONArray("statusRecordList");
            statusRecords = ParseTableData.parseStatusRecords(uid, array);
        }
        StatusRecordEvent event = new StatusRecordEvent(130, serial, uid, status, deviceId, statusRecords);
        EventBus.getDefault().post(event);
    }

    /**
     * uid and deviceId are optional and carried into the event either way.
     */
    private void queryPower(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String deviceId = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
        }
        DevicePower power = null;
        // On success all four readings are required and are kept as strings, not converted to
        // numbers.
        if (status == 0) {
            String p = jsonObject.getString("power");
            String f = jsonObject.getString("powerFactor");
            String c = jsonObject.getString("current");
            String v = jsonObject.getString("voltage");

            power = new DevicePower();
            power.setUid(uid);
            power.setDeviceId(deviceId);
            power.setPower(p);
            power.setPowerFactor(f);
            power.setCurrent(c);
            power.setVoltage(v);
        }
        QueryPowerEvent event = new QueryPowerEvent(128, serial, uid, deviceId, status, power);
        EventBus.getDefault().post(event);
    }


    /**
     * thirdAccount is required and parsed only on success.
     */
    private void thirdBind(int status, int serial, JSONObject jsonObject) throws JSONException {
        ThirdAccount thirdAccount = null;
        if (status == 0) {
            JSONObject thirdAccountObject = jsonObject.getJSONObject("thirdAccount");
            thirdAccount = ParseTableData.parseThirdAccount(mContext, null, thirdAccountObject);
        }
        ThirdBindEvent event = new ThirdBindEvent(122, serial, status, thirdAccount);
        EventBus.getDefault().post(event);
    }

    /**
     * The host parameter receives the peer ip passed by process.
     */
    private void thirdVerify(int status, int serial, JSONObject jsonObject, String host) throws JSONException {
        String userId = null;
        String password = null;
        if (status == 0) {
            userId = jsonObject.getString("userId");
            password = jsonObject.getString("password");
            // A non-empty userId makes that peer address the saved host for this user and the
            // current server host.
            if (!TextUtils.isEmpty(userId)) {
                HostManager.saveHost(mContext, userId, host);
                HostManager.saveCurrentServerHost(host);
            }
        }
        ThirdVerifyEvent event = new ThirdVerifyEvent(123, serial, status, userId, password);
        EventBus.getDefault().post(event);
    }

    private void thirdUnbind(int status, int serial, JSONObject jsonObject) throws JSONException {
        ThirdUnbindEvent event = new ThirdUnbindEvent(126, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 设置安防报警
     */
    private void setSecurityWarning(int status, int serial, JSONObject jsonObject) throws JSONException {
        // Every field is optional and status does not gate parsing, so defaults remain: empty id,
        // type 0, time 0 and empty lists.
        String secWarningId = "";
        int warningType = 0;
        long updateTime = 0;
        List addList = new ArrayList<>();
        List modifyList = new ArrayList<>();
        List deleteList = new ArrayList<>();
        // The id is read from the key secWarnindId.
        if (!jsonObject.isNull("secWarnindId")) {
            secWarningId = jsonObject.getString("secWarnindId");
        }
        if (!jsonObject.isNull("warningType")) {
            warningType = jsonObject.getInt("warningType");
        }
        if (!jsonObject.isNull("updateTime")) {
            long millisecond = 0;
            millisecond = DateUtil.dateStrToMillisecond(jsonObject.getString("updateTime"));
            updateTime = millisecond;
        }
        if (!jsonObject.isNull("warningMemberAddList")) {
            JSONArray arry = jsonObject.getJSONArray("warningMemberAddList");
            addList = ParseTableData.parseWarningMembers(arry);
        }
        if (!jsonObject.isNull("warningMemberModifyList")) {
            JSONArray arry = jsonObject.getJSONArray("warningMemberModifyList");
            modifyList = ParseTableData.parseWarningMembers(arry);
        }
        if (!jsonObject.isNull("warningMemberDeleteList")) {
            JSONArray array = jsonObject.getJSONArray("warningMemberDeleteList");
            deleteList = ParseTableData.parseWarningMembers(array);
        }
        SetSecurityWarningEvent event = new SetSecurityWarningEvent(131, serial, status, secWarningId, warningType, updateTime, addList, modifyList, deleteList);
        EventBus.getDefault().post(event);
    }

    /**
     * 查询剩余拨号次数再上报
     */
    private void getSecurityCallCount(int status, int serial, JSONObject jsonObject) throws JSONException {
        // The count is parsed only on success and is null otherwise.
        SecLeftCallCount count = null;
        if (status == 0) {
            count = ParseTableData.parseSecLeftCallCount(mContext, jsonObject);
        }
        GetSecurityCallCountEvent countEvent = new GetSecurityCallCountEvent(132, serial, status, count);
        EventBus.getDefault().post(countEvent);
    }

    /**
     * Called from process with status 0 and no serial; upgradeStatus is required. The MainEvent(4)
     * here is posted normally, not sticky as in the status 68 follow-up.
     */
    private void upgradeReport(int status, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        int upgradeStatus = jsonObject.getInt("upgradeStatus");
        HubUpgradeEvent event = new HubUpgradeEvent(uid, 138, upgradeStatus);
        MainEvent mainEvent = new MainEvent(4);
        mainEvent.setHubUpgradeEvent(event);
        EventBus.getDefault().post(mainEvent);
    }

    /**
     * upgradeStatus defaults to 1 and is read from the payload only on success.
     */
    private void checkUpgradeStatus(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        int upgradeStatus = 1;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (status == 0) {
            upgradeStatus = jsonObject.getInt("upgradeStatus");
        }
        HubUpgradeEvent event = new HubUpgradeEvent(uid, serial, status, upgradeStatus);
        EventBus.getDefault().post(event);
    }

    /**
     * Each element needs uid and model. A JSONException is printed and anything else thrown is
     * swallowed, so callers always get a list holding the entries parsed before the failure,
     * possibly empty.
     */
    private ArrayList<DeviceQueryUnbind> parseJson2DeviceList(JSONObject jsonObject, String type) {
        ArrayList<DeviceQueryUnbind> list = new ArrayList<DeviceQueryUnbind>();
        try {
            try {
                JSONArray array = new JSONArray(jsonObject.getString(type));
                int size = array.length();
                MyLogger.commLog().d("count = " + size);
                for (int i = 0; i < size; i++) {
                    JSONObject jb = (JSONObject) array.opt(i);
                    DeviceQueryUnbind device = new DeviceQueryUnbind();
                    device.setUid(jb.getString("uid"));
                    device.setModel(jb.getString("model"));
                    list.add(device);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return list;
    }

    /**
     * statusList holds a JSON array as a string; on any failure the empty list created first is
     * returned.
     */
    private ArrayList<ClotheShorseAllStatus> parseJson2statusList(JSONObject jsonObject) {
        ArrayList<ClotheShorseAllStatus> statuses = new ArrayList<ClotheShorseAllStatus>();
        try {
            String statusList = jsonObject.getString("statusList");
            JSONArray jsonArray = new JSONArray(statusList);
            statuses = ParseTableData.parseClotheShorseAllStatuses(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return statuses;
    }

    /**
     * Status is not checked; the parsed list, possibly empty, is posted either way.
     */
    private void queryUnbind(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        ArrayList<DeviceQueryUnbind> unbindList = parseJson2DeviceList(jsonObject, "deviceList");
        EventBus.getDefault().post(new DeviceQueryUnbindEvent(unbindList, cmd, serial, status));
    }

    /**
     * Status is not checked; the parsed list, possibly empty, is posted either way.
     */
    private void queryClothShoreStatus(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {

        ArrayList<ClotheShorseAllStatus> statusList = parseJson2statusList(jsonObject);
        EventBus.getDefault().post(new ClotheShorseAllStatusEvent(statusList, cmd, serial, status));
    }

    /**
     * Nothing is posted when uid is missing or JSON null.
     */
    private void deviceUnbind(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().d("deviceUnbind cmd:" + cmd);
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            DeviceUnbindEvent event = new DeviceUnbindEvent(uid, cmd, serial, status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理UDP搜网关
     */
    private void udpSearchGateway(int cmd, int status, int serial, JSONObject jsonObject, String ip, int port) throws JSONException {
        // Only replies with a non-empty uid are handled; others are dropped or logged.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            if (StringUtil.isEmpty(uid)) {
                MyLogger.commLog().w("udpSearchGateway()-Data is wrong.");
                return;
            }
            if (!jsonObject.isNull("model")) {
                String model = jsonObject.getString("model");
                ProductManage.getInstance().saveModel(uid, model);
            }
            // The UDP sender's address and port are saved as the hub's host, and the address also
            // as its stored local IP.
            if (!StringUtil.isEmpty(ip)) {
                HostCache.saveHost(mContext, uid, ip, port);
                GatewayDao gatewayDao = new GatewayDao();
                gatewayDao.updGatewayLocalIp(uid, ip);
            }
            //存储当前网关的wifi名称
            String routerSSID = HNetUtil.getWifiSSID(mContext);
            // The phone's current Wi-Fi SSID is saved for this hub before the hub is set to local
            // socket mode (0).
            WifiInfoCache.saveGatewayWifiSSID(mContext, uid, routerSSID);
            //搜索到网关，设置网关为本地模式
            SocketModeCache.saveSocketMode(mContext, uid, 0);
            // servicePort and workType are required; if one is missing the caches above are
            // already written but no event is posted.
            int servicePort = jsonObject.getInt("servicePort");
            String workType = jsonObject.getString("workType");
            UdpSearchGatewayEvent event = new UdpSearchGatewayEvent(uid, servicePort, workType, cmd, serial, status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理情景关联上报
     */
    private void sceneBindReport(int status, int serial, JSONObject jsonObject) throws JSONException {
        // cmd is read from the payload again so report codes 39 and 40 keep their own value; both
        // lists are parsed only on success.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            int cmd = jsonObject.getInt("cmd");
            List<SceneBind> successList = null;
            List<BindFail> failList = null;
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    JSONArray array = jsonObject.getJSONArray("successList");
                    successList = ParseTableData.parseSceneBinds(uid, array);
                }
                if (!jsonObject.isNull("failList")) {
                    JSONArray array = jsonObject.getJSONArray("failList");
                    failList = ParseTableData.parseBindFails(uid, array);
                }
                MyLogger.jLog().d("succsize=" + (successList != null ? successList.size() : 0) + "   failsize=" + (failList != null ? failList.size() : 0));
            }
            SceneBindReportEvent event = new SceneBindReportEvent(uid, cmd, serial, status, successList, failList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理添加联动
     */
    private void addLinkage(int cmd, int status, int serial, JSONObject jsonObject)
            throws JSONException {
        // uid is optional; without it, or on failure, the event carries null linkage data.
        String uid = null;
        Linkage linkage = null;
        List<LinkageCondition> linkageConditionList = null;
        List<LinkageOutput> linkageOutputList = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            if (status == 0) {
                //处理信息， 通知界面
                linkage = ParseTableData.parseLinkage(uid, jsonObject);
                if (!jsonObject.isNull("linkageConditionList")) {
                    JSONArray array = jsonObject.getJSONArray("linkageConditionList");
                    linkageConditionList = ParseTableData.parseLinkageConditionList(uid, array);
                }
                if (!jsonObject.isNull("linkageOutputList")) {
                    JSONArray array = jsonObject.getJSONArray("linkageOutputList");
                    linkageOutputList = ParseTableData.parseLinkageOutputList(uid, array);
                }
            }
        }
        AddLinkageEvent event = new AddLinkageEvent(cmd, serial, status, uid, linkage,
                linkageConditionList, linkageOutputList);
        EventBus.getDefault().post(event);
    }

    /**
     * 联动处理
     */
    private void setLinkage(int cmd, int status, int serial, JSONObject jsonObject)
            throws JSONException {
        // Nothing is posted without a uid.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            long updateTime = 0;
            String linkageId = null;
            String linkageName = null;
            int type = 0;
            List<String> linkageOutputDeleteList = null;
            List<LinkageOutput> linkageOutputModifyList = null;
            List<LinkageOutput> linkageOutputAddList = null;
            List<String> linkageConditionDeleteList = null;
            List<LinkageCondition> linkageConditionModifyList = null;
            List<LinkageCondition> linkageConditionAddList = null;
            // updateTime is parsed regardless of status.
            if (!jsonObject.isNull("updateTime")) {
                updateTime = DateUtil.dateStrToMillisecond(jsonObject
                        .getString("updateTime"));
            }

            // On success linkageId and linkageName are required, type defaults to 0, and each of
            // the six change lists is optional; the delete lists are parsed into id strings rather
            // than objects.
            if (status == 0) {
                linkageId = jsonObject.getString("linkageId");
                linkageName = jsonObject.getString("linkageName");
                if (jsonObject.has("type")) {
                    type = jsonObject.getInt("type");
                }
                if (jsonObject.has("linkageConditionAddList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageConditionAddList");
                    linkageConditionAddList = ParseTableData
                            .parseLinkageConditionList(uid, array);
                }
                if (jsonObject.has("linkageConditionModifyList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageConditionModifyList");
                    linkageConditionModifyList = ParseTableData
                            .parseLinkageConditionList(uid, array);
                }
                if (jsonObject.has("linkageConditionDeleteList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageConditionDeleteList");
                    linkageConditionDeleteList = ParseTableData
                            .parseLinkageConditionDeleteList(uid, array);
                }
                if (jsonObject.has("linkageOutputAddList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageOutputAddList");
                    linkageOutputAddList = ParseTableData
                            .parseLinkageOutputList(uid, array);
                }
                if (jsonObject.has("linkageOutputModifyList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageOutputModifyList");
                    linkageOutputModifyList = ParseTableData
                            .parseLinkageOutputList(uid, array);
                }
                if (jsonObject.has("linkageOutputDeleteList")) {
                    JSONArray array = jsonObject
                            .getJSONArray("linkageOutputDeleteList");
                    linkageOutputDeleteList = ParseTableData
                            .parseLinkageOutputDeleteList(uid, array);
                }
            }
            SetLinkageEvent event = new SetLinkageEvent(cmd, serial, status, uid,
                    updateTime, linkageId, linkageName, type, linkageConditionAddList,
                    linkageOutputAddList, linkageConditionModifyList,
                    linkageOutputModifyList, linkageConditionDeleteList,
                    linkageOutputDeleteList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 删除联动
     */
    private void deleteLinkage(int cmd, int status, int serial,
                               JSONObject jsonObject) throws JSONException {
        // linkageId is required on success and null otherwise; nothing is posted without a uid.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            String linkageId = null;
            if (status == 0) {
                linkageId = jsonObject.getString("linkageId");
            }
            DeleteLinkageEvent event = new DeleteLinkageEvent(uid, linkageId, cmd, serial,
                    status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 添加遥控器关联
     */
    private void addRemoteBindAction(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Add, modify and delete remote-bind replies post only uid, cmd, serial and status, and
        // nothing without a uid.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            AddRemoteBindEvent event = new AddRemoteBindEvent(uid, cmd, serial, status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 修改遥控器关联
     */
    private void modifyRemoteBindAction(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            ModifyRemoteBindEvent event = new ModifyRemoteBindEvent(uid, cmd, serial, status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 删除遥控器关联
     */
    private void deleteRemoteBindAction(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            DeleteRemoteBindEvent event = new DeleteRemoteBindEvent(uid, cmd, serial, status);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理遥控器关联上报
     */
    private void remoteBindReport(int status, int serial, JSONObject jsonObject) throws JSONException {
        // cmd is read from the payload so report codes 44 and 45 keep their own value; both lists
        // are parsed only on success.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.getString("uid");
            int cmd = jsonObject.getInt("cmd");
            List<RemoteBind> successList = null;
            List<BindFail> failList = null;
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    JSONArray array = jsonObject.getJSONArray("successList");
                    successList = ParseTableData.parseRemoteBinds(uid, array);
                }
                if (!jsonObject.isNull("failList")) {
                    JSONArray array = jsonObject.getJSONArray("failList");
                    failList = ParseTableData.parseBindFails(uid, array);
                }
            }
            RemoteBindReportEvent event = new RemoteBindReportEvent(uid, cmd, serial, status, successList, failList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理删除场景关联上报
     */
    private void deleteSceneBindReport(int cmd, int status, int serial,
                                       JSONObject jsonObject) throws JSONException {
        // successList holds the ids of removed bindings; both lists stay null on failure, and
        // nothing is posted without a uid.
        String uid = null;
        List<BindFail> failList = null;
        List<String> successList = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    JSONArray array = jsonObject.getJSONArray("successList");
                    successList = ParseTableData.parseDeleteBinds(uid, array);
                }
                if (!jsonObject.isNull("failList")) {
                    JSONArray array = jsonObject.getJSONArray("failList");
                    failList = ParseTableData.parseBindFails(uid, array);
                }
            }
            MyLogger.jLog().d("succsize=" + (successList != null ? successList.size() : 0) + "   failsize=" + (failList != null ? failList.size() : 0));
            DeleteSceneBindReportEvent event = new DeleteSceneBindReportEvent(uid, cmd, serial, status, successList, failList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理删除遥控器关联上报
     */
    private void deleteRemoteBind(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Same shape as deleteSceneBindReport, posting a DeleteRemoteBindReportEvent instead.
        String uid = null;
        List<BindFail> failList = null;
        List<String> successList = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    JSONArray array = jsonObject.getJSONArray("successList");
                    successList = ParseTableData.parseDeleteBinds(uid, array);
                }
                if (!jsonObject.isNull("failList")) {
                    JSONArray array = jsonObject.getJSONArray("failList");
                    failList = ParseTableData.parseBindFails(uid, array);
                }
            }
            DeleteRemoteBindReportEvent event = new DeleteRemoteBindReportEvent(uid, cmd, serial, status, successList, failList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 添加红外码
     */
    private void addIrKey(int status, int serial, JSONObject jsonObject) throws JSONException {
        // On success a kkIr string takes precedence; only when it is absent is a device IR parsed
        // from the payload, so at most one of the two is non-null.
        String uid = jsonObject.getString("uid");
        KKIr kkIr = null;
        DeviceIr deviceIr = null;
        if (status == 0) {
            if (!jsonObject.isNull("kkIr")) {
                kkIr = ParseTableData.parseKKIr(jsonObject.getString("kkIr"));
            } else {
                deviceIr = ParseTableData.parseDeviceIr(uid, jsonObject);
            }
        }
        AddIrKeyEvent event = new AddIrKeyEvent(63, serial, status, deviceIr, kkIr);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改红外码
     */
    private void modifyIrKey(int status, int serial, JSONObject jsonObject) throws JSONException {
        // Both ids are optional and independent; status does not gate reading them.
        String deviceIrId = null;
        String kkIrId = null;
        if (!jsonObject.isNull("deviceIrId")) {
            deviceIrId = jsonObject.getString("deviceIrId");
        }
        if (!jsonObject.isNull("kkIrId")) {
            kkIrId = jsonObject.getString("kkIrId");
        }
        ModifyIrKeyEvent event = new ModifyIrKeyEvent(64, serial, status, deviceIrId, kkIrId);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除红外码
     */
    private void deleteIrKey(int status, int serial, JSONObject jsonObject) throws JSONException {
        // uid is required; type is read into ctrlKey, defaulting to 0.
        String uid = jsonObject.getString("uid");
        String deviceIrId = null;
        String kkIrId = null;
        int ctrlKey = 0;
        if (!jsonObject.isNull("deviceIrId")) {
            deviceIrId = jsonObject.getString("deviceIrId");
        }
        if (!jsonObject.isNull("kkIrId")) {
            kkIrId = jsonObject.getString("kkIrId");
        }
        if (!jsonObject.isNull("type")) {
            ctrlKey = jsonObject.getInt("type");
        }
        DeleteIrKeyEvent event = new DeleteIrKeyEvent(65, serial, status, deviceIrId, uid, kkIrId, ctrlKey);
        EventBus.getDefault().post(event);
    }

    /**
     * The finally block posts InfoPushEvent even when parsing throws, in which case it carries
     * null.
     */
    private void infoPush(Context context, JSONObject payloadJsonObject) {
        MyLogger.jLog().d("payloadJsonObject=" + payloadJsonObject);
        InfoPushMsg infoPushMsg = null;
        try {
            infoPushMsg = ParseTableData.parseInfoPush(context, payloadJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            //无论解析是否正常都发通知
            EventBus.getDefault().post(new InfoPushEvent(infoPushMsg));
        }
    }

    /**
     * token上报
     */
    private void tokenReport(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Posts only serial and status with the fixed cmd 83.
        TokenReportEvent event = new TokenReportEvent(83, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * messagePush arrives as a string containing JSON, so it is parsed a second time; type and
     * messagePush are both required.
     */
    private void timerPush(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        int type = jsonObject.getInt("type");
        String mp = jsonObject.getString("messagePush");
        JSONObject messagePush = new JSONObject(mp);
        MessagePush push = ParseTableData.parseMessagePush(messagePush);
        TimerPushEvent event = new TimerPushEvent(87, serial, status, type, push);
        EventBus.getDefault().post(event);
    }

    /**
     * Same parsing as timerPush, posting a SensorTimerPushEvent with the fixed cmd 97.
     */
    private void sensorTimerPush(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        int type = jsonObject.getInt("type");
        String mp = jsonObject.getString("messagePush");
        JSONObject messagePush = new JSONObject(mp);
        MessagePush push = ParseTableData.parseMessagePush(messagePush);
        SensorTimerPushEvent event = new SensorTimerPushEvent(97, serial, status, type, push);
        EventBus.getDefault().post(event);
    }

    // 邀请家庭成员
    private void inviteFamily(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Both values are optional and default to empty strings; status does not gate them.
        String inviteId = "";
        String invitedToken = "";
        if (!jsonObject.isNull("inviteId")) {
            inviteId = jsonObject.getString("inviteId");
        }

        if (!jsonObject.isNull("invitedToken")) {
            invitedToken = jsonObject.getString("invitedToken");
        }
        InviteFamilyMemberEvent event = new InviteFamilyMemberEvent(93, serial, status, inviteId, invitedToken);
        EventBus.getDefault().post(event);
    }

    /**
     * userToken is optional and defaults to an empty string.
     */
    private void deleteFamily(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        String userToken = "";
        if (!jsonObject.isNull("userToken")) {
            userToken = jsonObject.getString("userToken");
        }
        DeleteFamilyMemberEvent event = new DeleteFamilyMemberEvent(94, serial, status, userToken);
        EventBus.getDefault().post(event);
    }

    /**
     * 共享用户处理被邀请人的响应
     */
    private void familyResponse(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // Posts only serial and status with the fixed cmd 95.
        FamilyMemberResponseEvent event = new FamilyMemberResponseEvent(95, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * uid is required; on success camera and device are each optional and parsed independently.
     */
    private void addCamera(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        MyLogger.commLog().d("addCamera() -" + jsonObject.toString());
        Device device = null;
        CameraInfo cameraInfo = null;
        if (status == 0) {
            if (!jsonObject.isNull("camera")) {
                JSONObject object = jsonObject.getJSONObject("camera");
                if (object != null) {
                    cameraInfo = ParseTableData.parseCameraInfo(uid, object);
                }
            }

            if (!jsonObject.isNull("device")) {
                JSONObject object = jsonObject.getJSONObject("device");
                if (object != null) {
                    device = ParseTableData.parseDevice(uid, object);
                }
            }
        }
        AddCameraEvent event = new AddCameraEvent(54, serial, status, device, cameraInfo);
        EventBus.getDefault().post(event);
    }

    /**
     * Nothing is posted without a uid; password and model are optional.
     */
    private void deviceBind(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            String password = null;
            if (!jsonObject.isNull("password")) {
                password = jsonObject.getString("password");
            }
            String model = null;
            if (!jsonObject.isNull("model")) {
                model = jsonObject.getString("model");
            }
            Gateway gateway = null;
            Device device = null;
            DeviceStatus deviceStatus = null;
            UserGatewayBind userGatewayBind = null;
            CameraInfo cameraInfo = null;
            List<Timing> timingList = null;
            List<TimingGroup> tgl = null;
            // On success gateway, device and userGatewayBind are required, while deviceStatus,
            // camera, timingList and timingGroupList are optional.
            if (status == 0) {
                JSONObject gatewayObject = jsonObject.getJSONObject("gateway");
                gateway = ParseTableData.parseGateway(uid, gatewayObject);
                if (jsonObject.has("deviceStatus")) {
                    deviceStatus = ParseTableData.parseDeviceStatus(uid, jsonObject.getJSONObject("deviceStatus"));
                }
                device = ParseTableData.parseDevice(uid, jsonObject.getJSONObject("device"));
                JSONObject userGatewayBindObject = jsonObject.getJSONObject("userGatewayBind");
                userGatewayBind = ParseTableData.parseUserGatewayBind(mContext, uid, userGatewayBindObject);
                if (jsonObject.has("camera")) {
                    JSONObject cameraJsonObject = jsonObject.getJSONObject("camera");
                    cameraInfo = ParseTableData.parseCameraInfo(uid, cameraJsonObject);
                }
                if (!jsonObject.isNull("timingList")) {
                    JSONArray timingJsonArray = jsonObject.getJSONArray("timingList");
                    timingList = ParseTableData.parseTimings(uid, timingJsonArray);
                }
                if (!jsonObject.isNull("timingGroupList")) {
                    JSONArray timingGroupListArray = jsonObject.getJSONArray("timingGroupList");
                    tgl = ParseTableData.parseTimingGroupList(uid, timingGroupListArray);
                }

            }
            DeviceBindEvent event = new DeviceBindEvent(uid, password, model, gateway, device, deviceStatus, userGatewayBind, cameraInfo, cmd, serial, status, timingList, tgl);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The given uid, not the payload's, is used to parse the timings; both parts are optional on
     * success.
     */
    private void addModifyTimingGroup(int cmd, int status, int serial, String uid, JSONObject jsonObject) throws JSONException {
        TimingGroup timingGroup = null;
        List<Timing> timingList = null;
        if (status == 0) {
            if (!jsonObject.isNull("timingGroup")) {
                JSONObject timingGroupObject = jsonObject.getJSONObject("timingGroup");
                timingGroup = ParseTableData.parseTimingGroup(timingGroupObject);
            }
            if (!jsonObject.isNull("timingList")) {
                JSONArray array = jsonObject.getJSONArray("timingList");
                timingList = ParseTableData.parseTimings(uid, array);
            }
        }
        AddModifyTimingGroupEvent event = new AddModifyTimingGroupEvent(cmd, serial, status, timingGroup, timingList);
        EventBus.getDefault().post(event);
    }

    /**
     * timingGroupId is optional and read only on success.
     */
    private void deleteActivateTimingGroup(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        String timingGroupId = null;
        if (status == 0) {
            if (!jsonObject.isNull("timingGroupId")) {
                timingGroupId = jsonObject.getString("timingGroupId");
            }
        }
        DeleteActivateTimingGroupEvent event = new DeleteActivateTimingGroupEvent(cmd, serial, status, timingGroupId);
        EventBus.getDefault().post(event);
    }

    /**
     * 收藏频道
     */
    private void collectChannel(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // channelCollection is required on success.
        ChannelCollection cc = null;
        if (status == 0) {
            JSONObject object = jsonObject.getJSONObject("channelCollection");
            cc = ParseTableData.parseChannelCollection(object);
        }
        CollectChannelEvent event = new CollectChannelEvent(cmd, serial, status, cc);
        EventBus.getDefault().post(event);
    }

    /**
     * 取消收藏频道
     */
    private void cancelCollectChannel(int cmd, int status, int serial, JSONObject jsonObject) throws JSONException {
        // channelCollectionId is required on success.
        String ccId = null;
        if (status == 0) {
            ccId = jsonObject.getString("channelCollectionId");
        }
        CancelCollectChannelEvent event = new CancelCollectChannelEvent(cmd, serial, status, ccId);
        EventBus.getDefault().post(event);
    }


    /**
     * 处理快速生成二维码，邀请用户
     */
    private void inviteUser(int cmd, int status, int serial) {
        // Nothing is read from the payload; only cmd, serial and status are forwarded.
        InviteUserEvent event = new InviteUserEvent(cmd, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 检索用户名
     */
    private void velravikSearchUserName(int cmd, int serial, int status, JSONObject jsonObject) throws JSONException {
        // userNameList is cast directly to JSONArray; the list stays null when the key is missing.
        List accessTokenList = null;
        if (!jsonObject.isNull("userNameList")) {
            JSONArray userNameListObject = (JSONArray) jsonObject.get("userNameList");
            accessTokenList = ParseTableData.parseVelravikAccessTokenList(userNameListObject);
        }
        VelravikSearchUserNameEvent velravikSearchUserNameEvent = new VelravikSearchUserNameEvent(cmd, serial, status, accessTokenList);
        EventBus.getDefault().post(velravikSearchUserNameEvent);
    }

    /**
     * 查询共享用户
     */
    private void velravikQueryShareUsers(int cmd, int serial, int status, JSONObject jsonObject) throws JSONException {
        // Both fields are optional; the bean is posted even when empty.
        DeviceShareBean deviceShareBean = new DeviceShareBean();
        if (!jsonObject.isNull("uid")) {
            deviceShareBean.setUid(jsonObject.getString("uid"));
        }
        if (!jsonObject.isNull("userList")) {
            JSONArray userListObject = (JSONArray) jsonObject.get("userList");
            deviceShareBean.setShareAccoutBeenList(ParseTableData.parseVelravikAccoutBeanList(userListObject));
        }
        VelravikQueryShareUsersEvent velravikQueryShareUsersEvent = new VelravikQueryShareUsersEvent(cmd, serial, status, deviceShareBean);
        EventBus.getDefault().post(velravikQueryShareUsersEvent);
    }

    /**
     * 获取视频播放信息
     */
    private void velravikGetAccessToken(int cmd, int serial, int status, JSONObject jsonObject) throws JSONException {
        // Each of the four fields is copied only when present.
        VelravikGetTokenBean velravikGetTokenBean = new VelravikGetTokenBean();
        if (!jsonObject.isNull("danaUserName")) {
            velravikGetTokenBean.setDanaUserName(jsonObject.getString("danaUserName"));
        }
        if (!jsonObject.isNull("danaUID")) {
            velravikGetTokenBean.setDanaUID(jsonObject.getString("danaUID"));
        }
        if (!jsonObject.isNull("accessToken")) {
            velravikGetTokenBean.setAccessToken(jsonObject.getString("accessToken"));
        }
        if (!jsonObject.isNull("tokenSecret")) {
            velravikGetTokenBean.setTokenSecret(jsonObject.getString("tokenSecret"));
        }
        VelravikGetTokenEvent velravikGetTokenEvent = new VelravikGetTokenEvent(cmd, serial, status, velravikGetTokenBean);
        EventBus.getDefault().post(velravikGetTokenEvent);
    }

    /**
     * response holds a JSON string that is parsed separately; each field is optional and
     * request_id is read as an int.
     */
    private void danaleapplyServiceAndBind(int cmd, int serial, int status, JSONObject jsonObject) throws JSONException {
        VelravikApplyServiceResponeBean applyServiceResponeBean = new VelravikApplyServiceResponeBean();
        if (!jsonObject.isNull("response")) {
            String response = jsonObject.getString("response");
            JSONObject resObject = new JSONObject(response);
            if (!resObject.isNull("code")) {
                applyServiceResponeBean.setCode(resObject.getInt("code"));
            }
            if (!resObject.isNull("request_id")) {
                applyServiceResponeBean.setRequest_id(resObject.getInt("request_id"));
            }
            if (!resObject.isNull("code_msg")) {
                applyServiceResponeBean.setCode_msg(resObject.getString("code_msg"));
            }
            if (!resObject.isNull("body")) {
                applyServiceResponeBean.setBody(resObject.getString("body"));
            }
        }
        VelravikApplyServiceEven velravikApplyServiceEven = new VelravikApplyServiceEven(cmd, serial, status, applyServiceResponeBean);
        EventBus.getDefault().post(velravikApplyServiceEven);
    }

    /**
     * 白光亮度设置
     */
    private void brightnessControl(int cmd, int status, String uid, int serial) {
        // No payload is read; the uid comes from the envelope.
        BrightnessControlEvent event = new BrightnessControlEvent(cmd, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 安防设备上报数据
     */
    private void sensorDataReport(int status, int serial, JSONObject jsonObject) throws JSONException {
        // All seven readings are required regardless of status; the row is written through
        // SensorDataDao before the event is posted.
        String uid = null;
        String deviceId = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
        }
        SensorData sensorData = new SensorData();
        int timestamp = jsonObject.getInt("timestamp");
        int batteryValue = jsonObject.getInt("batteryValue");
        int coConcentration = jsonObject.getInt("coConcentration");
        int hchoConcentration = jsonObject.getInt("hchoConcentration");
        int temperature = jsonObject.getInt("temperature");
        int humidity = jsonObject.getInt("humidity");
        int alarmStatus = jsonObject.getInt("alarmStatus");
        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);
        List<SensorData> sensorDatas = new ArrayList<>();
        sensorDatas.add(sensorData);
        SensorDataDao dao = new SensorDataDao();
        dao.updateSeneorData(sensorDatas);

        SensorDataReportEvent sensorDataReportEvent = new SensorDataReportEvent(143, serial, uid, deviceId, sensorData.getTimestamp(),
                sensorData.getBatteryValue(), sensorData.getUsageTime(), sensorData.getCoConcentration(), sensorData.getHchoConcentration(),
                sensorData.getTemperature(), sensorData.getHumidity(), sensorData.getAlarmStatus(), status);
        EventBus.getDefault().post(sensorDataReportEvent);
    }

    /**
     * 安防事件上报
     */
    private void sensorEventReport(int status, int serial, JSONObject jsonObject) throws JSONException {
        // All six fields are required regardless of status; the row is updated through
        // SensorEventDao before posting.
        String uid = null;
        String deviceId = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
        }
        SensorEvent sensorEvent = new SensorEvent();
        int powerStatus = jsonObject.getInt("powerStatus");
        int deviceStatus = jsonObject.getInt("deviceStatus");
        int muteStatus = jsonObject.getInt("muteStatus");
        int voiceStatus = jsonObject.getInt("voiceStatus");
        int brightness = jsonObject.getInt("brightness");
        int alarmLevel = jsonObject.getInt("alarmLevel");
        sensorEvent.setUid(uid);
        sensorEvent.setDeviceId(deviceId);
        sensorEvent.setPowerStatus(powerStatus);
        sensorEvent.setDeviceStatus(deviceStatus);
        sensorEvent.setMuteStatus(muteStatus);
        sensorEvent.setVoiceStatus(voiceStatus);
        sensorEvent.setBrightness(brightness);
        sensorEvent.setAlarmLevel(alarmLevel);
        SensorEventDao dao = new SensorEventDao();
        dao.updateSensorEventByUid(sensorEvent);

        SensorReportEvent sensorReportEvent = new SensorReportEvent(144, serial, uid, deviceId,
                sensorEvent.getPowerStatus(), sensorEvent.getDeviceStatus(), sensorEvent.getMuteStatus(), sensorEvent.getVoiceStatus(),
                sensorEvent.getBrightness(), sensorEvent.getAlarmLevel(), status);
        EventBus.getDefault().post(sensorReportEvent);
    }

    /**
     * 查询控制器电量
     */
    private void queryControllerPower(int status, int serial, JSONObject jsonObject) throws JSONException {
        // powerList stays empty when data is missing.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        List powerList = new ArrayList<>();
        if (!jsonObject.isNull("data")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            powerList = ParseTableData.parsePowerData(jsonArray);
        }

        ControllerQueryPowerEvent event = new ControllerQueryPowerEvent(159, serial, uid, status, powerList);
        EventBus.getDefault().post(event);
    }

    /**
     * 查询配电箱实时数据
     */
    private void queryDistributionBoxData(int status, int serial, JSONObject jsonObject) throws JSONException {
        // On success the whole payload is reserialised and parsed into DistributionBoxData.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        DistributionBoxData distributionBoxData = null;
        if (status == 0) {
            distributionBoxData = ParseTableData.parseDistributionBoxData(jsonObject.toString());
        }

        DistributionBoxDataQueryEvent event = new DistributionBoxDataQueryEvent(169, serial, uid, status, distributionBoxData);
        EventBus.getDefault().post(event);
    }

    /**
     * The local deletion happens before the DeviceDeletedReportEvent is posted, which occurs in
     * every case.
     */
    private void deviceDeletedReport(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String deviceId = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        // With deviceId, just that device is removed; with only a non-empty uid, the whole hub or
        // Wi-Fi device is removed for the current user.
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
            //删除设备
            DeviceUtil.delDevice(uid, deviceId);
        } else if (!TextUtils.isEmpty(uid)) {
            //删除wifi设备或主机
            String userId = UserCache.getCurrentUserId(mContext);
            GatewayTool.deleteWifiDeviceOrHub(mContext, userId, uid);
        }


        DeviceDeletedReportEvent event = new DeviceDeletedReportEvent(uid, deviceId, serial, status);
        EventBus.getDefault().post(event);

    }

    /**
     * 查询最新的消息
     */
    private void queryLastMessage(int status, int serial, JSONObject jsonObject) {
        // Successful messages are saved to MessageLastDao before posting; a parse error is printed
        // and the event is still posted without messages.
        QueryLastMessageEvent event = new QueryLastMessageEvent(171, serial, status);
        if (status == 0) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<Message> messageList = ParseTableData.parseMessagesLast(jsonArray);
                if (messageList != null) {
                    new MessageLastDao().updateMessage(messageList);
                    event.setMessageList(messageList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        EventBus.getDefault().post(event);
    }

    /**
     * 查询用户消息
     */
    private void queryUserMessage(int status, int serial, JSONObject jsonObject) {
        // Posts only on success and only if parsing succeeds; a table name other than the two
        // handled posts an event with no lists set.
        if (status == 0) {
            try {
                QueryUserMessageEvent event = new QueryUserMessageEvent(172, serial, status);
                String tableName = jsonObject.getString("tableName");
                if (tableName.equals("messageSecurity")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    event.setMessageSecurityList(ParseTableData.parseUserMessage(jsonArray));
                } else if (tableName.equals("messageCommon")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    event.setMessageCommonList(ParseTableData.parseMessageCommons(jsonArray));
                }
                EventBus.getDefault().post(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 添加群组
     */
    private void addGroup(int status,int serial,JSONObject jsonObject) throws JSONException {
        // The group is parsed only when uid is present and the reply succeeded; otherwise null.
        String uid = null;
        Group group=null;
        if (!jsonObject.isNull("uid")){
            uid=jsonObject.getString("uid");
            if (status==0){
                group = ParseTableData.parseGroup(uid, jsonObject);

            }
        }
        AddGroupEvent event = new AddGroupEvent(uid,group,180, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改群组
     */
    private void modifyGroup(int status,int serial,JSONObject jsonObject) throws JSONException {
        // Posts only uid and status; nothing else is read.
        String uid = null;
        if (!jsonObject.isNull("uid")){
            uid=jsonObject.getString("uid");
        }
        ModifyGroupEvent event = new ModifyGroupEvent(uid, 181, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除群组
     */
    private void deleteGroup(int status,int serial,JSONObject jsonObject) throws JSONException {
        // groupId is required on success; status 1, which the inline note treats as a group that
        // no longer exists, is turned into 0 with groupId left empty.
        String uid = null;
        String groupId="";
        if (!jsonObject.isNull("uid")){
            uid=jsonObject.getString("uid");
            if (status==0){
                groupId=jsonObject.getString("groupId");

            }else if (status==1){
                //群组不存在时当作删除成功
                status=0;

            }


        }
        DeleteGroupEvent event = new DeleteGroupEvent(uid,groupId, 182, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 设置群组成员
     */
    private void setGroupMember(int cmd,int status,int serial,JSONObject jsonObject) throws JSONException {
        // uid is optional and posted as null when absent.
        String uid = null;
        if (!jsonObject.isNull("uid")){
            uid = jsonObject.getString("uid");
        }
        SetGroupMemberEvent event = new SetGroupMemberEvent(uid,cmd, serial, status);
        EventBus.getDefault().post(event);
    }


    /**
     * 设置群组成员上报
     */
    private void setGroupMemberReport(int status,int serial,JSONObject jsonObject) throws JSONException {
        // Nothing is posted without a uid; cmd is re-read from the payload and each of the four
        // lists is optional.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            int cmd=jsonObject.getInt("cmd");

            List<GroupMember> addSuccessMembers=null;
            if (!jsonObject.isNull("addSuccessList")) {
                JSONArray array = jsonObject.getJSONArray("addSuccessList");
                addSuccessMembers = ParseTableData.parseGroupMembers(uid, array);
            }

            List<GroupMember> deleteSuccessMemebers = null;
            if (!jsonObject.isNull("deleteSuccessList")) {
                JSONArray array = jsonObject.getJSONArray("deleteSuccessList");
                deleteSuccessMemebers = ParseTableData.parseGroupMembers(uid, array);
            }

            List<SetGroupMemberFail> addFailMembers = null;
            if (!jsonObject.isNull("addFailList")) {
                JSONArray array = jsonObject.getJSONArray("addFailList");
                addFailMembers = ParseTableData.parseSetGroupMemberFails(uid, array);
            }

            List<SetGroupMemberFail> deleteFailMembers = null;
            if (!jsonObject.isNull("deleteFailList")) {
                JSONArray array = jsonObject.getJSONArray("deleteFailList");
                deleteFailMembers = ParseTableData.parseSetGroupMemberFails(uid, array);
            }

            MyLogger.jLog().d("addSuccessListSize="+(addSuccessMembers!=null?addSuccessMembers.size():0)+"   "+
                    "deleteSuccessList="+(deleteSuccessMemebers!=null?deleteSuccessMemebers.size():0)+"   "+
            "addFailListSize="+(addFailMembers!=null?addFailMembers.size():0)+"   "+"deleteFailList="+(deleteFailMembers!=null?deleteFailMembers.size():0));
            // The event carries status 0 whatever status the envelope had.
            SetGroupMemberReportEvent event= new SetGroupMemberReportEvent(cmd,serial,uid,0,
                    addSuccessMembers,deleteSuccessMemebers,addFailMembers,deleteFailMembers);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * 设置设备参数
     */
    private void setDeviceParam(int status,int serial,JSONObject jsonObject) throws JSONException {
        // deviceSetting is parsed only when uid is present and the reply succeeded.
        String uid = null;
        DeviceSetting deviceSetting=null;

        if (!jsonObject.isNull("uid")){
            uid=jsonObject.getString("uid");
            if (status==0){
                deviceSetting=ParseTableData.parseDeviceSetting(uid,jsonObject);
            }
        }
        SetDeviceParamEvent event=new SetDeviceParamEvent(uid,deviceSetting,185,serial,status);
        EventBus.getDefault().post(event);
    }

    /**
     * Every field is optional: uid and deviceId stay null, sensorDatas null and dataType -1 when
     * missing.
     */
    public void querySensorAverage(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String deviceId = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.getString("deviceId");
        }
        List<SensorHourData> sensorDatas = null;
        if (!jsonObject.isNull("data")) {
            JSONArray array = jsonObject.getJSONArray("data");
            sensorDatas = ParseTableData.parseSensorData(array);
        }
        int dataType = -1;
        if (!jsonObject.isNull("dataType")) {
            dataType = jsonObject.getInt("dataType");
        }
        SensorAverageEvent sensorAverageEvent = new SensorAverageEvent(163, serial, uid, deviceId, status, dataType, sensorDatas);
        EventBus.getDefault().post(sensorAverageEvent);
    }

    /**
     * uid is optional; only cmd 151, serial, uid and status are posted.
     */
    public void clearArm(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        ClearArmEvent clearArmEvent = new ClearArmEvent(151, serial, uid, status);
        EventBus.getDefault().post(clearArmEvent);
    }

    /**
     * uid is optional; only cmd 149, serial, uid and status are posted.
     */
    public void setArmLevel(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(149, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * uid is optional; only cmd 152, serial, uid and status are posted.
     */
    public void setArmMuteStatus(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AlarmMuteSetEvent event = new AlarmMuteSetEvent(152, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 处理心跳
     */
    private void heartbeat(int status, int serial, JSONObject jsonObject) throws JSONException {
        // A heartbeat carrying a uid marks that hub online; the HeartbeatEvent is posted either
        // way.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            GatewayOnlineCache.setOnline(mContext, uid);
        }
        HeartbeatEvent event = new HeartbeatEvent(32, serial, status, uid);
        EventBus.getDefault().post(event);
    }

    /**
     * The scene is parsed only when uid is present and the reply succeeded.
     */
    private void addScene(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        Scene scene = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            if (status == 0) {
                scene = ParseTableData.parseScene(uid, jsonObject);
            }
        }
        AddSceneEvent event = new AddSceneEvent(uid, scene, 19, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * uid is optional and posted as null when absent.
     */
    private void modifyScene(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        ModifySceneEvent event = new ModifySceneEvent(uid, 20, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * sceneNo is required on success and stays empty otherwise.
     */
    private void deleteScene(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String sceneNo = "";
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
            if (status == 0) { //执行删除信息处理
                sceneNo = jsonObject.getString("sceneNo");
            } else if (status == 1) {
                // Per the inline note, status 1 for a historical scene is reported as a successful
                // delete with an empty sceneNo.
                status = 0; //历史情景删除特殊处理
            }
        }
        DeleteSceneEvent event = new DeleteSceneEvent(uid, sceneNo, 21, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 添加情景关联处理
     */
    private void addSceneBind(int cmd, int status, int serial, JSONObject jsonObject)
            throws JSONException {
        // Add, modify and delete scene-bind replies post only uid, cmd, serial and status.
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        AddSceneBindEvent event = new AddSceneBindEvent(uid, cmd, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改情景关联处理
     */
    private void modifySceneBind(int cmd, int status, int serial,
                                 JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        ModifySceneBindEvent event = new ModifySceneBindEvent(uid, cmd, serial,
                status);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除情景关联处理
     */
    private void deleteSceneBind(int cmd, int status, int serial,
                                 JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        DeleteSceneBindEvent event = new DeleteSceneBindEvent(uid, cmd, serial, status);
        EventBus.getDefault().post(event);
    }

    /**
     * uid is optional; the event carries the fixed cmd 189.
     */
    public void dataToDevice(int status, int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        DataToDeviceEvent event = new DataToDeviceEvent(189, serial, uid, status);
        EventBus.getDefault().post(event);
    }

    /**
     * deviceId and the inner payload object are required; uid is optional.
     */
    public void deviceDataUpload(int serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.getString("uid");
        }
        String deviceId = jsonObject.getString("deviceId");
        JSONObject payload = jsonObject.getJSONObject("payload");
        DeviceDataUploadEvent event = new DeviceDataUploadEvent(188, serial, uid, deviceId, payload);
        EventBus.getDefault().post(event);
    }

    /**
     * Checks isRegistered first so a repeated call does not register twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Checks isRegistered first so calling it while not registered is a no-op.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any message delivered to this Handler, whatever its what value, clears mPropertyReportKeys
     * while holding mLock.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                synchronized (mLock) {
                    mPropertyReportKeys.clear();
                }
            }
        };
    }
}
