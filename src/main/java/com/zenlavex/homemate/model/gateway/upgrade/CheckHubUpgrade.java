/*
 * Sends one upgrade-status query for a hub and receives the reply as a HubUpgradeEvent on the main
 * thread. checkUpgrade builds the command and hands it to the base request's async sender with
 * this object as receiver. onEventMainThread keeps only replies that match this request's serial
 * and the status command, unregisters, and then passes uid, result and upgrade status to
 * onHubUpgradeStatus, which subclasses override. Async failures are posted back as the same event
 * type, so they take the same path.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * Description:查询网关是否正在更新
 */
public class CheckHubUpgrade extends BaseRequest {

    private static final String TAG = CheckHubUpgrade.class.getSimpleName();

    public CheckHubUpgrade(Context context) {
        mContext = context;
    }

    /**
     * 检查设备是否在升级
     *
     * @param uid 网关设备的uid
     */
    public void checkUpgrade(String uid) {
        Command cmd = CmdManage.getCheckUpgradeStatus(mContext, uid);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 网关处于固件升级回调该方法
     *
     * @param event
     */
    public final void onEventMainThread(HubUpgradeEvent event) {
        int serial = event.getSerial();
        // Events whose serial needProcess rejects belong to another request and are logged and
        // dropped.
        if (!needProcess(serial)) {
            MyLogger.commLog().e("onEventMainThread()-" + event);
            return;
        }

        int cmd = event.getCmd();
        //只处理检查升级状态的命令
        if (cmd != 142) {
            MyLogger.commLog().e("onEventMainThread()-" + event);
            return;
        }

        // Unregisters as soon as a matching reply arrives, before the isUpdateData check, so that
        // branch also stops further delivery.
        unregisterEvent(this);

        // When isUpdateData takes the reply, no status is reported and the request is not stopped
        // here.
        if (isUpdateData(serial, event.getResult())) {
            return;
        }

        stopRequest(serial);
        onHubUpgradeStatus(event.getUid(), event.getResult(), event.getUpgradeStatus());
    }

    /**
     * 停止固件升级检查。
     */
    public void stopCheckUpgrade() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Failures are posted as a HubUpgradeEvent with upgrade status -1, so they reach
        // onEventMainThread like a normal reply while this object is registered.
        EventBus.getDefault().post(new HubUpgradeEvent(uid, serial, result, -1));
    }

    /**
     * The default only logs; subclasses override it to act on the status.
     */
    protected void onHubUpgradeStatus(String uid, int result, int
            upgradeStatus) {
        MyLogger.kLog().d("uid:" + uid + ",result:" + result + ",upgradeStatus:" + upgradeStatus);
    }

}
