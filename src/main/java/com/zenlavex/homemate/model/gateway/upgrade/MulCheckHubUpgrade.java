/*
 * Polls a hub's upgrade status until the hub stops reporting an upgrade, five minutes pass, or the
 * network drops, then tells one listener. A main-looper Handler drives it: a pending WHAT_TIMEOUT
 * message is the only marker of a check in progress, and each WHAT_CHECK_UPGRADE message runs the
 * next single query through the wrapped CheckHubUpgrade. That object's reply hook decides whether
 * to queue another poll or finish. stopCheckUpgrade cancels the single request and clears every
 * handler message, which also ends the in-progress state.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.gateway.HubConstant;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

public class MulCheckHubUpgrade implements IMulCheckHubUpgrade {

    private static final int WHAT_CHECK_UPGRADE = 1;
    private static final int WHAT_TIMEOUT = 2;
    /**
     * Overall limit in milliseconds: 300000 ms is 5 minutes.
     */
    private static final int TIMEOUT_CHECK_UPGRADE = 300000;
    /**
     * Delay between polls: 10000 ms, so about 30 polls fit in the overall limit.
     */
    private static final int TIME_CHECK_UPGRADE = 10000;

    private Context mContext;

    private CheckHubUpgrade mCheckHubUpgrade;
    private String mCheckUpgradeUid;

    /**
     * Bound to the main looper, so polls, timeouts and listener calls all run on the main thread.
     */
    private Handler mCheckUpgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_UPGRADE:
                    doCheckUpgrade();
                    break;
                case WHAT_TIMEOUT:
                    // Stops first, so that isCheckingUpgrade is already false when the listener
                    // hears of the timeout.
                    stopCheckUpgrade();
                    callback(mCheckUpgradeUid, ErrorCode.TIMEOUT, -1);
                    break;
            }
        }
    };

    private OnMulCheckHubUpgradeListener mOnMulCheckHubUpgradeListener;

    public MulCheckHubUpgrade(Context context) {
        mContext = context;
        mCheckHubUpgrade = new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(String uid, int result, int upgradeStatus) {
                super.onHubUpgradeStatus(uid, result, upgradeStatus);

                // A reply that arrives after a stop or timeout finds no pending WHAT_TIMEOUT and
                // is only logged.
                if (MulCheckHubUpgrade.this.isCheckingUpgrade()) {
                    if (!NetUtil.isNetworkEnable(mContext)) {
                        MulCheckHubUpgrade.this.callback(uid, ErrorCode.NET_DISCONNECT, -1);
                        MulCheckHubUpgrade.this.stopCheckUpgrade();
                        return;
                    }

                    // Drops any queued poll before deciding, so at most one poll is ever queued.
                    mCheckUpgradeHandler.removeMessages(WHAT_CHECK_UPGRADE);
                    if (result == 0) {
                        if (upgradeStatus == HubConstant.Upgrade.UPGRADING) {//正在升级
                            mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPGRADE, TIME_CHECK_UPGRADE);
                        } else {//升级完成
                            MulCheckHubUpgrade.this.callback(uid, result, upgradeStatus);
                            MulCheckHubUpgrade.this.stopCheckUpgrade();
                        }
                    } else {
                        // A nonzero result is retried after 10 s like an ongoing upgrade; the
                        // WHAT_TIMEOUT message still ends the loop.
                        mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPGRADE, TIME_CHECK_UPGRADE);
                    }

                } else {
                    MyLogger.kLog().e("没有检查主机固件升级");
                }

            }
        };
    }

    /**
     * 检查主机升级结果
     */
    @Override
    public void checkUpgrade(String uid) {
        if (TextUtils.isEmpty(uid)) {
            // An empty or null uid is reported with result 1, which callback routes to onError.
            callback(uid, 1, -1);
            return;
        }

        if (!NetUtil.isNetworkEnable(mContext)) {
            callback(uid, ErrorCode.NET_DISCONNECT, -1);
            return;
        }
        mCheckUpgradeUid = uid;
        // Clears any earlier check, including its old timeout, so a new call restarts the
        // five-minute limit.
        mCheckUpgradeHandler.removeCallbacksAndMessages(null);
        //超过TIMEOUT_CHECK_UPGRADE仍未完成升级则回调超时错误
        mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_CHECK_UPGRADE);
        // The first query runs at once; later ones come from the handler.
        doCheckUpgrade();
    }

    private void doCheckUpgrade() {
        mCheckHubUpgrade.checkUpgrade(mCheckUpgradeUid);
    }

    @Override
    public void stopCheckUpgrade() {
        if (mCheckHubUpgrade != null) {
            mCheckHubUpgrade.stopCheckUpgrade();
        }
        mCheckUpgradeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 正在检查主机固件升级
     */
    public boolean isCheckingUpgrade() {
        // True exactly while the timeout message is pending; both stopCheckUpgrade and the timeout
        // itself remove it.
        return mCheckUpgradeHandler.hasMessages(WHAT_TIMEOUT);
    }

    /**
     * The parameter shadows the field of the same name. Result 0 with UPGRADING calls
     * onHubUpgrading, result 0 with any other status calls onHubUpgradeFinish, and any other
     * result calls onError. With no listener set, the outcome is dropped.
     */
    private void callback(String mCheckUpgradeUid, int result, int upgradeStatus) {
        if (mOnMulCheckHubUpgradeListener != null) {
            if (result == 0) {
                if (upgradeStatus == HubConstant.Upgrade.UPGRADING) {
                    mOnMulCheckHubUpgradeListener.onHubUpgrading(mCheckUpgradeUid);
                } else {
                    mOnMulCheckHubUpgradeListener.onHubUpgradeFinish(mCheckUpgradeUid);
                }
            } else {
                mOnMulCheckHubUpgradeListener.onError(result);
            }
        }
    }

    public void setOnMulCheckHubUpgradeListener(OnMulCheckHubUpgradeListener onMulCheckHubUpgradeListener) {
        mOnMulCheckHubUpgradeListener = onMulCheckHubUpgradeListener;
    }

}
