/*
 * Holds one process-wide RomUpdateManager in static fields, tied to the user of the current
 * Session. getRomUpdateManager returns the cached manager when the user is unchanged. When the
 * user differs, it stops the old manager's tasks and builds a new one. Destroying the service
 * stops all tasks and clears the stored user id.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velravik.video.sdk.platform.entity.Session;

import java.util.List;

public class RomUpdateService extends Service {

    private static String mUserId;

    private static RomUpdateManager ROMUPDATE_MANAGER;

    public static Context mAppContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static RomUpdateManager getRomUpdateManager(Context applicationContext, String
            downFileDir) {
        mAppContext = applicationContext;
        Session session = Session.getSession();
        // Without a session, every call uses the fixed id "invalid userid", so those calls share
        // one manager.
        String userId = session == null ? "invalid userid" : session.getUserId();
        isServiceRunning(applicationContext);
        if (ROMUPDATE_MANAGER == null) {
            ROMUPDATE_MANAGER = new RomUpdateManager(applicationContext, userId, downFileDir);
        } else if (!TextUtils.equals(mUserId, userId)) {
            ROMUPDATE_MANAGER.stopAllRomUpdate();
            ROMUPDATE_MANAGER = new RomUpdateManager(applicationContext, userId, downFileDir);
        }
        mUserId = userId;
        return ROMUPDATE_MANAGER;
    }

    private static boolean isServiceRunning(Context c) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
        if (null != infos) {
            int size = infos.size();
        }
        for (ActivityManager.RunningServiceInfo info : infos) {
            String clzName = info.service.getClassName();
            if (RomUpdateService.class.getName().equals(clzName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onDestroy() {
        // The manager reference stays set, but the null user id makes the next getRomUpdateManager
        // call replace it.
        mUserId = null;
        if (ROMUPDATE_MANAGER != null) {
            ROMUPDATE_MANAGER.stopAllRomUpdate();
        }
        if (mAppContext != null) {
            mAppContext = null;
        }
        super.onDestroy();
    }
}
