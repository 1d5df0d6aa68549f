/*
 * Helpers that decide whether a gateway can be reached locally and whether its stored data must be
 * reset, and that wipe a gateway's or WiFi device's local records. A full wipe runs through
 * clearGateway, which clears table update times and the default-scene flag before doDeleteGateway
 * removes server rows, messages, the gateway row, rooms, update times and the user cache's
 * main-uid entries. deleteWifiDeviceOrHub chooses between a lighter unbind path and that full
 * wipe, depending on whether the uid is bound as the user's own device. All state lives in DAOs
 * and preference caches keyed by uid, so the methods share no fields.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.SmartSceneCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;

/**
 * @Description 网关工具类
 */
public class GatewayTool {
    private static final String TAG = GatewayTool.class.getSimpleName();

    /**
     * 以管理员登录网关
     *
     * @param context
     * @param adminId 网关管理员id
     */
    public static boolean isCanAdminLogin(Context context, String adminId) {
        // Both conditions must hold: the uid must be seen on the local LAN and a socket connection
        // to it must already be open.
        if (NetUtil.isLocalLan(context, adminId) && MinaSocket.isGatewayConnected(adminId)) {
            return true;
        }
        return false;
    }

    /**
     * 本地记录的网关版本与当前网关版本不一致时需要重置网关
     *
     * @param context
     * @param uid
     * @param curGatewayVersinId
     * @return
     */
    public static boolean isResetGateway(Context context, String uid, int curGatewayVersinId) {
        if (StringUtil.isEmpty(uid)) {
            return false;
        }
        GatewayDao gatewayDao = new GatewayDao();
        // The stored version id is compared with the one the gateway reports, and -1 on either
        // side skips the comparison. For example, stored 5 against reported -1 returns false,
        // while 5 against 6 returns true.
        int curAppVersionId = gatewayDao.selVersionId(uid);
        MyLogger.commLog().d("isResetGateway()-" + uid + ",curAppVersionId:" + curAppVersionId + ",curGatewayVersinId:" + curGatewayVersinId);
        if (curAppVersionId != -1 && curGatewayVersinId != -1) {
            if (curAppVersionId != curGatewayVersinId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置网关数据
     *
     * @param context
     * @param uid
     */
    public static void resetGateway(Context context, String uid) {
        if (context == null) {
            MyLogger.commLog().e("resetGateway()-context is null");
            return;
        }
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("resetGateway()-uid is null");
            return;
        }

        MyLogger.commLog().e("resetGateway()-Clear " + uid + " all data.");
        // Clears the default-scene flag, the gateway row, its room cache and its update times.
        // Unlike doDeleteGateway, it keeps the server entry, the messages and the user-cache
        // main-uid records.
        SmartSceneCache.saveDefaultSceneShow(uid, false);
        GatewayDao gatewayDao = new GatewayDao();
        gatewayDao.delGateway(context, uid);
        RoomCache.saveRoom(context, uid, "");
        UpdateTimeCache.resetUpdateTime(context, uid);
    }

    /**
     * 修复网关连接状态
     */
    public static void fixGateway(Context context, String uid) {
        // Makes the uid the current main uid and writes login status 0 and the online flag for it.
        // A null context or uid leaves every cache untouched.
        if (context == null || uid == null) {
            return;
        }
        UserCache.setCurrentMainUid(context, uid);
        UserCache.setLoginStatus(context, uid, 0);
        GatewayOnlineCache.setOnline(context, uid);
    }

    /**
     * 删除网关数据
     *
     * @param context
     * @param uid
     */
    private static void doDeleteGateway(Context context, String uid) {
        if (context == null) {
            MyLogger.commLog().e("doDeleteGateway()-context is null");
            return;
        }
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("doDeleteGateway()-uid is null");
            return;
        }

        MyLogger.commLog().e("doDeleteGateway()-Clear " + uid + " all data.");
        // The current user id scopes the server and message deletes, so those rows are removed
        // only for the logged-in user.
        String userId = UserCache.getCurrentUserId(context);
        GatewayServerDao gatewayServerDao = new GatewayServerDao();
        gatewayServerDao.delGatewayServer(userId, uid);
        MessageDao messageDao = new MessageDao();
        messageDao.delMessagesByUid(userId, uid);
        GatewayDao gatewayDao = new GatewayDao();
        gatewayDao.delGateway(context, uid);
        RoomCache.saveRoom(context, uid, "");
        UpdateTimeCache.resetUpdateTime(context, uid);
        UserCache.removeMainUid(context, UserCache.getCurrentUserName(context), uid);
        // If the deleted gateway was the selected main uid, that selection is dropped as well.
        if (uid.equals(UserCache.getCurrentMainUid(context))) {
            UserCache.removeCurrentMainUid(context);
        }
        UserCache.setLoginStatus(context, uid, 3);
        GatewayCache.removeGatewayModel(uid);
    }

    /**
     * Entry point for a full removal. Table update times and the default-scene flag are cleared
     * first, then doDeleteGateway drops the rest, so doDeleteGateway's null checks only run after
     * those two calls.
     */
    public static void clearGateway(Context context, String uid) {
        LoadTableCache.clearTableLatestUpdateTime(context, uid);
        SmartSceneCache.saveDefaultSceneShow(uid, false);
        doDeleteGateway(context, uid);
    }

    /**
     * gateway转Device
     *
     * @param gateway
     * @return
     */
    public static Device gatewayToDevice(Gateway gateway) {
        // Copies only the user name, model, uid and home name (as the device name); other Device
        // fields keep their defaults. A null gateway yields null.
        if (gateway != null) {
            Device device = new Device();
            device.setUserName(gateway.getUserName());
            device.setModel(gateway.getModel());
            device.setUid(gateway.getUid());
            device.setDeviceName(gateway.getHomeName());
            return device;
        }
        return null;
    }

    /**
     * Returns 0 when the app context is missing or the gateway is reachable over WiFi. Otherwise
     * it returns NET_DISCONNECT with no network, 316 for a non-WiFi connection, and 349 when, on
     * WiFi, the uid is neither on the LAN nor connected by socket.
     */
    public static int localCheck(String mainUid) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            int netType = NetUtil.judgeNetConnect(context);
            // 0: 无网络, 1: WIFI
            if (netType == 0) {
                return ErrorCode.NET_DISCONNECT;
            } else if (netType != 1) {
                return 316;
            } else {
                // 判断WIFI
                if (!NetUtil.isLocalLan(context, mainUid)
                        && !MinaSocket.isGatewayConnected(mainUid)) {
                    return 349;
                }
            }
        }
        return 0;
    }


    /**
     * 删除非网关 wifi设备 或网关（hub)
     * @param context
     * @param userId
     * @param uid device.getUid()
     */
    public static void deleteWifiDeviceOrHub(Context context, String userId, String uid) {
        MyLogger.kLog().e("Start to delete " + userId + "'s " + uid + " device");
        // An empty uid makes the method do nothing beyond the first log line.
        if (!TextUtils.isEmpty(uid)) {
            UserGatewayBindDao userGatewayBindDao = new UserGatewayBindDao();
            boolean isDeviceTocUser = userGatewayBindDao.isUserDevice(userId, uid);
            MyLogger.kLog().d(uid + " is " + userId + "'s device?" + isDeviceTocUser);
            // 1. 不是用户创建的设备
            if (!isDeviceTocUser && !TextUtils.isEmpty(userId)) {
                // 1.1 删UserGatewayBind 绑定关系的表(userId, uid)
                userGatewayBindDao.deleteDeviceBind(userId, uid);
                // 1.2 删除gatewayServer等表
                GatewayServerDao gatewayServerDao = new GatewayServerDao();
                gatewayServerDao.delGatewayServer(userId, uid);
                MessageDao messageDao = new MessageDao();
                messageDao.delMessagesByUid(userId, uid);

                UserCache.removeMainUid(context, UserCache.getCurrentUserName(context), uid);
                if (uid.equals(UserCache.getCurrentMainUid(context))) {
                    UserCache.removeCurrentMainUid(context);
                }
                UserCache.setLoginStatus(context, uid, 3);
            } else {
                // 2. 属于用户的设备
                userGatewayBindDao.deleteDeviceBind(userId, uid);
                clearGateway(context, uid);
            }
        }
    }
}
