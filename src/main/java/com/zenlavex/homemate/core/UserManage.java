/*
 * Reads and changes the login state kept in UserCache through one shared instance that holds the
 * application context. The login checks treat status 0 or -1 as logged in, and only 0 as a
 * successful login. exitAccount marks the current user, its main uid and that uid's house uids as
 * status 2, clears the current-user keys and the message cache, and then disconnects the sockets.
 * setUserDevices deletes local gateways that the server list no longer contains.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.message.MessageCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理类
 */
public class UserManage {

    private static final String TAG = "UserManage";

    private static UserManage sUserManage;
    private Context mContext;

    /**
     * 用户是否已经登录。
     * 当登录状态为0或者-1时，可以判断为该用户已经登录。
     *
     * @return.true表示用户已登录。
     */
    public boolean isLogined() {
        boolean isLogined = false;
        String userName = UserCache.getCurrentUserName(mContext);
        // An empty current user name means logged out, and no status is read.
        if (TextUtils.isEmpty(userName)) {
            isLogined = false;
        } else {
            int loginStatus = UserCache.getLoginStatus(mContext, userName);
            if (loginStatus == 0 || loginStatus == -1) {
                isLogined = true;
            } else {
                isLogined = false;
            }
        }
        return isLogined;
    }

    public boolean isHubLogined(){
        boolean isLogined = false;
        String mainUid = UserCache.getCurrentMainUid(mContext);
        // Unlike isLogined, the main uid gets no empty check; the status is read for whatever
        // getCurrentMainUid returns.
        int loginStatus = UserCache.getLoginStatus(mContext, mainUid);
        if (loginStatus == 0 || loginStatus == -1) {
            isLogined = true;
        } else {
            isLogined = false;
        }
        return isLogined;
    }

    /**
     * 用户是否登录成功，用于提示用户是否登录成功。
     *
     * @return true用户登录成功。
     */
    public boolean isLoginSuccess() {
        boolean isLogined = false;
        String userName = UserCache.getCurrentUserName(mContext);
        int loginStatus = UserCache.getLoginStatus(mContext, userName);
        // Only 0 counts here, so a status of -1 makes isLogined true but this method false.
        if (loginStatus == 0) {
            isLogined = true;
        } else {
            isLogined = false;
        }
        return isLogined;
    }


    public static UserManage getInstance(Context context) {
        if (sUserManage == null) {
            init(context);
        }
        return sUserManage;
    }

    /**
     * A null context throws only while no instance exists; once built, later calls return it
     * without looking at the context.
     */
    private static synchronized void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (sUserManage == null) {
            // The application context is stored, so the long-lived singleton does not keep the
            // caller's Activity.
            sUserManage = new UserManage(context.getApplicationContext());
        }
    }

    private UserManage(Context context) {
        mContext = context;
    }

    public void exitAccount(String userId) {
        // The name and main uid are read before the remove calls below, which delete the keys
        // these status updates depend on.
        String userName = UserCache.getCurrentUserName(mContext);
        String mainUid = UserCache.getCurrentMainUid(mContext);
        MyLogger.commLog().e("exitAccount()-userId:" + userId + ",userName:" + userName);
        // 2表示已退出登录
        UserCache.setLoginStatus(mContext, userName, 2);
        UserCache.setLoginStatus(mContext, mainUid, 2);
        List<String> houseUids = UserCache.getHouseUids(mContext, mainUid);
        if (houseUids != null && !houseUids.isEmpty()) {
            for (String houseUid : houseUids) {
                UserCache.setLoginStatus(mContext, houseUid, 2);
            }
        }
        if (mContext != null) {
            AppTool.setHeartbeart(mContext, false);
        }
        UserCache.removeCurrentUserName(mContext);
        UserCache.removeCurrentMainUid(mContext);
        UserCache.removeCurrentUserId(mContext);
        // Pushes kept for this user's main screen are not handed to the next user's.
        MessageCache.getInstance().clearAllMessages();
        // The socket disconnect runs on its own thread, so the caller returns without waiting for
        // the connectors to close.
        new Thread() {
            public void run() {
                MinaSocket.disConnectConnectors();
            }

            ;
        }.start();
    }

    /**
     * 比较该账号所拥有的设备是否改变
     *
     * @param context
     * @param userId
     * @param serverUids
     */
    public void setUserDevices(Context context, String userId, List<String> serverUids) {
        MyLogger.commLog().d("setUserDevices()-userId:" + userId + ",serverUids:" + serverUids);
        // A null list returns without changes. An empty list is processed, and every local uid is
        // then deleted below.
        if (StringUtil.isEmpty(userId) || serverUids == null) {
            return;
        }
        GatewayServerDao gatewayServerDao = new GatewayServerDao();
        List<String> localGatewayServerUids = gatewayServerDao.selUids(userId);
        GatewayDao gatewayDao = new GatewayDao();
        List<String> wifiUids = gatewayDao.selCurrentUserUids(userId);
        MyLogger.commLog().d("setUserDevices()-userId:" + userId + ",wifiUids:" + wifiUids + ",localGatewayServerUids:" + localGatewayServerUids);
        // Builds the union of server-gateway and Wi-Fi uids without duplicates. For example, local
        // [A,B] and Wi-Fi [B,C] give [A,B,C]; with serverUids [A], B and C are deleted.
        List<String> oldUids = new ArrayList<String>();
        if (localGatewayServerUids != null && !localGatewayServerUids.isEmpty()) {
            oldUids.addAll(localGatewayServerUids);
        }

        if (wifiUids != null && !wifiUids.isEmpty()) {
            for (String wifiUid : wifiUids) {
                if (!oldUids.contains(wifiUid)) {
                    oldUids.add(wifiUid);
                }
            }
        }

        if (!oldUids.isEmpty()) {
            List<String> deleteUids = new ArrayList<>();
            for (String uid : oldUids) {
                if (!serverUids.contains(uid)) {
                    deleteUids.add(uid);
                }
            }
            if (deleteUids != null && !deleteUids.isEmpty()) {
                // 服务器没有返回这个网关，但本地还存在。避免出现逻辑设备叠加，删除本地数据
                MyLogger.commLog().e("setUserDevices()-deleteUids:" + deleteUids);
                for (String deleteUid : deleteUids) {
                    GatewayTool.deleteWifiDeviceOrHub(mContext, userId, deleteUid);
                }
            }
        }
    }

}
