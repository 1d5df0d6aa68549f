/*
 * Sends login, load and message requests to other components as Android intents. Login goes to
 * ViCenterService through startService. The other requests go out as broadcasts through
 * BroadcastUtil with the actions "Login365", "viCenter_action", "LOAD_DATA" or "tableName".
 * Methods with no Context parameter use ViHomeApplication.getAppContext(). Hub and table loads are
 * also sent only when NetUtil reports the network enabled; otherwise they log an error and send
 * nothing. noticeLoadData chooses between a hub load and a server load.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class LoadUtil {
    private static final String TAG = "LoadUtil";

    /**
     * 通知登录
     *
     * @param userName
     * @param md5Password
     */
    public static void noticeLogin(Context context, String userName, String md5Password, LoginConfig config, String intentSource) {
        MyLogger.commLog().d("noticeLogin()-userName:" + userName + ",config:" + config);
        // With a null context nothing is sent, and the call only logs.
        if (context != null) {// 发送登录消息.
            Intent intent = new Intent(context, ViCenterService.class);
            intent.putExtra("login", true);
            intent.putExtra("userName", userName);
            intent.putExtra("md5Password", md5Password);
            intent.putExtra("loginConfig", config);
            // The source extra is added only for a non-empty source, so the service otherwise gets
            // no such extra.
            if (!TextUtils.isEmpty(intentSource)) {
                intent.putExtra("intentSourcce", intentSource);
            }
            context.startService(intent);
        }
    }

    /**
     * 通知自动登录(365登录)
     */
    public static void noticeAutoLogin(Context context) {
        MyLogger.commLog().d("noticeAutoLogin()");
        if (context != null) {
            Intent intent = new Intent("Login365");
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    /**
     * 通知取消登录
     */
    public static void noticeCancelLogin(Context context) {
        MyLogger.commLog().w("noticeCancelLogin()");
        if (context != null) {
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("cancelLogin365", true);
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    /**
     * 通知加载数据
     *
     * @param target 具体需要加载数据的目标，可以指代网关msgSerialNo，或者其它有意义的标识码、标识语。
     */
    public static void noticeLoadData(Context context, String target, int msgSerialNo) {
        // && binds tighter than ||. The hub path is taken when the target is non-empty and equals
        // the current main uid, or when isVicenter300 accepts the target, a check made even for an
        // empty target. msgSerialNo is used only on the hub path.
        if (!TextUtils.isEmpty(target) && target.equals(UserCache.getCurrentMainUid(context))
                || ProductManage.getInstance().isVicenter300(target)) {
            noticeLoadHubData(target, msgSerialNo);
        } else {//是否需要刷新服务器级别的数据
            // Server-load parameters are built from the context by LoadParam.getLoadServerParam.
            noticeLoadServerData(LoadParam.getLoadServerParam(context));
        }
    }

    /**
     * 通知加载网关数据
     */
    public static void noticeLoadHubData(String uid, int serial) {
        MyLogger.commLog().d("noticeLoadHubData()-Notice load " + uid + " data.");
        Context context = ViHomeApplication.getAppContext();
        if (context != null && NetUtil.isNetworkEnable(context)) {
            // Hub and server loads share the action "LOAD_DATA". Hub intents carry "uid" and
            // "serial", while server intents carry "loadParam".
            Intent intent = new Intent("LOAD_DATA");
            intent.putExtra("uid", uid);
            intent.putExtra("serial", serial);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("noticeLoadHubData()-context:" + context + " or NetWork error");
        }
    }

    /**
     * 通知拉取表数据
     */
    public static void noticeLoadTable(LoadParam loadParam) {
        MyLogger.commLog().d("noticeLoadTable()-Notice load " + loadParam + " data.");
        Context context = ViHomeApplication.getAppContext();
        if (context != null && NetUtil.isNetworkEnable(context)) {
            Intent intent = new Intent("tableName");
            intent.putExtra("loadParam", loadParam);

            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("noticeLoadTable()-context:" + context + " or NetWork error");
        }
    }

    /**
     * 通知加载服务器数据
     */
    public static void noticeLoadServerData(LoadParam loadParam) {
        // Only the context is checked here. No network check is made, unlike the hub and table
        // loads.
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            Intent intent = new Intent("LOAD_DATA");
            intent.putExtra("loadParam", loadParam);

            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("noticeLoadServerData()-context:" + context + " or NetWork error");
        }
    }

    /**
     * 获取不读本地，只请求服务器表的加载参数。
     *
     * @param target    uid or msgSerialNo
     * @param tableName 表名。
     * @return
     */
    public static LoadParam getServerLoadParam(String target, String tableName) {
        // Requests a refresh notification and a remote-only RequestConfig. The target field holds
        // the uid or message serial number passed in.
        LoadParam loadParam = new LoadParam();
        loadParam.notifyRefresh = true;
        RequestConfig config = RequestConfig.getOnlyRemoteConfig();
        loadParam.requestConfig = config;
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.uid = "";
        loadTarget.target = target;
        loadTarget.tableName = tableName;
        loadParam.loadTarget = loadTarget;
        return loadParam;
    }

    /**
     * 只请求服务器表。
     *
     * @param target
     * @param tableName 表名。
     */
    public static void loadTable(String target, String tableName) {
        // Broadcasts under "tableName" through noticeLoadTable, so nothing is sent while the
        // network is reported disabled.
        LoadParam loadParam = getServerLoadParam(target, tableName);
        noticeLoadTable(loadParam);
    }

    /**
     * 请求最新消息
     */
    public static void queryLatestMessages(String userId) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            // Both message queries use "viCenter_action" with "userId". This one adds a boolean
            // flag, and queryUserMessage adds an int message type.
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("queryLatestMessage", true);
            intent.putExtra("userId", userId);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("queryLatestMessages()-context:" + context + " or NetWork error");
        }
    }

    /**
     * 请求用户消息
     */
    public static void queryUserMessage(int messageType, String userId) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("queryUserMessageType", messageType);
            intent.putExtra("userId", userId);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("queryLatestMessages()-context:" + context + " or NetWork error");
        }
    }
}
