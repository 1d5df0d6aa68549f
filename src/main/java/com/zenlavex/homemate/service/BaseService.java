/*
 * Base service that refuses binding: onBind returns null, so subclasses can only be started unless
 * they override it.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Description:服务的基类
 */

public class BaseService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }





}
