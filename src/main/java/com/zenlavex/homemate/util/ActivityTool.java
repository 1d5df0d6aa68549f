package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.device.rfhub.SelectActionActivity;
import com.zenlavex.homemate.user.LoginActivity;

/**
 * 界面跳转
 */
public class ActivityTool {
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_ACTION_TYPE = "actionType";

    /**
     * Opens the login screen with the account filled in; source names the screen it came from.
     */
    public static void toLoginActivity(Activity activity, String account, String source, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_USER_NAME, account);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Whether a new screen may be shown over this activity: it is alive and the app is in the
     * foreground.
     */
    public static boolean canShowActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && AppTool.isAppOnForeground(activity);
    }

    /**
     * Opens the learning of a remote's keys; the screen answers under requestCode.
     */
    public static void toLearnIrActivity(Activity activity, int requestCode, Device device) {
        Intent intent = new Intent(activity, RemoteLearnActivity.class);
        intent.putExtra("device", device);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the choice of a device's action; the chosen action comes back under "action".
     *
     * @param actionType a BindActionType
     */
    public static void toSelectActionActivity(Activity activity, int requestCode, int actionType, Device device, Action action) {
        Intent intent = new Intent(activity, SelectActionActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("action", action);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType);
        activity.startActivityForResult(intent, requestCode);
    }
}
