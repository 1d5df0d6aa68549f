/*
 * Sends logout requests to a hub (vicenter) or to the app server through one private logout, which
 * builds the command, sets its RequestConfig and runs it asynchronously. The reply, or an async
 * exception posted as a LogoutEvent with cmd 56, arrives in onEventMainThread. That method stops
 * the request, unregisters this object and calls onLogout, which subclasses override to get the
 * result.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * Model of app logout.
 * <p>
 * 中控端请求退出，服务器端注销。uid为null表示退出登录userName
 * @see {@link #logout(String, String)}
 * @see {@link #logoutVicenter(String, int)}
 * @see {@link #logoutVicenter(String, String, int)}
 * @see {@link #logoutServer(String)}
 */
public class Logout extends BaseRequest {
    private final String TAG = Logout.class.getSimpleName();
    private Context context;

    public Logout(Context context) {
        this.context = context;
    }

    /**
     * 中控退出
     */
    public void logoutVicenter(String uid, int type) {
        // The user name is read from UserCache for the current user.
        String userName = UserCache.getCurrentUserName(context);
        logout(userName, uid, type);
    }

    /**
     * 中控注销
     */
    public void logoutVicenter(String userName, String uid, int type) {
        logout(userName, uid, type);
    }

    /**
     * APP服务器注销
     */
    public void logoutServer(String userName) {
        logout(userName, null, 0);
    }

    /**
     * App退出（中控退出和服务器退出）
     */
    public void logout(String userName, String lanUid) {
        // Both requests may be sent. With both values empty, no request goes out and onLogout is
        // called directly with serial 0 and result 0.
        if (!StringUtil.isEmpty(userName)) {
            logoutServer(userName);
        }
        if (!StringUtil.isEmpty(lanUid)) {
            logoutVicenter(lanUid, 0);
        }
        if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(lanUid)) {
            onLogout(lanUid, 0, 0);
        }
    }

    private void logout(String userName, String lanUid, int type) {
        Command cmd = CmdManage.logoutCmd(context, userName, lanUid, type);
        RequestConfig requestConfig = cmd.getRequestConfig();
        // State 2 marks a server logout (no lanUid), 1 a hub logout. Type 1 maps to config type 0
        // and any other type to 1; for example logoutServer passes 0, giving config type 1.
        if (StringUtil.isEmpty(lanUid)) {
            requestConfig.state = 2;
        } else {
            requestConfig.state = 1;
        }
        requestConfig.type = type == 1 ? 0 : 1;
        doRequestAsync(context, this, cmd);
    }

    public final void onEventMainThread(LogoutEvent event) {
        int serial = event.getSerial();
        int cmd = event.getCmd();
        // Only cmd 56 completes the logout; other commands are logged and ignored.
        if (cmd == 56) {
            stopRequest();
            unregisterEvent(this);
            onLogout(event.getUid(),serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // The failure is posted as a cmd 56 event so it goes through the same completion path as a
        // normal reply.
        EventBus.getDefault().post(new LogoutEvent(uid,56,serial,result));
    }

    /**
     * 请求退出结果
     *
     * @param result [result]0-成功,否则失败
     */
    protected void onLogout(String lanUid,int serial, int result) {
    }
}
