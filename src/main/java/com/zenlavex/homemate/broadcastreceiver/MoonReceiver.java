/*
 * Acts as a watchdog for two background services. Each broadcast with a non-empty action restarts
 * ViCenterService if it is not running. Only when ViCenterService is running does it check
 * InfoPushService and restart that one if needed. For the repeat-alarm action it then sends a
 * fresh broadcast with the same action.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

/**
 * Desc:1.检测ViCenterService服务和InfoPushService服务是否正常.
 * 2.接收Timer发出的广播,确保服务定时重启.
 */
public class MoonReceiver extends BroadcastReceiver {
    private static final String TAG = "MoonReceiver";

    /**
     * Not the alarm's action: MoonService's alarm carries the full prefixed action
     * (IntentKey.HOMEMATE_ALARM), which onReceive compares with and passes on.
     */
    public static final String ACTION_REPEAT_ALARM = "HOMEMATE_REPEATE_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is logged and the broadcast is dropped, since both are needed
        // by every step below.
        if (context == null || intent == null) {
            MyLogger.commLog().e("onReceive()-context:" + context + ",intent:" + intent);
            return;
        }
        String action = intent.getAction();
        MyLogger.commLog().d("onReceive()-action:" + action + ",netType:" + NetUtil.judgeNet(context));

        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The checks are nested: on a broadcast that has to start ViCenterService, InfoPushService
        // is not checked and waits for a later broadcast.
        if (!AppTool.isServiceRunning(context, ViCenterService.class
                .getName())) {
            MyLogger.commLog().e("onRecieve()-VicenterService is not work,restart it.");
            Intent serviceIntent = new Intent(context, ViCenterService.class);
            // Tags the start intent with this receiver's simple name under the key intentSourcce.
            serviceIntent.putExtra("intentSourcce", MoonReceiver.class.getSimpleName());
            context.startService(serviceIntent);
        } else {
            MyLogger.commLog().i("onRecieve()-VicenterService is running...");
            if (!AppTool.isServiceRunning(context, InfoPushService.class

                            .getName())) {
                MyLogger.commLog().e("onRecieve()-InfoPushService is not work,restart it.");
                // 启动服务（保持服务）
                Intent infoPushIntent = new Intent(context, InfoPushService.class);
                context.startService(infoPushIntent);
            }
        }

        // Runs after the service checks. The new intent carries only the action, with no extras
        // and no explicit target.
        if ("com.zenlavex.homemate.HOMEMATE_REPEATE_ALARM".equals(action)) {
            Intent repeateAlarmIntent = new Intent(action);
            context.sendBroadcast(repeateAlarmIntent);
        }
    }
}
