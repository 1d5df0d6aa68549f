/*
 * Logs the client in to the server or to one gateway. It then turns each ClientLoginEvent reply
 * into user-cache updates, gateway online broadcasts and a call to one of the two abstract
 * onCientLoginResult callbacks. Each request's serial goes into mSerialToUids, with an empty
 * string for a server login or the gateway uid for a gateway login. The event handler looks that
 * serial up to choose the server branch or the gateway branch. Failures of the async request are
 * posted back as a ClientLoginEvent, so errors and real replies reach subclasses through the same
 * main-thread handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ClientLoginEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.SmartSceneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端登录服务器
 */
public abstract class ClientLogin extends BaseRequest {
    private static final String TAG = ClientLogin.class.getSimpleName();
    private Context mContext;
    /**
     * Maps a request serial to its login target: "" marks a server login and a uid marks a gateway
     * login. An entry stays until its reply is handled; onAsyncException reads it without removing
     * it.
     */
    private ConcurrentHashMap<Integer, String> mSerialToUids = new ConcurrentHashMap<>();
    private GatewayDao mGatewayDao;

    public ClientLogin(Context context) {
        mContext = context;
        mSerialToUids.clear();
        unregisterEvent(this);
        mGatewayDao = new GatewayDao();
    }

    /**
     * 客户端登录指定服务器
     *
     * @param userName  用户名
     * @param password  MD5加密的密码
     * @param connectId 登录类型
     */
    public void loginServer(String userName, String password, int connectId) {
        MyLogger.commLog().d("loginServer()-userName:" + userName +
                ",type:" + connectId);
        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(password)) {

        }
        //userName如果是null或是""会传给服务器,需要修改这种情况
        Command command = CmdManage.clientLoginServerCmd(mContext, userName, password, connectId);
        // Server logins carry request state 2 on the command's RequestConfig, while loginGateway
        // sets state 1.
        command.getRequestConfig().state = 2;
        // The empty string is what routes the reply to the server branch. For example, serial 17
        // stored as "" makes StringUtil.isEmpty(uid) true in the handler.
        mSerialToUids.put(command.getSerial(), "");
        doLogin(command);
    }

    /**
     * 客户端登录指定网关
     *
     * @param uid
     * @param userName
     * @param password
     * @param connectId
     */
    public void loginGateway(String uid,
                             String userName,
                             String password,
                             int connectId) {
        MyLogger.commLog().i("loginGateway()-uid:" + uid + ",userName:" + userName +
                ",type:" + connectId);
        Command command = CmdManage.clientLoginGatewayCmd(mContext, uid, userName, password,
                connectId);
        int serial = command.getSerial();
        command.setUid(uid);
        command.getRequestConfig().state = 1;
        // The stored uid is later compared with the current main uid and passed to
        // onCientLoginResult(uid, result).
        mSerialToUids.put(serial, uid);
        doLogin(command);
    }

    /**
     * 发起登录请求
     *
     * @param command 登录命令
     */
    private void doLogin(Command command) {
        doRequestAsync(mContext, ClientLogin.this, command);
    }

    /**
     * Stops every outstanding request first, then unregisters this object from events.
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 客户端登录结果
     *
     * @param event
     */
    public final void onEventMainThread(ClientLoginEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event + ",mSerialToUids:" + mSerialToUids);
        int serial = event.getSerial();
        // Only replies whose serial is still pending and whose command code is 2 are handled;
        // anything else is only logged.
        if (needProcess(serial) && event.getCmd() == 2) {
            stopRequest(serial);
            if (mSerialToUids.containsKey(serial)) {
                // Removing the entry means a second reply with the same serial cannot run this
                // branch again.
                String uid = mSerialToUids.remove(serial);
                int result = event.getResult();
                // A server login is recognised either by an empty stored uid or by the event's own
                // server-login flag. onAsyncException sets that flag only when the stored target
                // was empty or missing.
                if (StringUtil.isEmpty(uid) || event.isServerLogin()) {//服务器登录
                    final String serverToken = event.getUserId();
                    final String userName = UserCache.getCurrentUserName(mContext);
                    // On result 0 the returned user id becomes the current user id and is mapped
                    // both ways with the current user name, and login status 0 is saved. Result 12
                    // is saved as status 12, and every other result as -1.
                    if (result == 0) {
                        UserCache.setCurrentUserId(mContext, serverToken);
                        UserCache.saveUserId(mContext, userName, serverToken);
                        UserCache.saveUserIdToUserName(mContext, serverToken, userName);
                        UserCache.setLoginStatus(mContext, userName, 0);
                    } else if (result == 12) {
                        UserCache.setLoginStatus(mContext, userName, 12);
                    } else {
                        UserCache.setLoginStatus(mContext, userName, -1);
                    }
                    List<GatewayServer> gatewayServers = event.getGatewayServers();
                    // Broadcasts gateway state only when the login succeeded and the gateway uid
                    // is non-empty. Each gateway gets an OOReportEvent with status 1 if online and
                    // 0 if offline; entries with an empty uid are only logged.
                    if (gatewayServers != null) {
                        List<String> onlines = new ArrayList<>();
                        for (GatewayServer gatewayServer : gatewayServers) {
                            if (result == 0) {
                                final String reUid = gatewayServer.getUid();
                                if (StringUtil.isEmpty(reUid)) {
                                    MyLogger.commLog().w("onEventMainThread()-ClientLoginEvent:reUid is " + reUid);
                                } else {
                                    onlines.add(reUid);
                                    boolean online = gatewayServer.isOnline();
                                    int status = online ? 1 : 0;
                                    OOReportEvent ooReportEvent = new OOReportEvent(reUid, null, status, 0, false);
                                    EventBus.getDefault().post(ooReportEvent);
                                }
                            }
                        }
                    }
                    // The callback receives the server's gateway list as is, which may be null,
                    // together with the raw result.
                    onCientLoginResult(gatewayServers, result);

                } else {//网关登录
                    if (result == 0) {
                        // A successful gateway login is broadcast as that gateway being online,
                        // with status 1.
                        OOReportEvent ooReportEvent = new OOReportEvent(uid, uid, 1, 0, false);
                        EventBus.getDefault().post(ooReportEvent);
                    } else if (result == 6 || result == 9) {
                        final String userName = UserCache.getCurrentUserName(mContext);
                        final String curMainUid = UserCache.getCurrentMainUid(mContext);
                        if (uid.equals(curMainUid)) {
                            MyLogger.commLog().e("onEventMainThread()-" + uid + " has been unbind from " + userName);
                            // Only result 6 deletes the gateway through GatewayTool at this point.
                            // Both results clear the current main uid when it is this gateway.
                            if (result == 6) {
                                GatewayTool.deleteWifiDeviceOrHub(mContext, UserCache.getCurrentUserId(mContext), uid);
                            }
                            UserCache.removeCurrentMainUid(mContext);
                        }
                        UserCache.setLoginStatus(mContext, uid, 1);
                        GatewayOnlineCache.setOnline(mContext, uid);
                        SmartSceneCache.saveDefaultSceneShow(uid, false);
                        // If the gateway is still in the user's list of main uids, it is also
                        // deleted through GatewayTool.
                        if (!StringUtil.isEmpty(userName)) {
                            List<String> mainUids = UserCache.getMainUids(mContext, userName);
                            if (mainUids != null && mainUids.contains(uid)) {
                                MyLogger.commLog().w("onEventMainThread()-remove " + uid + " from " + userName);
                                //删除设备，传到服务器去删除
                                String userId = UserCache.getCurrentUserId(mContext);
                                GatewayTool.deleteWifiDeviceOrHub(mContext, userId, uid);
                            }
                        }
                    }
                    onCientLoginResult(uid, result);
                }
            } else {
                MyLogger.commLog().e("onEventMainThread()-没有流水号:" + serial);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial +
                    ",serial:" + mSerials);
        }
    }

    /**
     * 客户端登录请求发生异常
     *
     * @param serial
     * @param result
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // The stored target decides the event's last argument. A serial stored as "" or not found
        // gives true, so the reply is handled as a server login; one stored as a uid gives false.
        // A timeout is posted as result 262, and any other result is passed through unchanged.
        String loginUid = mSerialToUids.get(serial);
        EventBus.getDefault().post(new ClientLoginEvent(2, serial,
                result == ErrorCode.TIMEOUT ? 262 : result, uid, null,
                -1, null, StringUtil.isEmpty(loginUid)));
    }

    /**
     * 登录网关返回的结果
     *
     * @param uid    uid
     * @param result 0:登录成功,非0:登录失败
     */
    public abstract void onCientLoginResult(String uid, int result);

    /**
     * 登录服务器返回的结果
     *
     * @param gatewayServers 网关服务器列表
     * @param result         结果
     */
    public abstract void onCientLoginResult(List<GatewayServer> gatewayServers, int result);
}
