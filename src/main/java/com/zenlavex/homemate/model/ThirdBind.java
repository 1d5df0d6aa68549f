/*
 * Binds a third-party account to a user and, on success, refreshes the matching local third-party
 * account row. startBind stores its arguments in fields, and doBind builds the command from those
 * fields. The reply arrives as a ThirdBindEvent with command 122; onAsyncException posts the same
 * kind of event on failure. onBindResult runs before eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.ThirdBindEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ThirdBind extends BaseRequest {

    private static final String TAG = ThirdBind.class.getSimpleName();

    private Context context;
    /**
     * Set by startBind and read by doBind; a later start overwrites them.
     */
    private volatile String userId;
    private volatile String mThirdUserName;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private volatile String file;

    private ThirdAccountDao thirdAccountDao;

    public ThirdBind(Context context) {
        this.context = context;
        thirdAccountDao = new ThirdAccountDao();
    }

    /**
     * 第三方绑定
     *
     * @param userId       用户账号
     * @param thirdUserName 第三方用户名
     * @param thirdId      第三方Id
     * @param token        用户token
     * @param registerType 绑定到哪个服务
     * @param file         第三方头像
     */
    public void startBind(String userId, String thirdUserName, String thirdId, String token, int registerType, String file) {
        this.userId = userId;
        this.mThirdUserName = thirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        doBind();
    }

    /**
     * 注销消息接收器
     */
    public final void cancel() {
        // Unregisters and stops the request without calling onBindResult.
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 第三方绑定
     */
    private void doBind() {
        Command command = CmdManage.thirdBindCmd(mContext, userId, mThirdUserName, thirdId, token, registerType, file);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>第三方绑定后回调</p>
     *
     * @param thirdBindEvent
     */
    public final void onEventMainThread(ThirdBindEvent thirdBindEvent) {
        int serial = thirdBindEvent.getSerial();
        if (needProcess(serial) && thirdBindEvent.getCmd() == 122) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = thirdBindEvent.getResult();
            // The old row with the same third-party id is removed before the new one is inserted,
            // so binding again replaces the row instead of adding a second one. The event's
            // account is read only here on success; the failure event from onAsyncException
            // carries null.
            if (result == 0) {
                thirdAccountDao.delAccountByThirdId(thirdBindEvent.thirdAccount.getThirdId());
                thirdAccountDao.insThirdAccount(thirdBindEvent.thirdAccount);
            }
            onBindResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(thirdBindEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        ThirdBindEvent thirdBindEvent = new ThirdBindEvent(122, serial, exception, null);
        EventBus.getDefault().post(thirdBindEvent);
    }

    /**
     * 第三方绑定后结果
     *
     * @param result 执行成功或失败
     */
    public abstract void onBindResult(int result);
}
