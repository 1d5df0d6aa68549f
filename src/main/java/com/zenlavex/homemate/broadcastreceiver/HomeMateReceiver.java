/*
 * Reacts to screen and alarm broadcasts. On unlock or screen-on for a logged-in user, it checks
 * whether the app is in the foreground. If it is, then depending on AppTool's settings it asks
 * EventManage to reload data for the current main uid, or turns the heartbeat on and checks for a
 * hub upgrade, or only checks for the upgrade. If the app is in the background, it only turns the
 * heartbeat on. Screen-off records when the app went to the background, and the repeat-alarm
 * action turns the heartbeat on.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.event.EventManage;
import com.zenlavex.homemate.model.gateway.HubHelper;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

public class HomeMateReceiver extends BroadcastReceiver {
    /**
     * Taken once when the receiver object is created, and used for the cache, foreground and
     * network calls instead of the context passed to onReceive.
     */
    private Context mAppContext = ViHomeApplication.getAppContext();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MyLogger.commLog().d("action:" + action);
        if (Intent.ACTION_USER_PRESENT.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
            UserManage userManage = UserManage.getInstance(context);
            // For a logged-out user only the warning is logged: no reload, heartbeat or upgrade
            // check.
            if (userManage.isLogined()) {
                MyLogger.commLog().d("deblocking.");
                String uid = UserCache.getCurrentMainUid(mAppContext);
                if (AppTool.isAppOnForeground(mAppContext)) {
                    // The cases are tried in order: reload takes precedence over heartbeat, and
                    // the reload branch does not run the upgrade check.
                    if (AppTool.isLoginWhenAppToForeground()) {
                        MyLogger.commLog().d("Start to reload data when user open screen or deblocking.");
                        EventManage.noticeLoadData(uid);
                    } else if (AppTool.isHeartbeatWhenAppToForeground()) {
                        MyLogger.commLog().d("Start to do heartbeat when user open screen or deblocking.");
                        AppTool.setHeartbeart(context, true);
                        checkHubUpgrade(uid);
                    } else {
                        checkHubUpgrade(uid);
                    }

                } else {
                    MyLogger.commLog().d("HomeMate isn't on foreground.");
                    checkHeartbeart(context);
                }
            } else {
                MyLogger.commLog().w("User is logout or not exist.");
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // A new background start time is saved only while the app is in the foreground; a
            // screen-off with the app already in the background saves nothing.
            if (AppTool.isAppOnForeground(mAppContext)) {
                MyLogger.commLog().w("Screen off.User lock the phone.");
                TimeCache.saveStartBackgroundTime(mAppContext);
            }
        } else if ("com.zenlavex.homemate.HOMEMATE_REPEATE_ALARM".equals(action)) {
            checkHeartbeart(context);
        }
    }

    /**
     * Skipped when the uid is empty or the network is off. Each call builds a new CheckHubUpgrade
     * whose status callback stops its polling as soon as a status arrives, and only then decides
     * whether to open the upgrade view.
     */
    private void checkHubUpgrade(String uid) {
        if (!TextUtils.isEmpty(uid)
                && NetUtil.isNetworkEnable(mAppContext)) {
            new CheckHubUpgrade(mAppContext) {
                @Override
                protected void onHubUpgradeStatus(String currentUid, int updateStatus, int upgradeResult) {
                    super.onHubUpgradeStatus(currentUid, updateStatus, upgradeResult);
                    //Stop check upgrade.停止轮询.
                    stopCheckUpgrade();
                    if (updateStatus == 0 && upgradeResult == 0) {
                        //->有新网关版本并可以升级->跳转到升级首页.
                        HubHelper.toHubHupgradeView(currentUid, upgradeResult);
                    }
                }
            }.checkUpgrade(uid);
        }
    }

    /**
     * Shared by the background path and the repeat-alarm path; it only switches the heartbeat on.
     */
    private void checkHeartbeart(Context context) {
        AppTool.setHeartbeart(context, true);
    }

}
