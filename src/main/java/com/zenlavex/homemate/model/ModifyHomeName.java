/*
 * Sends a request to change the home name for a gateway and updates the local gateway record when
 * it succeeds. startModifyHomeName keeps the new name and starts the command. The reply arrives as
 * a ModifyHomeNameEvent with command 11, and async failures are reposted as that event so they
 * take the same route. The name written locally is the one kept at start, not one read from the
 * event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 修改集团名
 */

public abstract class ModifyHomeName extends BaseRequest {
    private static final String TAG = "ModifyHomeName";
    private Context mContext;
    /*修改的家庭名*/
    private String homeName;

    public ModifyHomeName(Context context) {
        mContext = context;
    }

    /**
     * 修改集团名
     *
     * @param userName 用户名
     * @param uid      网关uid
     * @param homeName 需要修改的集团名
     */
    public void startModifyHomeName(String userName, String uid, String homeName) {
        this.homeName = homeName;
        Command command = CmdManage.modifyHomeNameCmd(mContext, uid, userName, homeName);
        doRequestAsync(mContext, this, command);
    }

    /**
     * ModifyHomeNameEvent
     *
     * @param event
     */
    public final void onEventMainThread(ModifyHomeNameEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 11) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            String uid = event.getUid();
            // When the event carries a null or empty uid, nothing is stored and neither the
            // callback nor the listener runs, although the request has already been stopped and
            // unregistered.
            if (!StringUtil.isEmpty(uid)) {
                if (event.getResult() == 0) {
                    GatewayDao gatewayDao = new GatewayDao();
                    // The gateway row is read, given the new home name and written back, so its
                    // other columns keep their stored values.
                    Gateway gateway = gatewayDao.selGatewayByUid(uid);
                    gateway.setHomeName(homeName);
                    gatewayDao.updGateway(gateway);
                }
                onModifyHomeNameResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyHomeNameEvent(uid, 11, serial, result));
    }

    /**
     * 修改集团名的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifyHomeNameResult(String uid, int serial, int result);

}
