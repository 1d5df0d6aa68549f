package com.zenlavex.homemate.service;

import android.content.Intent;

import com.zenlavex.homemate.api.PushApi;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.infopush.OnInfoPushListener;
import com.zenlavex.homemate.core.InfoPushManager;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 信息推送服务: keeps the push receiver alive in the background and hands every push to
 * InfoPushManager, which updates the screens and shows the notifications.
 */
public class InfoPushService extends BaseService implements OnInfoPushListener {

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("onCreate()");
        PushApi.infoPush(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onInfoPush(InfoPushMsg msg) {
        InfoPushManager.getInstance(getApplicationContext()).pushInfo(msg);
    }
}
