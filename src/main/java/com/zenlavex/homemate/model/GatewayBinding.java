/*
 * Registers a user binding on a gateway. bind sends a binding command carrying the account
 * details, and a successful command-1 reply stores the returned account and authority records
 * before onBindResult is called. Send failures are posted as the same event with a null account
 * and authority, so they reach onBindResult with their error code and store nothing.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 网关绑定注册
 */
public abstract class GatewayBinding extends BaseRequest {

    private static final String TAG = "GatewayBinding";
    private Context mContext;

    public GatewayBinding(Context context) {
        this.mContext = context;
    }

    public void bind(String uid, String userId, String userName, String password, String phoneNumber, String email, int userType,
                     int serial, long bindTime, int country, int language) {
        MyLogger.commLog().d("bind()-uid:" + uid + ",userId:" + userId + ",userName:" + userName + ",phone:" + phoneNumber
                + ",email:" + email);
        Command command = CmdManage.gatewayBindingCmd(mContext, uid, userId, userName, password, phoneNumber, email, userType, serial, bindTime,
                country, language);
        command.setUid(uid);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GatewayBindingEvent event) {
        int reSerial = event.getSerial();
        // This handler stops only the request for this serial and stays registered; event
        // registration ends only through cancel.
        if (needProcess(reSerial) && event.getCmd() == 1) {
            stopRequest(reSerial);
            int result = event.getResult();
            if (result == 0) {
                // Account and authority are inserted only when present, and a successful reply
                // without them still reports success.
                if (event.getAccount() != null) {
                    new AccountDao().insAccount(event.getAccount());
                }
                if (event.getAuthority() != null) {
                    new AuthorityDao().insAuthority(event.getAuthority());
                }
            }
            onBindResult(event.getUid(), reSerial, result);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 网关绑定注册结果
     *
     * @param uid
     * @param resultCode 是否成功的结果
     */
    public abstract void onBindResult(String uid, int serial, int resultCode);

    /**
     * 取消该接口下的绑定
     */
    public void cancel() {
        // Only drops event registration and does not call stopRequest.
        unregisterEvent(this);
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        EventBus.getDefault().post(new GatewayBindingEvent(1, serial, errorCode, uid, null, null));
    }
}
